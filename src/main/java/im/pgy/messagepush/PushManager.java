/*
 * Process-wide holder that picks at most one PushChannel when built and forwards every call to it.
 * It picks MiPush if MiPush.isMiui() holds, and otherwise HwPush if the device reports an EMUI
 * version. When neither matches, the channel stays null, each forwarding method does nothing and
 * getRegisterStatus reports GENERAL. registerPush does not start a new registration while the
 * channel is already SENDING.
 */
package im.pgy.messagepush;

import im.pgy.messagepush.hwpush.HwPush;
import im.pgy.messagepush.mipush.MiPush;

public class PushManager {
    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class
         * initialisation makes that happen once.
         */
        private static final PushManager instance = new PushManager();
    }

    public static PushManager getInstance() {
        return PushManager.InstanceHolder.instance;
    }

    private PushChannel channel;

    public PushManager() {
        if (MiPush.isMiui()) {
            this.channel = new MiPush();
        } else {
            if (HwPush.isHuaWei()) {
                this.channel = new HwPush();
            }
        }
    }

    public void clearToken() {
        if (this.channel != null) {
            this.channel.clearToken();
        }
    }

    public void setRegisterStatus(final RegisterStatus status) {
        if (this.channel != null) {
            this.channel.setRegisterStatus(status);
        }
    }

    public void setToken(final String token) {
        if (this.channel != null) {
            this.channel.setToken(token);
        }
    }

    public void sendTokenToServer() {
        if (this.channel != null) {
            this.channel.sendTokenToServer();
        }
    }

    /**
     * Re-evaluates both device checks on each call instead of testing whether a channel was
     * chosen.
     */
    public boolean isPushUnavailable() {
        return !MiPush.isMiui() && !HwPush.isHuaWei();
    }

    public void clearNotification() {
        if (this.channel != null) {
            this.channel.clearNotification();
        }
    }

    public void registerPush() {
        if (this.channel != null) {
            // A registration already in flight is not restarted; HwPush itself sets SENDING
            // through this manager when it starts connecting.
            if (this.channel.getRegisterStatus() != RegisterStatus.SENDING) {
                this.channel.registerPush();
            }
        }
    }

    public RegisterStatus getRegisterStatus() {
        return this.channel != null ? this.channel.getRegisterStatus() : RegisterStatus.GENERAL;
    }
}
