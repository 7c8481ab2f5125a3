/*
 * PushChannel backed by the HMS push API. registerPush builds one shared HuaweiApiClient on first
 * use, connects it and marks the manager SENDING; onConnected then requests a token, while the
 * broadcast receiver delivers tokens back through PushManager.setToken. A failed connection sets
 * FAILED and starts error resolution: user-resolvable errors are shown over the current activity,
 * or retried every two seconds while only the splash screen or no activity is showing. The device
 * check reads the EMUI version from system properties and caches it statically.
 */
package im.pgy.messagepush.hwpush;

import android.app.Activity;
import android.app.NotificationManager;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.example.app.core.model.user.CurrentUserManager;
import com.d.b.a.facade.ProfileFacade;
import com.d.a.b.a.model.f.ProtocolType;
import com.d.a.b.a.o.c.b.b.UploadInfo;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.messagepush.PushChannel;
import im.pgy.messagepush.PushManager;
import im.pgy.messagepush.RegisterStatus;
import im.pgy.splash.SplashActivity;
import im.pgy.widget.dialog.TitledOkCancelDialog;

public class HwPush implements HuaweiApiAvailability.OnUpdateListener, HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener, PushChannel {
    /**
     * Null until set and null again after clearToken; whether it is empty decides if registerPush
     * connects or just uploads.
     */
    private String token;
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * True while a resolution is in progress; onConnectionFailed ignores failures while it is set,
     * and only onUpdateFailed resets it.
     */
    private boolean mResolvingError;
    /**
     * Static, so all HwPush instances share one client and isConnected works without an instance.
     */
    private static HuaweiApiClient huaweiApiClient;
    private RegisterStatus registerStatus;
    /**
     * Empty means not yet found, so the lookup repeats on each call until a non-empty value is
     * read.
     */
    private static String EmuiVerion = "";
    /**
     * Incremented on every onResolveError call; RetryResolveTask re-enters only while it is below
     * 4, so after values 1, 2, 3 and 4 the task that sees 4 stops.
     */
    int resolveErrorTimes;
    /**
     * Last user-resolvable error code, which RetryClickListener resolves again; it is -100 until
     * one is recorded.
     */
    int resolveErrorCode;
    private boolean isDisplayUpdateCancelAlert;

    public HwPush() {
        super();
        this.mResolvingError = false;
        this.registerStatus = RegisterStatus.GENERAL;
        this.resolveErrorTimes = 0;
        this.resolveErrorCode = -100;
        this.isDisplayUpdateCancelAlert = false;
    }

    public static String getEmuiVersion() {
        // Read through android.os.SystemProperties by reflection; kept once a value is found
        if (StringUtils.isEmpty(HwPush.EmuiVerion)) {
            // SystemProperties.get(String) is hidden platform API, so it is reached by reflection;
            // passing the class as receiver works because the method is static.
            final Class[] parameterTypes = {String.class};
            final Object[] args = {"ro.build.version.emui"};
            try {
                final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                final String version = (String) systemProperties.getDeclaredMethod("get", parameterTypes).invoke(systemProperties, args);
                if (!TextUtils.isEmpty(version)) {
                    HwPush.EmuiVerion = version;
                }
            } catch (ClassNotFoundException e) {
                System.out.println("getEmuiVersion wrong, ClassNotFoundException");
            } catch (LinkageError e) {
                System.out.println("getEmuiVersion wrong, LinkageError");
            } catch (NoSuchMethodException e) {
                System.out.println("getEmuiVersion wrong, NoSuchMethodException");
            } catch (NullPointerException e) {
                System.out.println("getEmuiVersion wrong, NullPointerException");
            } catch (Exception e) {
                System.out.println("getEmuiVersion wrong");
            }
        }
        return HwPush.EmuiVerion;
    }

    private void getToken() {
        if (!isConnected()) {
            this.showPushMessage("huawei push isConnected false");
            return;
        }
        HuaweiPush.HuaweiPushApi.getToken(HwPush.huaweiApiClient).setResultCallback(new TokenCallback(this));
    }

    public static boolean isConnected() {
        return HwPush.huaweiApiClient != null && HwPush.huaweiApiClient.isConnected();
    }

    public static boolean isHuaWei() {
        return !StringUtils.isEmpty(getEmuiVersion());
    }

    @Override
    public void onConnected() {
        this.getToken();
    }

    @Override
    public void onConnectionSuspended(final int cause) {
    }

