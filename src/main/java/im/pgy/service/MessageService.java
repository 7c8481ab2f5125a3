/*
 * Long-running background service that owns the chat session listener and turns session events
 * (connection changes, log commands, forced logouts, comment notices) into preference updates,
 * facade calls and in-process broadcasts sent through BroadcastHub. Two kinds of those broadcasts
 * go to receivers this service registers itself: typed status messages to PlBroadcastReceiver and
 * comment notices to PlNoticeBroadcastReceiver. The static instance set in onCreate is the Context
 * scheduleAlarm uses to build the system alarm, so no alarm is armed before onCreate runs.
 * NetworkStateReceiver reads and writes networkState to detect connectivity transitions, and
 * AlarmReceiver calls scheduleAlarm on every tick to keep the alarm chain going.
 */
package im.pgy.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;

import com.d.b.a.data.CacheManager;
import com.d.b.a.connection.ConnectionFacade;
import com.d.b.a.facade.DataStoreFacade;
import com.d.b.a.facade.MessageFacade;
import com.d.b.a.facade.ProfileFacade;
import com.app.client.core.session.SessionListenerBase;
import com.app.client.app.feature.card.net.model.request.common.TypedRequest;
import com.app.client.core.account.AccountManager;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.example.app.core.model.notice.CommentNotice;
import com.example.app.core.model.notice.impl.NewCommentOnMyCard;
import com.example.app.core.model.notice.impl.ReplyOnMyComment;
import com.example.app.core.model.notice.impl.ReplyOnOthersCard;
import com.example.app.core.model.type.UserType;
import com.sdk.main.app.status.AppStatus;
import com.sdk.main.app.status.AppStatusFacade;
import com.im.core.base.api.logging.command.CacheStartEvent;
import com.im.core.base.api.logging.command.CacheUploadEvent;
import com.im.core.base.api.model.log.event.LogUploadEvent;
import com.im.core.base.api.model.log.event.StartLogEvent;
import com.im.core.base.api.model.log.event.UploadLogEvent;
import com.im.core.base.api.model.network.State;
import com.app.sdk.core.api.model.status.LoginStatus;
import com.app.sdk.lib.core.model.entity.OwnerDetails;
import com.im.core.base.api.protocol.http.BaseApplication;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.b.a.RefreshModel;
import com.im.core.base.api.protocol.socket.response.model.BannedModel;
import com.im.core.base.api.protocol.socket.response.model.ClosedModel;
import com.d.a.b.a.socket.ResendQueue;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.broadcast.BroadcastHub;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.cache.LogUploadManager;
import com.lanvevo.android.cache.SessionCache;
import com.lanvevo.android.env.ConnectionInfo;
import com.lanvevo.android.env.NetworkType;
import com.lanvevo.android.publish.PublishController;
import com.lanvevo.android.publish.PublishItem;
import com.lanvevo.android.runtime.NetworkUtils;
import com.lanvevo.android.runtime.ServiceRef;

import im.pgy.R;
import im.pgy.memory.TaskQueues;
import im.pgy.mainview.BaseActivity;
import im.pgy.messagepush.PushManager;
import im.pgy.proxy.ProxiedSubscription;
import im.pgy.setting.NoDisturbUtils;
import im.pgy.utils.CacheRequestUtils;
import im.pgy.utils.CommonFunc;

public class MessageService extends Service implements PublishController.PublishListener {

    /**
     * Created once per service object; initConnection subscribes a MessageListener through it or
     * resumes it, and stopKeepAlive pauses it when the service is destroyed.
     */
    private final ProxiedSubscription chatController = new ProxiedSubscription();
    private BroadcastReceiver networkReceiver;
    /**
     * Last connectivity state seen by NetworkStateReceiver; it starts as NOT_CONNECTED, so a first
     * broadcast that also reports no network triggers no transition work.
     */
    State networkState = State.NOT_CONNECTED;
    private PlBroadcastReceiver plReceiver;
    private PlNoticeBroadcastReceiver noticeReceiver;
    private String sessionId;
    /**
     * Package-visible; filled from the CLEAR_CACHE_TIME custom preference as the very last step of
     * onCreate.
     */
    String clearCacheTime;
    /**
     * Set in onCreate and read by the static scheduleAlarm; while it is null, scheduleAlarm arms
     * no system alarm on the push path.
     */
    private static MessageService instance;

