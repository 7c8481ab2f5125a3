/*
 * Emoji input panel that ties together a category bar, a ViewPager of emotion pages and a page-dot
 * indicator. The constructor inflates the layout and registers for custom-emotion update
 * broadcasts. setEmotionChatWidget must come next: it looks up the pager and dots in the host
 * activity, wires both adapters and starts a background load. refreshPages pushes the shared
 * barItems and pages lists into the adapters and moves the pager to the selected bar item's page.
 * release unregisters the receiver and releases EmotionManager.
 */
package im.pgy.widget.emotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanvevo.android.broadcast.BroadcastSender;
import im.pgy.R;
import com.d.a.b.a.scheduling.Tasks;
import im.pgy.mainview.postdetail.PostDetailActivity;
import im.pgy.widget.PageControlView;

import java.util.ArrayList;
import java.util.List;

public class ChatInputEmojiView extends RelativeLayout implements
		EmotionBarAdapter.OnBarItemClickListener {

	private PageControlView pageControl;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private EmotionBarAdapter barAdapter;
	private BottomEmotionPageAdapter pageAdapter;
	ChatBottomHorizontalScrollView bottomBar;
	private final Context context;
	boolean needReload = true;
	List<EmotionBarItem> barItems = new ArrayList<>();
	List<EmotionPage> pages = new ArrayList<>();
	String selectedId = EmotionBarItem.getDefaultId();
	EmotionInputHost chatWidget;
	EmotionPage currentPage;

	private BroadcastReceiver updateReceiver = new EmotionUpdateReceiver(this);

	public ChatInputEmojiView(final Context context, final AttributeSet attrset) {
		super(context, attrset);
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.fragment_chatbottombar_sub_gif, this, true);
		registerReceiver();
	}

	/**
	 * id must be non-null; no match returns null.
	 */
	private EmotionBarItem findBarItem(final String id) {
		if (barItems != null) {
			for (int i = 0; i < barItems.size(); i++) {
				if (id.equals(barItems.get(i).getId())) {
					return barItems.get(i);
				}
			}
		}
		return null;
	}

	private int indexOfBarItem(final String barId) {
		if (barItems != null && barId != null) {
			for (int i = 0; i < barItems.size(); i++) {
				if (barId.equals(barItems.get(i).getId())) {
					return i;
				}
			}
		}
		// An unknown or null id maps to index 0, so the first bar item is selected.
		return 0;
	}

	private void setupViews(View contentView) {
		if(null != chatWidget){
			// The host must be a PostDetailActivity, because the pager and page dots are looked up
			// in that activity. Only the bar comes from this view's own layout.
			viewPager = (ViewPager)((PostDetailActivity)chatWidget).findViewById(R.id.viewpageEmotion);
			pageControl = (PageControlView)((PostDetailActivity)chatWidget).findViewById(R.id.pagecontrol_splashEmotion);
			bottomBar = (ChatBottomHorizontalScrollView) contentView.findViewById(R.id.hzlvBottomBar);
			
			barAdapter = new EmotionBarAdapter(context,this);
			barAdapter.setItems(barItems);
			bottomBar.setAdapter(barAdapter);
			
			pageAdapter = new BottomEmotionPageAdapter(context,chatWidget.getEdtMessageContent());
			pageAdapter.setPages(pages);
			viewPager.setAdapter(pageAdapter);
			viewPager.setOnPageChangeListener(new PageChangeListener(this));

			setPageDot(0);
		}
	}

	private void registerReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_UPDATE_CUSTOM_EMOTION");

		BroadcastSender.getInstance().registerReceiver(updateReceiver,
				filter);
	}

	private void unregisterReceiver() {
		BroadcastSender.getInstance().unregisterReceiver(updateReceiver);
	}

	private void loadEmotions() {
		EmotionLoadTask task = new EmotionLoadTask(this);
		Tasks.execute(task);
	}

	final void refreshPages() {
		if (pageAdapter != null) {
			pageAdapter.setPages(pages);
		}
		if (barAdapter != null) {
			barAdapter.setItems(barItems);
		}
		EmotionBarItem item = findBarItem(selectedId);
		// The target is the selected item's start page, plus the remembered page index when the
		// current page belongs to the same bar item. A start page of 4 and an index of 2 give page
		// 6.
		int position = 0;
		if (item != null) {
			position = item.startPage;
			if (currentPage != null && selectedId != null
					&& selectedId.equals(currentPage.barId)) {
				position += currentPage.pageIndex;
			}
		}
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}

		setPageDot(position);
		// This runs after the pager move and, when the bar exists, clears currentPage, so the
		// remembered page index serves only this refresh.
		setBottomBarSelection(selectedId);
	}

	final void setBottomBarSelection(String id) {

		// Without a bar the call changes nothing, not even selectedId.
		if (bottomBar != null) {
			selectedId = id;
			if (barAdapter != null) {
				barAdapter.setSelectedId(id);
			}
			currentPage = null;
			final int index = indexOfBarItem(id);
			bottomBar.setSelection(index);
		}
	}

	final void setPageControl(EmotionPage page) {
		if (pageControl != null && page != null) {
			// Dots are hidden when the page has an empty PNG array or an empty custom array, as
			// the custom placeholder page does.
			if (((page.pngIds != null && page.pngIds.length == 0) || (page.customPaths != null && page.customPaths.length == 0))) {
				pageControl.setNeedDraw(false);
			} else {
				pageControl.setNeedDraw(true);
			}
			pageControl.setCount(page.pageCount);
			pageControl.setPosition(page.pageIndex);
		}
	}

	private void setPageDot(int position) {
		// Positions at or past the end of pages are ignored.
		if (pages != null && pages.size() > position) {
			EmotionPage page = pages.get(position);
			setPageControl(page);
		}
	}

	public void requestReload() {
		// The load starts only once a host is attached; until then, setEmotionChatWidget is what
		// starts it.
		needReload = true;
		if (chatWidget != null) {
			loadEmotions();
		}
	}

	@Override
	public void onItemClick(final View view) {
		EmotionBarAdapter.ViewHolder viewHolder = (EmotionBarAdapter.ViewHolder) view.getTag();
		if (viewHolder != null) {

			EmotionBarItem barItem = barItems.get(viewHolder.position);
			// A start page of -1 leaves the pager where it is; any other value jumps there without
			// animation.
			if (barItem.startPage != -1) {
				viewPager.setCurrentItem(barItem.startPage, false);
			}
			// Only items of type 1 change the bar selection.
			switch (barItem.type) {
			case 1:
				setBottomBarSelection(barItem.getId());
				break;

			default:
				break;
			}
		}
	}

	public void release() {
		EmotionManager.getInstance().release();
		unregisterReceiver();
	}

	public void setEmotionChatWidget(EmotionInputHost chatWidget) {
		this.chatWidget = chatWidget;
		// setupViews runs before loadEmotions, so the adapters and pager exist when the load
		// starts.
		setupViews(this);
		loadEmotions();
	}
}
