/*
 * Adapts a PageSource to a ViewPager: the source supplies the page count and builds each page's
 * view, and the adapter adds those views to the container and removes them again. Each page's view
 * is its own key. The adapter saves no state and keeps the view the pager marks as primary so that
 * callers can fetch it.
 */
package im.pgy.photo;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class ImageCirclePageAdapter extends PagerAdapter {

	public static interface PageSource {
		int getCount();

		View getPageView(int index);
	}

	private PageSource pageSource = null;

	private View currentView;

	public ImageCirclePageAdapter(PageSource pageSource) {
		this.pageSource = pageSource;
	}

	@Override
	public int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, so on every notifyDataSetChanged the pager destroys
		// and rebuilds every page instead of reusing one.
		return -2;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final View view;
		// With no source getCount is 0, so the pager has no position to request; the null view is
		// only a fallback.
		if(pageSource == null){
			view = null;
		}else{
			view = pageSource.getPageView(position);
			container.addView(view);
		}
		return view;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return pageSource == null ? 0 : pageSource.getCount();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Set by the pager when it picks its current page; getPrimaryItem returns null before the
		// first such call.
		currentView = (View) object;
	}

	public View getPrimaryItem() {
		return currentView;
	}
}
