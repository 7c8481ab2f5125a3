/*
 * Click handler for one card row in PublishAdapter. In multi-select mode, once a selection has
 * begun, a tap toggles the card's selection. Otherwise it opens PostDetailActivity with the card
 * id and, when the first content is an image or image-with-text, the resolved image URL.
 */
package im.pgy.publish;

import android.content.Intent;
import android.view.View;

import com.d.a.b.a.util.Urls;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.app.client.core.account.chat.UnknownContent;
import im.pgy.mainview.postdetail.PostDetailActivity;

class ItemClickListener implements View.OnClickListener {
    final PublishAdapter adapter;
    final ChatMessage card;

    ItemClickListener(PublishAdapter adapter, ChatMessage card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // selectionChanged turns true only through toggleSelection, so in multi-select mode a
        // plain tap still opens details until a long-press starts selecting.
        if (adapter.multiSelect && adapter.selectionChanged) {
            adapter.toggleSelection(this.card);
        } else {
            Intent toNextActivity = new Intent(adapter.activity, PostDetailActivity.class);

            toNextActivity.putExtra("CARD_ID", card.getId());
            // Starts as UnknownContent, so a card with no contents still reaches the switch and
            // gets no image extra instead of failing on get(0).
            MessageContent mainContent = new UnknownContent();
            if (card.getContents().size() > 0) {
                mainContent = (MessageContent) card.getContents().get(0);
            }
            switch (mainContent.getType()) {
                case IMAGE:
                    toNextActivity.putExtra("iamge_uri", Urls.resolveUrl(((ImageContent) mainContent).getUrl()));
                    break;
                case IMAGE_WITH_TEXT:
                    toNextActivity.putExtra("iamge_uri", Urls.resolveUrl(((ImageWithTextContent) mainContent).getUrl()));
                    break;
            }
            adapter.activity.startActivityWithAnimation(toNextActivity, 15);
        }
    }
}
