/*
 * Rebuilds and shows the activity's modify popup on each click, with a 140 dp width and two
 * entries, original and square, carrying ids 2 and 3.
 */
package im.pgy.crop;

import android.view.View;

import im.pgy.R;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.alert.ItemType;

class CropMenuClickListener implements View.OnClickListener {

    final CropActivity activity;

    CropMenuClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing first keeps repeated clicks from stacking duplicate entries.
        activity.modifyPopup.clearItems();
        activity.modifyPopup.setWidth(ViewUtils.dpToPx(140.0F));
        activity.modifyPopup.addItem(ItemType.NORMAL, activity.getString(R.string.crop_photo_original), 2);
        activity.modifyPopup.addItem(ItemType.NORMAL, activity.getString(R.string.crop_photo_sequare), 3);
        activity.modifyPopup.show();
    }
}