    /**
     * Built in the constructor so the receiver already exists when onCreate registers it, and
     * onDestroy unregisters this same object.
     */
    public MessageService() {
        networkReceiver = new NetworkStateReceiver(this);
    }

    /**
     * Queues a StatsUploadTask behind other queued work; onStartCommand calls it on keep-alive
     * ticks only on versions older than KitKat.
     */
    public static void runPendingTask() {
        TaskQueues.postBehind(new StatsUploadTask());
    }

    /**
     * Session callbacks subscribed through chatController; as an inner class it reaches the
     * service's private helpers and sends broadcasts through MessageService.this.
     */
    class MessageListener extends SessionListenerBase {
        @Override
        public void onPushMessage(NetEvent msg) {
            // User state is cleared before the push token is dropped.
            clearUserState();
            PushManager.getInstance().clearToken();
        }

        @Override
        public void onSocketEvent(String text, int roomId) {
            // The event is reported only when the device is online and a uid is known; otherwise
            // it is dropped with no retry.
            if (NetworkUtils.isOnline()) {
                String uid = AccountManager.getInstance().getUid();
                if (!StringUtils.isEmpty(uid)) {
                    // The network kind is taken at send time: WIFI on Wi-Fi, NOT_WIFI on anything
                    // else.
                    final OwnerDetails PUT_REQUEST_TYPE = NetworkUtils.isWifi() ? OwnerDetails.WIFI : OwnerDetails.NOT_WIFI;
                    TypedRequest request = new TypedRequest(uid, System.currentTimeMillis(), text, TypedRequest.ConnectionKind.SOCKET, "", PUT_REQUEST_TYPE, "");
                    // The send result is not used; EmptyResultListener only satisfies the callback
                    // parameter.
                    MessageFacade.getInstance().sendEvent(new EmptyResultListener(this), request);
                }
            }
        }

        @Override
        public void onDisconnected() {
            // The navigation animation stays off while disconnected; onConnected turns it back on
            // and onLoginFailed turns it off again.
            BaseActivity.sNavigationAnimEnabled = false;
        }

        @Override
        public void onConnecting() {
            MessageService.this.sendBroadcastMessage(13, null);
        }

        @Override
        public void onConnected(final long id) {
            // Queued outgoing data is resent before the type 11 broadcast goes out, so the resend
            // is already started when receivers learn of the connection.
            ResendQueue.getInstance().resendAll();
            MessageService.this.sendBroadcastMessage(11, null);
            BaseActivity.sNavigationAnimEnabled = true;
            PushManager.getInstance().registerPush();
            String timeString = AppPreferences.getCustomPreference("LAST_GET_TAG_TIME");
            // queryAll runs at most once per 60,000 ms for a logged-in user: with
            // LAST_GET_TAG_TIME empty it runs; e.g. a stored 1,000 and a current 50,000 give
            // 49,000, not above 60,000, so it is skipped, while a current 70,000 gives 69,000, so
            // it runs and stores 70,000.
            if (CurrentUserManager.getInstance().isLoggedIn() && (StringUtils.isEmpty(timeString) || System.currentTimeMillis() - CacheFactory.NumberUtils.parseLong(timeString) > 60 * 1000)) {
                DataStoreFacade.getInstance().queryAll(BaseApplication.getInstance());
                AppPreferences.setCustomPreference("LAST_GET_TAG_TIME", String.valueOf(System.currentTimeMillis()));
            }
            // For a logged-in registered user deleteAll runs on every connect, independent of the
            // time check above.
            if (CurrentUserManager.getInstance().isLoggedIn() && CurrentUserManager.getInstance().getUserType() == UserType.REGISTERED) {
                DataStoreFacade.getInstance().deleteAll(BaseApplication.getInstance());
            }
        }

