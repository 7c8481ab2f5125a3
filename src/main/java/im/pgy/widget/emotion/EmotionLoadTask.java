/*
 * Checks the view's needReload flag, fills fresh lists from EmotionManager, swaps them into the
 * view, clears the flag and calls refreshPages. Running it again before another reload is
 * requested does nothing.
 */
package im.pgy.widget.emotion;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the emotion sets into the picker when it asked for a reload, then shows them.
 */
class EmotionLoadTask implements Runnable {

	final ChatInputEmojiView view;

	EmotionLoadTask(ChatInputEmojiView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (!view.needReload) {
			return;
		}
		List<EmotionBarItem> barItems = new ArrayList<>();
		List<EmotionPage> pages = new ArrayList<>();
		EmotionManager.getInstance().loadEmojiSet(barItems, pages);
		view.barItems = barItems;
		view.pages = pages;
		view.needReload = false;
		view.refreshPages();
	}
}
