package im.pgy.invite;

import android.support.v4.view.ViewPager;

/**
 * Keeps the page indicator in step with the pager.
 */
class PagerChangeListener implements ViewPager.e {

    final InvitePopup popup;

    PagerChangeListener(InvitePopup popup) {
        this.popup = popup;
    }

    @Override
    public void a(int state) {

    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }

    @Override
    public void b(int position) {
        // Moves the indicator to the given pager position.
        popup.pageControl.setPosition(position);
    }
}