        @Override
        public void onStopLogging() {
            CacheRequestUtils.submitCacheRequest(AppPreferences.LogState.STOP, 0);
        }

        @Override
        public void onLogCommand(LogUploadEvent msg) {
            // Each command's event is cast to its concrete event type before conversion; a command
            // not listed here is ignored.
            switch (msg.getCommand()) {
                case STOP_LOGGING:
                    onStopLogging();
                    break;
                case START_LOGGING:
                    // The start event is converted into a CacheStartEvent carrying only its
                    // duration.
                    onStartLogging(new CacheStartEvent(((StartLogEvent) msg).getDuration()));
                    break;
                case UPLOAD_LOG:
                    UploadLogEvent event = (UploadLogEvent) msg;
                    onUploadLog(new CacheUploadEvent(event.getStartTime(), event.getEndTime(), event.getUploadId()));
                    break;
            }
        }

        @Override
        public void onStartLogging(CacheStartEvent msg) {
            // A duration of 0 maps to the PERMANENT log state, submitted with 0; any other value
            // submits the START state with that duration.
            if (msg.getDuration() == 0) {
                CacheRequestUtils.submitCacheRequest(AppPreferences.LogState.PERMANENT, 0);
            } else {
                CacheRequestUtils.submitCacheRequest(AppPreferences.LogState.START, msg.getDuration());
            }
        }

        @Override
        public void onUploadLog(CacheUploadEvent msg) {
            LogUploadManager.getInstance().saveLog(msg.getStartTime(), msg.getEndTime(), msg.getUploadId());
        }

        @Override
        public void onRefreshTokenResult(RefreshModel msg) {
            // Only result codes 22, 23 and 24 force a logout with the expired-login message; every
            // other code is ignored here.
            if (msg.getResultCode() == 22 || msg.getResultCode() == 24 || msg.getResultCode() == 23) {
                CachePathResolver.getInstance().writeTaggedLog("php refresh token error:r=" + msg.getResultCode(), "token");
                logoutWithMessage(R.string.notification_login_outofdate);
            }
        }

        @Override
        public void onSocketClosed(ClosedModel d) {
            // Base handling runs first; the close reason then picks which logout path runs.
            super.onSocketClosed(d);
            switch (d.getReason()) {
                // For a ban the socket session is logged out first; a BannedModel carries a ban
                // time, so the user gets the detailed ban notice, and any other model gets the
                // generic ban text through logoutWithMessage.
                case CURRENT_USER_BE_BANNED:
                    CachePathResolver.getInstance().writeTaggedLog("socketban", "token");
                    if (d instanceof BannedModel) {
                        BannedModel b = (BannedModel) d;
                        logoutSocket();
                        showBanNotice(getString(R.string.notification_ban_other), d.getMessage(), b.getBanTime());
                        break;
                    } else {
                        logoutSocket();
                        logoutWithMessage(R.string.notification_ban_other);
                    }
                    break;
                case REPEAT_LOGIN:
                    CachePathResolver.getInstance().writeTaggedLog(("socketauthclosed"), "token");
                    logoutWithMessage(R.string.notification_auth_fall_label);
                    // Besides logging out, this reason records an exception whose message is the
                    // localized text followed by a fixed marker.
                    Logger.logException(new Exception(getString(R.string.notification_auth_fall_label) + "  <d  m='9'/>"));
                    break;
                // Account removal, logout by another client and any unlisted reason all run the
                // same sequence and differ only in the stored message.
                case ACCOUNT_REMOVED:
                    clearUserState();
                    logoutWithMessage(R.string.notification_been_deleted);
                    SessionCache.clear();
                    break;
                case DISCONNECT_BY_OTHER:
                    clearUserState();
                    logoutWithMessage(R.string.notification_logout_by_other);
                    SessionCache.clear();
                    break;
                default:
                    clearUserState();
                    logoutWithMessage(R.string.notification_auth_fall_label);
                    SessionCache.clear();
            }
        }