    /**
     * Package-private so RetryResolveTask and RetryClickListener can re-enter it. Errors that HMS
     * does not report as user-resolvable are only counted, and mResolvingError is left as it was.
     */
    final void onResolveError(final int resolveErrorCode) {
        ++this.resolveErrorTimes;
        final HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();
        if (availability.isUserResolvableError(resolveErrorCode)) {
            this.resolveErrorCode = resolveErrorCode;
            this.mResolvingError = true;
            final Activity currentActivity = PGYApplication.getInstance().getActivityLifecycleHelper().getCurrentActivity();
            if (currentActivity == null || currentActivity instanceof SplashActivity) {
                // No usable activity yet, try again later
                MainThreadPoster.postDelayed(new RetryResolveTask(this, resolveErrorCode), 2000L);
            } else {
                // ResolveErrorTask runs on the main thread and passes this object as the update
                // listener, so a failed update comes back to onUpdateFailed.
                MainThreadPoster.post(new ResolveErrorTask(this, availability, currentActivity, resolveErrorCode));
            }
        }
    }

    @Override
    public void onConnectionFailed(final ConnectionResult result) {
        // While a resolution is pending, further failures neither change the status nor start
        // another resolution.
        if (!this.mResolvingError) {
            PushManager.getInstance().setRegisterStatus(RegisterStatus.FAILED);
            this.onResolveError(result.getErrorCode());
        }
    }

    private void setPassByMsg(final boolean enabled) {
        // registerPush passes false, turning off receipt of normal pass-through messages for the
        // shared client.
        HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(HwPush.huaweiApiClient, enabled);
    }

    @Override
    public void onUpdateFailed(final ConnectionResult result) {
        this.showPushMessage("huawei push update failed " + result.getErrorCode());
        // Only error code 13 triggers the dialog, and only if it has not been shown yet and an
        // activity is available to host it.
        if (result.getErrorCode() == 13 && !this.isDisplayUpdateCancelAlert) {
            final Activity currentActivity = PGYApplication.getInstance().getActivityLifecycleHelper().getCurrentActivity();
            if (currentActivity != null) {
                final TitledOkCancelDialog titledOkCancelDialog = new TitledOkCancelDialog(currentActivity);
                titledOkCancelDialog.setMessage(currentActivity.getString(R.string.huawei_push_system_service_update));
                titledOkCancelDialog.setPositiveListener(new RetryClickListener(this));
                titledOkCancelDialog.show();
                this.isDisplayUpdateCancelAlert = true;
            }
        }
        // Cleared on any update failure so that onConnectionFailed can start a new resolution.
        this.mResolvingError = false;
    }

    @Override
    public void clearToken() {
        this.token = null;
    }

    @Override
    public void clearNotification() {
        ((NotificationManager) PGYApplication.getSharedContext().getSystemService("notification")).cancel(100);
    }

    @Override
    public void sendTokenToServer() {
        // Uploads only when a token is stored and a user is logged in (user id above 0); otherwise
        // the call does nothing.
        if (!StringUtils.isEmpty(this.token) && CurrentUserManager.getInstance().getUserId() > 0L) {
            final UploadInfo uploadInfo = new UploadInfo(this.token, Optional.of(ProtocolType.HUA_WEI_NOTIFY), Optional.absent());
            ProfileFacade.getInstance().upload(uploadInfo);
        }
    }

    @Override
    public void setToken(final String token) {
        this.token = token;
    }

    @Override
    public void setRegisterStatus(final RegisterStatus registerStatus) {
        this.registerStatus = registerStatus;
    }

    @Override
    public void registerPush() {
        if (!isHuaWei()) {
            return;
        }
        // The status check reads the manager's status. With no token and nothing in flight, it
        // connects; with a token already stored, it just re-uploads it. With no token while
        // SENDING, it also falls to sendTokenToServer, which then uploads nothing.
        if (StringUtils.isEmpty(this.token) && PushManager.getInstance().getRegisterStatus() != RegisterStatus.SENDING) {
            if (null == HwPush.huaweiApiClient) {
                // Built once with the application context and reused; the HwPush that first builds
                // it stays the connection and failure listener.
                HwPush.huaweiApiClient = new HuaweiApiClient.Builder(PGYApplication.getSharedContext())
                        .addApi(HuaweiPush.PUSH_API).addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this).build();
            }
            HwPush.huaweiApiClient.connect();
            this.setPassByMsg(false);
            // Marked SENDING before the connection result arrives, so neither
            // PushManager.registerPush nor this method starts a second connect meanwhile.
            PushManager.getInstance().setRegisterStatus(RegisterStatus.SENDING);
        } else {
            this.sendTokenToServer();
        }
    }

    @Override
    public RegisterStatus getRegisterStatus() {
        return this.registerStatus;
    }

    public void unRegisterPush() {
    }

    public void showPushMessage(final String message) {
        Logger.logDebug("[socket] huawei: push -> " + getEmuiVersion() + " | " + message);
    }
}
