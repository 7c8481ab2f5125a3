/*
 * Turns the codes posted by VersionCheckCallback into UpdateListener calls on the handler's
 * looper. Each code fans out to every live listener in UpdateChecker.listeners, skipping collected
 * references. The could, must and no-upgrade cases read the saved NewVersionInfo back from
 * preferences instead of carrying it in the message. The failure case takes the VersionModel from
 * msg.obj.
 */
package im.pgy.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.util.ReferenceUtils;
import com.lanvevo.android.model.NewVersionInfo;
import com.d.a.b.a.o.c.b.a.VersionModel;

import im.pgy.utils.UpdateChecker.UpdateListener;

import java.lang.ref.WeakReference;

class UpdateMessageHandler extends Handler {
	final UpdateChecker owner;
	UpdateMessageHandler(UpdateChecker owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Read for every message, including the codes that don't use it.
		NewVersionInfo info = AppPreferences.getNewVersionInfo();
		switch (msg.what) {
		// Posted for a COULD_UPGRADE status.
		case 256:
			for (WeakReference<UpdateListener> ref : UpdateChecker.listeners) {				
				if(ReferenceUtils.isAlive(ref)){
					ref.get().onCouldUpgrade(info);
				}
			}
			break;

		// Posted for a MUST_UPGRADE status.
		case 512:
			for (WeakReference<UpdateListener> ref : UpdateChecker.listeners) {				
				if(ReferenceUtils.isAlive(ref)){
					ref.get().onMustUpgrade(info);
				}
			}
			break;

		// Posted for a NO_UPGRADE status.
		case 768:
			for (WeakReference<UpdateListener> ref : UpdateChecker.listeners) {				
				if(ReferenceUtils.isAlive(ref)){
					ref.get().onNoUpgrade(info);
				}
			}
			break;
		// Posted for a failed reply, and only when the request asked for error notification.
		case 1280:
			VersionModel model = (VersionModel) msg.obj;

			
			for (WeakReference<UpdateListener> ref : UpdateChecker.listeners) {				
				if(ReferenceUtils.isAlive(ref)){
					ref.get().onCheckFailed(model);;
				}
			}

			break;
			
		// Posted first for every reply, whatever its outcome.
		case 1024:
			for (WeakReference<UpdateListener> ref : UpdateChecker.listeners) {				
				if(ReferenceUtils.isAlive(ref)){
					ref.get().registerKillReceiver();
				}
			}
			break;

		default:
			break;
		}

	}

}
