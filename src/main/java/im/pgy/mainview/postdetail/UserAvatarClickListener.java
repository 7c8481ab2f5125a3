/*
 * Click handler for a row's avatar: it reads the sender's user id from the message receipt and
 * asks the activity to open that user's profile.
 */
package im.pgy.mainview.postdetail;

import android.view.View;
import com.app.client.core.account.chat.MessageReceipt;

class UserAvatarClickListener implements View.OnClickListener {
    UserAvatarClickListener(final PostDetailActivity.ReplyAdapter adapter, final MessageReceipt data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(final View view) {
        adapter.activity.openUserProfile(data.getSender().getUserId());
    }
    final PostDetailActivity.ReplyAdapter adapter;
    final MessageReceipt data;
}
