/*
 * Holds the picker view and asks it to reload on every broadcast it receives.
 */
package im.pgy.widget.emotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the picker when the emotion sets were changed (ACTION_UPDATE_CUSTOM_EMOTION).
 */
class EmotionUpdateReceiver extends BroadcastReceiver {

	final ChatInputEmojiView view;

	EmotionUpdateReceiver(ChatInputEmojiView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is not inspected, so every broadcast delivered to this receiver reloads the
		// picker; which ones arrive depends on how it is registered.
		view.requestReload();
	}
}
