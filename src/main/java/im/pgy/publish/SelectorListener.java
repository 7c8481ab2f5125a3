/*
 * Forwards any tap on a card's check box, whether on the box or the image body, to
 * PublishAdapter.updateSelection. It passes the selector's checked state at that moment and the
 * card id captured at bind time.
 */
package im.pgy.publish;

import android.view.View;

import im.pgy.photo.ImageViewWithSelector;

class SelectorListener implements ImageViewWithSelector.SelectionListener {
    final PublishAdapter adapter;
    final ImageViewWithSelector selector;
    final long cardId;

    SelectorListener(PublishAdapter adapter, ImageViewWithSelector selector, long cardId) {
        this.adapter = adapter;
        this.selector = selector;
        this.cardId = cardId;
    }

    @Override
    public void onCheckBoxClicked(View v) {
        adapter.updateSelection(selector.isChecked(), cardId);
    }

    @Override
    public void onBodyClicked(View v) {
        adapter.updateSelection(selector.isChecked(), cardId);
    }
}
