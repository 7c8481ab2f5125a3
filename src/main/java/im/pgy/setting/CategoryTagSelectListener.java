package im.pgy.setting;

import im.pgy.publish.FlowTagLayout;
import im.pgy.publish.OnTagsSelectedListener;

import com.d.b.a.facade.DataStoreFacade;
import com.app.client.core.account.chat.MessageTag;

import java.util.Iterator;
import java.util.List;

/**
 * Handles a tag selection in one FlowTagLayout of CategoryTagActivity. Each selected position is
 * resolved to a MessageTag through the layout's adapter and either stored or answered with a
 * DataStoreFacade reset. After the loop, the other layouts are cleared and the activity finishes
 * with result code -1. A null or empty selection does nothing, so the activity stays open.
 */
class CategoryTagSelectListener implements OnTagsSelectedListener {
    final CategoryTagActivity activity;

    CategoryTagSelectListener(CategoryTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagsSelected(FlowTagLayout layout,
                               List<Integer> selectedIds) {//type is Integer
        if ((selectedIds != null) && (selectedIds.size() > 0)) {
            Iterator selectedIdsIterator = selectedIds.iterator();
            while (true) {
                if (!selectedIdsIterator.hasNext()) {
                    this.activity.clearOtherTagLayouts(layout.getId());
                    this.activity.setResult(-1);
                    this.activity.finish();
                    return;
                }
                // The selected values are positions in the layout's adapter, not tag ids.
                int selectedId = ((Integer) selectedIdsIterator.next()).intValue();
                MessageTag tag = (MessageTag) layout.getAdapter().getItem(selectedId);
                // A tag id of 0 or below calls reset instead of storeTag. With several selections,
                // each one is handled in order.
                if (tag.getId() > 0L)
                    DataStoreFacade.getInstance().storeTag(tag);
                else
                    DataStoreFacade.getInstance().reset();
            }
        }
    }
}
