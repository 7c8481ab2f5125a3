/*
 * Relays app-wide foreground and background changes from ForegroundTracker to AppStateManager, the
 * AppStatusFacade status and ForegroundServiceManager. Each callback first logs a warning line,
 * then notifies those three in the same fixed order.
 */
package im.pgy.mainview;

import com.sdk.main.app.status.AppStatus;
import com.sdk.main.app.status.AppStatusFacade;
import com.app.sdk.core.api.event.manager.ForegroundServiceManager;
import com.d.a.b.a.socket.SocketLog;
import im.pgy.utils.AppStateManager;
import im.pgy.utils.ForegroundTracker;

class AppLifecycleListener implements ForegroundTracker.Listener
{

    /**
     * The application that registers this listener in initGroundDetector.
     */
    final PGYApplication application;

    AppLifecycleListener(PGYApplication application)
    {
        this.application = application;
    }

    @Override
    public void onBackground()
    {
        SocketLog.warn("did enter background");
        AppStateManager.getInstance().enterBackground();
        AppStatusFacade.setStatus(AppStatus.BACKGROUND);
        ForegroundServiceManager.getInstance().enterBackground();
    }

    @Override
    public void onForeground()
    {
        SocketLog.warn("did enter foreground");
        AppStateManager.getInstance().enterForeground();
        AppStatusFacade.setStatus(AppStatus.FOREGROUND);
        ForegroundServiceManager.getInstance().enterForeground();
    }
}
