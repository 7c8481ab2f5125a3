/*
 * Text watcher on the publish screen's text that writes a per-user boolean preference after every
 * change; the two before and during callbacks do nothing.
 */
package im.pgy.publish;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanvevo.android.cache.AppPreferences;

/**
 * Marks the publish text as edited for the current user ("isHaveEdit"), the flag a discard of the
 * edit clears again.
 */
class ContentChangeListener implements TextWatcher {
    final PublishWithTagActivity activity;

    ContentChangeListener(PublishWithTagActivity publishWithTagActivity) {
        activity = publishWithTagActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying the text writes false again, so deleting everything counts as no edit.
        AppPreferences.setCustomBooleanForUser("isHaveEdit", s.length() > 0);
    }
}
