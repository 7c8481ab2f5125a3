/*
 * Sets up the crash reporter with a strategy carrying the app channel and, when positive, the
 * current user's id, using the application's shared context.
 */
package im.pgy.service;

import com.example.app.core.model.user.CurrentUserManager;
import com.d.a.b.a.util.Logger;
import com.netease.nis.bugrpt.CrashHandler;
import com.netease.nis.bugrpt.user.UserStrategy;

import im.pgy.channel.ChannelManager;
import im.pgy.mainview.PGYApplication;

class CrashHandlerInitTask implements Runnable {

    final MessageService service;

    CrashHandlerInitTask(MessageService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            long uid = CurrentUserManager.getInstance().getUserId();
            UserStrategy strategy = new UserStrategy(PGYApplication.getSharedContext());
            strategy.setChannel(ChannelManager.getInstance().getChannelName());
            // Ids of zero or below are left out, so a uid of 0 reports with the channel only.
            if (uid > 0) {
                strategy.setUserId(String.valueOf(uid));
            }
            CrashHandler.init(PGYApplication.getSharedContext(), strategy);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

}
