/*
 * Publish task with type code 1797 for profile photo edits that only tracks state. execute sets
 * status 98 and saves through the controller but returns no action. onPublishResult sets status
 * 100 on code 0, or 99 on any other code, and shows a toast in both cases. It then saves the item
 * through the controller.
 */
package com.lanvevo.android.publish;

import android.content.Context;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.PreferenceStore;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Action;

import java.util.List;

public class ProfilePhotoHandler extends PublishTask {

	public ProfilePhotoHandler() {
	}

	@Override
	public int getTypeCode() {
		return 1797;
	}

	@Override
	public Action execute(PublishController publishFragment, List<String> urls) {
		if (publishFragment == null) {
			return null;
		}
		setStatus(98);
		publishFragment.saveItem(this);

		return null;
	}

	@Override
	public void onPublishResult(PublishController publishController,
			NetEvent evt) {
		if (publishController == null) {
			return;
		}
		if (evt.getCode() == 0) {
			PreferenceStore.showToast(ContextUtils.getSharedContext(),
					"编辑个人照片成功");
			setStatus(100);
			setMessage(null);
			saveState();
		} else {

			Context context = ContextUtils.getSharedContext();
			// Code -1 uses a fixed connection text. Other codes are appended to a fixed failure
			// text, and that same text is both stored as the message and shown as the toast.
			switch (evt.getCode()) {
			case -1:
				setMessage("网络未连接?");
				PreferenceStore.showToast(context, "网络未连接?");
				break;
			default:
				String message = "编辑个人照片失败" + evt.getCode();
				setMessage(message);
				PreferenceStore.showToast(context, message);
			}
			setStatus(99);
			saveState();
		}

		publishController.saveItem(this);
	}

}