        /**
         * Stores the localized message as the default preference, marks the session logged out,
         * restarts the cache manager, resets the profile and reconnects; the type 9 broadcast goes
         * last so receivers see the state already changed.
         */
        private void logoutWithMessage(int resStringId) {
            AppPreferences.setDefaultPreference(getString(resStringId));
            SessionCache.setLoggedOut(true);
            CacheManager.getInstance().startUp();
            ProfileFacade.getInstance().reset();
            ConnectionFacade.getInstance().connect();
            MessageService.this.sendBroadcastMessage(9, null);
        }

        /**
         * Unlike logoutWithMessage, this path neither restarts the cache manager nor reconnects;
         * the socket session was already logged out by the caller.
         */
        private void showBanNotice(String prefix, String reason, long duration) {
            String r = String.format(getString(R.string.notification_string_reason), reason);
            String d = String.format(getString(R.string.notification_string_time), CommonFunc.formatDuration(duration));
            // An empty reason gives just the prefix; a negative duration appends only the reason
            // text; a duration of 0 or more appends both, e.g. reason "x" with duration -1 gives
            // prefix + r, and with duration 0 gives prefix + r + d.
            prefix = StringUtils.isEmpty(reason) ? prefix : (duration < 0 ? prefix + r : prefix + r + d);
            AppPreferences.setDefaultPreference(prefix);
            SessionCache.setLoggedOut(true);
            ProfileFacade.getInstance().reset();
            MessageService.this.sendBroadcastMessage(9, null);
        }

        @Override
        public void onLoginFailed(final LoginStatus error) {
            String content = "";
            // Only FAIL, TOKEN_EXPIRED and UNKNOWN_ERROR map to a message; any other status leaves
            // content empty, so no logout happens, yet the navigation animation is still turned
            // off below.
            if (error == LoginStatus.FAIL) {
                content = getString(R.string.notification_auth_fall_label);
            } else if (error == LoginStatus.TOKEN_EXPIRED) {
                content = getString(R.string.notification_login_outofdate);
            } else if (error == LoginStatus.UNKNOWN_ERROR) {
                content = getString(R.string.notification_version_too_old);
            }
            if (!StringUtils.isEmpty(content)) {
                // Same steps as logoutWithMessage except that there is no reconnect, plus an
                // exception record built from the message.
                AppPreferences.setDefaultPreference(content);
                SessionCache.setLoggedOut(true);
                CacheManager.getInstance().startUp();
                ProfileFacade.getInstance().reset();
                MessageService.this.sendBroadcastMessage(9, null);
                Logger.logException(new Exception(content + "  Auth fail! " + content));
            }
            BaseActivity.sNavigationAnimEnabled = false;
        }

