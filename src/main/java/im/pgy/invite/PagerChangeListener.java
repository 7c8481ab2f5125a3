/*
 * Keeps the page indicator in step with the grid pager by passing each newly selected page index
 * to it. Scroll events are ignored.
 */
package im.pgy.invite;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {

    final InvitePopup popup;

    PagerChangeListener(InvitePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        popup.pageControl.setPosition(position);
    }
}
