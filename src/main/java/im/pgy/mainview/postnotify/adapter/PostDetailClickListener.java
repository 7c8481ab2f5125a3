/*
 * Opens PostDetailActivity for a tapped notification, passing the message id as CARD_ID and
 * marking that it came from the notice list. Request code 11 makes NotificationActivity reset
 * paging and reload when the detail screen returns RESULT_OK.
 */
package im.pgy.mainview.postnotify.adapter;

import android.content.Intent;
import android.view.View;

import com.app.client.core.account.chat.ChatMessage;

import im.pgy.mainview.postdetail.PostDetailActivity;

class PostDetailClickListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    final ChatMessage chat;

    PostDetailClickListener(NotificationAdapter adapter, ChatMessage chat) {
        this.adapter = adapter;
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PostDetailActivity.class);
        intent.putExtra("CARD_ID", chat.getId());
        intent.putExtra("IS_FROM_NOTICE", true);
        adapter.activity.startActivityForResult(intent, 11);
    }
}