        @Override
        public void onSyncUpdate(CommentNotice msg) {
            // The base class sees every message first, including null; a null message broadcasts
            // nothing.
            super.onSyncUpdate(msg);
            if (msg != null) {
                int type = msg.getType().getValue();
                String commentText = null, senderNickName = null;
                // The unread count is read before the type check, so it is taken even for notices
                // that are later suppressed.
                int unReadCount = DataStoreFacade.getInstance().getCount();
                // Each of the three comment types needs its own setting, and a blocked type
                // returns without broadcasting; any other type leaves sender and text null yet is
                // still broadcast, and PlNoticeBroadcastReceiver then drops it because both
                // strings are empty.
                switch (msg.getType()) {
                    case NEW_COMMENT_ON_MY_CARD:
                        if (canSendCommentNotice()) {
                            senderNickName = ((NewCommentOnMyCard) msg).getPayload().getText();
                            commentText = ((NewCommentOnMyCard) msg).getContent();
                        } else {
                            return;
                        }
                        break;
                    case NEW_REPLY_MY_COMMENT_IN_MY_CARD:
                        if (canSendReplyNotice()) {
                            senderNickName = ((ReplyOnMyComment) msg).getPayload().getText();
                            commentText = ((ReplyOnMyComment) msg).getContent();
                        } else {
                            return;
                        }
                        break;
                    case NEW_REPLY_MY_COMMENT_IN_OTHERS_CARD:
                        if (canSendReplyNotice()) {
                            senderNickName = ((ReplyOnOthersCard) msg).getPayload().getText();
                            commentText = ((ReplyOnOthersCard) msg).getContent();
                        } else {
                            return;
                        }
                        break;
                }
                // The type travels as its numeric value, which PlNoticeBroadcastReceiver turns
                // back into a CommentNoticeType.
                MessageService.this.sendNoticeBroadcast(type, senderNickName, commentText, unReadCount);
            }
        }
    }

    /**
     * Reply notices need the session checks plus the reply setting; canSendCommentNotice below
     * needs the comment setting instead.
     */
    private boolean canSendReplyNotice() {
        return isSessionReady() && ((NotificationSettings) CurrentUserManager.getInstance().getSettings()).isReplyNoticeEnabled();
    }

    private boolean canSendCommentNotice() {
        return isSessionReady() && ((NotificationSettings) CurrentUserManager.getInstance().getSettings()).isCommentNoticeEnabled();
    }

    private boolean isSessionReady() {
        // Checks short-circuit in order: logged in, registered user, notifications on, then
        // outside the no-disturb period; so the settings cast is evaluated only for a logged-in
        // registered user.
        return CurrentUserManager.getInstance().isLoggedIn() && CurrentUserManager.getInstance().getUserType() == UserType.REGISTERED && ((NotificationSettings) CurrentUserManager.getInstance().getSettings()).isNotifyEnabled() && !NoDisturbUtils.isInQuietPeriod();
    }

    private void clearUserState() {
    }

    private void logoutSocket() {
        // Logs the profile out using the application instance as its context.
        ProfileFacade.getInstance().logout(BaseApplication.getInstance());
    }

    /**
     * Forwards a ConfigSyncCallback through ServiceRef; NetworkStateReceiver calls it whenever
     * Wi-Fi or mobile data becomes the new state.
     */
    static void refreshConnection() {
        ServiceRef.getInstance().forwardRequest(new ConfigSyncCallback());
    }

