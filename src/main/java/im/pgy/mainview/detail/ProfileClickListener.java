/*
 * Click listener that opens the profile screen of the sender of the post captured at construction.
 */
package im.pgy.mainview.detail;

import android.content.Intent;
import android.view.View;

import im.pgy.progfile.PersonProfileActivity;
import com.app.client.core.account.chat.ChatMessage;

class ProfileClickListener implements View.OnClickListener {
    final PostView host;
    final ChatMessage post;

    ProfileClickListener(PostView host, ChatMessage post) {
        this.host = host;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.host.activity, PersonProfileActivity.class);
        // The post is fixed when the listener is created, so the click opens that post's sender
        // even if the host has moved on to another post.
        intent.putExtra("INTENT_KEY_USER_ID", this.post.getSender().getUserId());
        this.host.activity.startActivityWithTransition(intent);
    }
}
