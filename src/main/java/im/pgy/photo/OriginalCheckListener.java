/*
 * Keeps selectedUrls in step with the "original" checkbox for the page currently shown.
 */
package im.pgy.photo;

import android.widget.CompoundButton;

class OriginalCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PhotosViewActivity activity;

    OriginalCheckListener(final PhotosViewActivity activity) {
        this.activity = activity;
    }

    @Override
     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the slot takes the current page's url; when unchecked, it becomes null.
        // Both cases use List.set, so selectedUrls must already have an entry at the current
        // position.
        if (isChecked)
            activity.selectedUrls.set(activity.position,
                    activity.imageUrls.get(activity.position));
        else
            activity.selectedUrls.set(activity.position, null);
    }
}