    public static void scheduleAlarm() {
        // Without push, the next tick is an AlarmTriggerTask posted on the task queue with a
        // 296,000 ms delay; with push, and only on KitKat or later after onCreate set instance, a
        // wake-up alarm is armed that fires AlarmReceiver, which calls back here to form a chain.
        if (PushManager.getInstance().isPushUnavailable()) {
            TaskQueues.postDelayed(new AlarmTriggerTask(), 296000L);
        } else {
            if (instance != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final Intent intent = new Intent(instance, AlarmReceiver.class);
                intent.setAction("im.pgy.service.AlarmReceiver");
                // Request code 0 and flags 0 produce a matching PendingIntent on every call, so
                // AlarmManager replaces the pending alarm instead of adding a second one.
                final PendingIntent pendingIntent = PendingIntent.getBroadcast(instance, 0, intent, 0);
                AlarmManager alarmManager = (AlarmManager) MessageService.instance.getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP uses wall-clock time: with the current time T, the alarm may fire
                // anywhere from T + 296,000 to T + 300,000 ms, a 4,000 ms window.
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 296000L, 4000L, pendingIntent);
            }
        }
    }

    void logServiceEvent(String event) {
        // Each entry starts with the session id captured in onCreate on its own line before the
        // event text; called before onCreate, the id is written as null by string concatenation.
        String text = "Service Created:" + sessionId;
        CachePathResolver.getInstance().writeServiceLog(text + "\r\n" + event);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding yields no interface; the service is driven through
        // startService and onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initConnection();
        // Must be set before scheduleAlarm below, which uses it as the Context for the
        // KitKat-or-later alarm.
        MessageService.instance = this;
        // Both hub receivers must exist before registerReceivers registers them.
        plReceiver = new PlBroadcastReceiver(this);
        noticeReceiver = new PlNoticeBroadcastReceiver();
        // System connectivity broadcasts go to the receiver built in the constructor; the hub
        // receivers are registered separately below.
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // The session id is read before the first logServiceEvent call so that entry carries it.
        sessionId = CachePathResolver.getInstance().getSessionId();
        scheduleKeepAlive();
        registerReceivers();
        // KeepAliveManager.start registers its background listener only on its first call, even if
        // onCreate runs again for a new service object.
        KeepAliveManager.getInstance().start();
        registerStateListeners();
        scheduleAlarm();
        logServiceEvent("service on create");
        initReleaseTask();
        clearCacheTime = AppPreferences.getCustomPreference("CLEAR_CACHE_TIME");
    }

    private void initReleaseTask() {
        // Crash handler setup is queued only when the network type is RELEASE.
        if (ConnectionInfo.getInstance().getNetworkType() == NetworkType.RELEASE)
            TaskQueues.postBehind(new CrashHandlerInitTask(this));
    }

    private void initConnection() {
        // If the subscription is not enabled, it is resumed when already subscribed, and otherwise
        // a new MessageListener is subscribed; an enabled subscription is left as is.
        if (!chatController.isEnabled()) {
            if (chatController.isSubscribed()) {
                chatController.resume();
            } else {
                chatController.subscribe(new MessageListener());
            }
        }
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter("com.lanvevo.shanliao.activity.LOCATION_RECEIVE_MESSAGE");
        // The status filter uses the same action that sendBroadcastMessage sets, with priority
        // -100, lower than the notice filter's 0.
        filter.setPriority(-100);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        BroadcastHub.getInstance().register(plReceiver, filter);

        // Matches the action that sendNoticeBroadcast sets.
        IntentFilter noticeFilter = new IntentFilter("ACTION_RECEIVED_NOTICE");
        noticeFilter.setPriority(0);
        noticeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        BroadcastHub.getInstance().register(noticeReceiver, noticeFilter);
    }

    private void registerStateListeners() {
        // Background and foreground transitions each get a callback that holds this service.
        AppStatusFacade.addListener(AppStatus.BACKGROUND, new ClearCacheCallback(this));
        AppStatusFacade.addListener(AppStatus.FOREGROUND, new LogoutCallback(this));
    }

    private void scheduleKeepAlive() {
        // Only when push is unavailable: a repeating wake-up alarm on elapsed realtime, first at
        // now + 296,000 ms and then every 296,000 ms, restarts this service with
        // ACTION_KEEPSERVICEALIVE; elapsed realtime does not shift when the wall clock is changed.
        if (PushManager.getInstance().isPushUnavailable()) {
            final Intent pollIntent = new Intent(this, MessageService.class);
            pollIntent.setAction("ACTION_KEEPSERVICEALIVE");
            final PendingIntent pendingIntent = PendingIntent.getService(this, 0, pollIntent, 0);
            final AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            long intervalMillis = 296000L;
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, pendingIntent);
        }
    }

    private void stopKeepAlive() {
        chatController.pause();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Dispatch is by action; an intent with an unknown action does nothing.
        // ACTION_SENDBROADCAST relays the int extra, default 0, as a status broadcast with empty
        // content.
        if ("ACTION_SENDBROADCAST".equals(intent.getAction())) {
            int type = intent.getIntExtra("INTENT_KEY_INT", 0);
            sendBroadcastMessage(type, "");
        } else if ("ACTION_DEBUG".equals(intent.getAction())) {
            // Uses TaskQueues.post, not postBehind as the other branches do.
            TaskQueues.post(new CacheCleanTask(this));
        } else if ("ACTION_KEEPSERVICEALIVE".equals(intent.getAction())) {
            // Keep-alive ticks act only for a user id above 0; scheduleAlarm arms no system alarm
            // below KitKat, and on those versions the tick also runs runPendingTask.
            if (CurrentUserManager.getInstance().getUserId() > 0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    MessageService.runPendingTask();
                }
                TaskQueues.postBehind(new CacheResetTask(this));
            }
        }
        // START_REDELIVER_INTENT is 3 and START_NOT_STICKY is 2, so the OR yields 3, the same
        // value as START_REDELIVER_INTENT alone.
        return START_REDELIVER_INTENT | START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Teardown follows onCreate's setup: the system receiver, then the hub receivers, then the
        // subscription pause, all before super.onDestroy.
        unregisterReceiver(networkReceiver);
        unregisterReceivers();
        stopKeepAlive();
        super.onDestroy();
    }

    private void unregisterReceivers() {
        BroadcastHub.getInstance().unregister(plReceiver);
        BroadcastHub.getInstance().unregister(noticeReceiver);
    }

    public static void start(Context context) {
        // The intent has no action, so it creates the service if needed and otherwise matches no
        // branch in onStartCommand.
        Intent startService = new Intent(context, MessageService.class);
        context.startService(startService);
    }

    private void sendBroadcastMessage(int type, String sendContent) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_INT", type);
        // Type 14 sends its content under INTENT_KEY_SEND_CONTENT only when non-empty; any other
        // type sends non-null content, even an empty string, under CHAT_PREFERENCE_MESSAGE_KEY.
        // E.g. (11, null) carries only the int, while (11, "") also carries an empty message.
        if (type == 14 && !StringUtils.isEmpty(sendContent)) {
            intent.putExtra("INTENT_KEY_SEND_CONTENT", sendContent);
        }
        if (sendContent != null && type != 14) {
            intent.putExtra("CHAT_PREFERENCE_MESSAGE_KEY", sendContent);
        }
        intent.setAction("com.lanvevo.shanliao.activity.LOCATION_RECEIVE_MESSAGE");
        BroadcastHub.getInstance().send(intent);
    }

    /**
     * Sender and text may be null here; PlNoticeBroadcastReceiver drops notices where either is
     * empty.
     */
    private void sendNoticeBroadcast(int type, String senderNickName, String commentText, int unReadCount) {
        Intent intent = new Intent();
        intent.putExtra("NOTICE_TYPE", type);
        intent.putExtra("SENDER_NICK_NAME", senderNickName);
        intent.putExtra("COMMENT_TEXT", commentText);
        intent.putExtra("UNREAD_COUNT", unReadCount);
        intent.setAction("ACTION_RECEIVED_NOTICE");
        BroadcastHub.getInstance().send(intent);
    }

    @Override
    public void onItemClick(PublishItem entity, View container, int position) {
        // Only publish items of type 1824 are handled: status 100 broadcasts a valid portrait and
        // finishes the item, status 99 broadcasts an invalid one and leaves it unfinished, and any
        // other status is ignored.
        if (entity.getType() == 1824) {
            switch (entity.getStatus()) {
                case 100:
                    sendPortraitUpdate(true);
                    entity.finish();
                    break;
                case 99:
                    sendPortraitUpdate(false);
                    break;
            }
        }
    }

    private void sendPortraitUpdate(boolean isValid) {
        Intent intent = new Intent();
        intent.setAction("im.pgy.activity.update_portrait");
        intent.putExtra("UPDATE_PROTRAIT_STATES", isValid);
        BroadcastHub.getInstance().send(intent);
    }

    @Override
    public void onItemRetry(PublishItem entity, int position) {

    }

    @Override
    public void onItemAction(PublishItem entity, int action, View container, int position) {

    }
}
