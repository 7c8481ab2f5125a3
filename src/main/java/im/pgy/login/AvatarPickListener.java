/*
 * Rebuilds the registration screen's shared photo menu on each click and shows it. clearItems
 * comes first so that repeated clicks don't stack duplicate entries.
 */
package im.pgy.login;

import android.view.View;

import im.pgy.R;
import im.pgy.widget.alert.ItemType;

class AvatarPickListener implements View.OnClickListener {
	final RegistActivity activity;
	
	AvatarPickListener(RegistActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.photoMenu.clearItems();
		activity.photoMenu.addItem(ItemType.NORMAL, activity.getString(R.string.message_chat_plugin_paizhao), 1);
		activity.photoMenu.addItem(ItemType.NORMAL, activity.getString(R.string.myself_details_choose_from_album), 2);
		activity.photoMenu.show();
	}
}
