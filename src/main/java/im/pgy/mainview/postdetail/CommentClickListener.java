/*
 * Opens the profile of a comment's sender when its view is tapped, passing the sender's token to
 * the PostDetailActivity that owns the adapter.
 */
package im.pgy.mainview.postdetail;

import android.view.View;

import com.app.client.core.account.chat.MessageReceipt;

class CommentClickListener implements View.OnClickListener {
    final PostDetailActivity.ReplyAdapter holder;
    final MessageReceipt item;

    CommentClickListener(PostDetailActivity.ReplyAdapter holder, MessageReceipt item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The token is read at click time, so it reflects the item as it is when tapped.
        String token = item.getSender().getToken();
        holder.activity.openUserProfile(token);
    }
}
