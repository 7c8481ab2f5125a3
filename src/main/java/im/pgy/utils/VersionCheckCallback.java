/*
 * Handles the server reply to a version request. A successful VersionModel with a status becomes a
 * NewVersionInfo that is saved, along with the check stamp, and a code matching the status is
 * posted to the checker's handler. The need-update flag and a per-user check result are stored as
 * well. A failure reaches listeners only when the request asked for error notification.
 */
package im.pgy.utils;

import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.util.MessageSender;
import com.lanvevo.android.model.CheckVersionResult;
import com.lanvevo.android.model.NewVersionInfo;
import com.example.app.core.model.user.CurrentUserManager;
import com.d.a.b.a.model.f.ResultStatus;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.b.a.VersionModel;

import java.text.SimpleDateFormat;
import java.util.Locale;

class VersionCheckCallback implements RequestContext {
	final UpdateChecker owner;
	 final boolean notifyOnError;
	VersionCheckCallback(UpdateChecker owner, boolean notifyOnError) {
		this.owner = owner;
		this.notifyOnError = notifyOnError;
	}

	/**
	 * Listeners get registerKillReceiver before success is examined, so it fires for failed
	 * replies too.
	 */
	@Override
	public void onEvent(NetEvent event) {
		owner.handler.sendEmptyMessage(1024);
		boolean success = event.isSuccess();

		if(success){
			if (event instanceof VersionModel) {
				VersionModel model = (VersionModel)event;
				String versionName = model.getVersionName();
				String notes = model.getReleaseNotes();
				String digest = model.getDigest();
				ResultStatus resultStatus = model.getStatus();
				// A reply without a status is dropped: nothing is saved, no stamp is written and
				// no outcome code is posted.
				if (resultStatus != null) {
					NewVersionInfo info = new NewVersionInfo();
					info.setCheckTime(System.currentTimeMillis());
					info.setVersionName(versionName);
					info.setReleaseNotes(notes);
					info.setUpgradeStatus(resultStatus);
					info.setDownloadUrl(model.getDownloadUrl());
					// -1 means no release time, and the date is then left unset. Otherwise the
					// time in milliseconds is formatted as year-month-day in the device's default
					// locale and time zone.
					if (model.getReleaseTime() != -1) {
						String datestring = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(model.getReleaseTime());
						info.setReleaseDate(datestring);
					} 

					// This stamp drives the one-minute guard and the first-check test in
					// checkVersionIfDue.
					AppPreferences.setCustomPreference(
							"CHECK_VERSION_LAST_TIME",
							String.valueOf(System.currentTimeMillis()));
					info.setDigest(digest);
					// Saved before any code is posted, because the handler reads the info back
					// from preferences.
					info.save();
					// Any other status posts nothing and leaves newVersionFound at its earlier
					// value.
					switch (resultStatus) {
					case COULD_UPGRADE:
						owner.handler.sendEmptyMessage(256);
						owner.newVersionFound = true;
						break;
					case MUST_UPGRADE:

						owner.handler.sendEmptyMessage(512);
						owner.newVersionFound = true;
						break;
					case NO_UPGRADE:
						owner.handler.sendEmptyMessage(768);
						owner.newVersionFound = false;
						break;
					default:
						break;
					}

					AppPreferences.setCustomBoolean("IS_NEED_UPDATE",  owner.newVersionFound);



					// Pairs the current user id with the reply payload.
					CheckVersionResult cvResult = new CheckVersionResult(CurrentUserManager.getInstance().getUserId(), model.getPayload());
					AppPreferences.setCheckVersionResult(cvResult);
					CommonFunc.cancelNotification(ContextUtils.getSharedContext(),1);
				}
			}
		} else {
			// With notifyOnError false, a failure produces only the earlier 1024 message.
			if(notifyOnError){
				MessageSender.sendMessage(owner.handler, event, 1280);
			}
		}
	}
}
