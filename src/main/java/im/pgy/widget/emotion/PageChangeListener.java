/*
 * Keeps the picker's bottom bar, its current page and its page dots in step with the page the
 * pager has selected.
 */
package im.pgy.widget.emotion;

import android.support.v4.view.ViewPager;

/**
 * Follows the pager: the page's set is selected in the bottom bar and the dots show the page's
 * place in its set.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	final ChatInputEmojiView view;

	PageChangeListener(ChatInputEmojiView view) {
		this.view = view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position indexes view.pages directly.
		EmotionPage page = view.pages.get(position);
		// The bar selection comes first, since it clears currentPage.
		if (page.barId != null && !page.barId.equals(view.selectedId)) {
			view.setBottomBarSelection(page.barId);
		}
		view.currentPage = page;
		view.setPageControl(page);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
