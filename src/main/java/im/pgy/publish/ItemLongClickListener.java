/*
 * Long-press handler that toggles the card's selection in PublishAdapter, which also sets
 * selectionChanged. Returning true consumes the press, so no click follows it.
 */
package im.pgy.publish;

import android.view.View;

import com.app.client.core.account.chat.ChatMessage;

class ItemLongClickListener implements View.OnLongClickListener {
    final PublishAdapter adapter;
    final ChatMessage card;

    ItemLongClickListener(PublishAdapter adapter, ChatMessage card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.toggleSelection(this.card);

        return true;
    }
}
