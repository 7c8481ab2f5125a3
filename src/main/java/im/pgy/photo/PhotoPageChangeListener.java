/*
 * Forwards ViewPager page changes to the photo viewer and refreshes its selection checkbox.
 */
package im.pgy.photo;

import android.support.v4.view.ViewPager;

import com.d.a.b.a.util.StringUtils;

class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final PhotosViewActivity activity;

    PhotoPageChangeListener(final PhotosViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The activity's hook runs before position is updated, so during that call position still
        // holds the previous page.
        activity.onPageSelected(position);
        activity.position = position;
        // The checkbox is ticked when the new page has a non-empty selected url; this is done only
        // when disSelected is set.
        if (activity.disSelected) {
            activity.checkBox.setChecked(!StringUtils.isEmpty(activity.selectedUrls.get(position)));
        }
    }
}
