/*
 * Contract that PushManager drives for one vendor push backend: registration, token storage and
 * upload, register status and clearing notifications.
 */
package im.pgy.messagepush;

public interface PushChannel {
    void clearNotification();

    void clearToken();

    RegisterStatus getRegisterStatus();

    void registerPush();

    void sendTokenToServer();

    void setRegisterStatus(RegisterStatus status);

    void setToken(final String token);
}
