/*
 * Click handler that opens the profile of the message's sender through the activity, using the
 * same call as the avatar handler, so both reach one profile.
 */
package im.pgy.mainview.postdetail;

import android.view.View;
import com.app.client.core.account.chat.MessageReceipt;

class UserProfileClickListener implements View.OnClickListener {
    UserProfileClickListener(final PostDetailActivity.ReplyAdapter adapter, final MessageReceipt data) {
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
