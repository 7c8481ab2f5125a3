/*
 * Implements PushChannel for MiPush. registerPush starts a registration while no token is held,
 * and the id arrives later through setToken. sendTokenToServer then uploads it through
 * ProfileFacade. isMiui gates registration, so on other systems registerPush does nothing.
 */
package im.pgy.messagepush.mipush;

import android.app.NotificationManager;

import com.google.common.base.Optional;
import com.example.app.core.model.user.CurrentUserManager;
import com.d.b.a.facade.ProfileFacade;
import com.d.a.b.a.o.c.b.b.UploadInfo;
import com.d.a.b.a.util.StringUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import im.pgy.mainview.PGYApplication;
import im.pgy.messagepush.PushChannel;
import im.pgy.messagepush.PushManager;
import im.pgy.messagepush.RegisterStatus;
import im.pgy.utils.CommonFunc;

/**
 * MiPush channel. The registration id comes back through MiPushReceiver, which stores it through
 * PushManager as ChaoxinHwPushMessageReceiver does for HMS.
 */
public class MiPush implements PushChannel {
    private String token;
    /**
     * This channel's own status; registerPush checks PushManager's status instead.
     */
    private RegisterStatus registerStatus;
    /**
     * Cached MIUI version. Empty means it has not been read yet.
     */
    private static String miuiVersion = "";

    public MiPush() {
        super();
        this.registerStatus = RegisterStatus.GENERAL;
    }

    /**
     * CommonFunc answers "unknown" when the property can't be read or is empty.
     */
    public static boolean isMiui() {
        // Only an empty cache is read again. An answer of "unknown" is cached and read once, while
        // an empty answer is asked for again on the next call.
        if (StringUtils.isEmpty(MiPush.miuiVersion)) {
            MiPush.miuiVersion = CommonFunc.getMiuiVersion();
        }
        // "unknown" and empty both count as not MIUI.
        return !StringUtils.isEmpty(MiPush.miuiVersion) && !"unknown".equals(MiPush.miuiVersion);
    }

    @Override
    public void clearNotification() {
        ((NotificationManager) PGYApplication.getSharedContext().getSystemService("notification")).cancel(100);
    }

    @Override
    public void clearToken() {
        this.token = null;
    }

    @Override
    public RegisterStatus getRegisterStatus() {
        return this.registerStatus;
    }

    @Override
    public void registerPush() {
        if (!isMiui()) {
            return;
        }
        // With no token and no registration in progress, MiPush is asked to register and the
        // status is set to SENDING, so repeated calls do not register again.
        if (StringUtils.isEmpty(this.token) && PushManager.getInstance().getRegisterStatus() != RegisterStatus.SENDING) {
            MiPushClient.registerPush(PGYApplication.getSharedContext());
            PushManager.getInstance().setRegisterStatus(RegisterStatus.SENDING);
        } else {
            // With a token this tries the upload; while a registration is pending and no token
            // exists, the upload does nothing.
            this.sendTokenToServer();
        }
    }

    /**
     * Sent as HwPush sends its token: only with a token and a logged-in user.
     */
    @Override
    public void sendTokenToServer() {
        // A user id of 0 or less means no user; the token stays stored for a later call.
        if (!StringUtils.isEmpty(this.token) && CurrentUserManager.getInstance().getUserId() > 0L) {
            // Only the token is sent; the other two fields are absent.
            ProfileFacade.getInstance().upload(new UploadInfo(this.token, Optional.absent(), Optional.absent()));
        }
    }

    @Override
    public void setRegisterStatus(RegisterStatus status) {
        this.registerStatus = status;
    }

    @Override
    public void setToken(final String token) {
        this.token = token;
    }
}
