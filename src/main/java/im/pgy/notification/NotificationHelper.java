/*
 * Builds the single comment-notice notification and keeps the launcher badge count in step with
 * it. createNotification assembles a builder and returns null when the content is incomplete. It
 * adds sound, vibration and lights only when both the caller's flag and the stored user setting
 * allow them. showNotification then posts the notification under a fixed id after a 100 ms
 * throttle. It updates the badge through a Sony-specific broadcast, or through a generic broadcast
 * run as a background task. The throttle time is shared state that ResetTimeCallback zeroes when
 * the foreground listener's stop is called.
 */
package im.pgy.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.sdk.main.app.status.AppStatus;
import com.sdk.main.app.status.AppStatusFacade;
import com.d.a.b.a.scheduling.Tasks;
import com.d.a.b.a.util.StringUtils;
import com.example.app.core.model.notice.CommentNotice;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.SystemHelpers;
import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.mainview.postnotify.NotificationActivity;
import im.pgy.utils.BadgeFormatter;

import java.util.List;

public class NotificationHelper {
    private Context context = ContextUtils.getSharedContext();
    /**
     * Fetched lazily on the first showNotification that gets past the throttle, then reused.
     */
    private NotificationManager notificationManager;

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM makes that
     * one-time initialization thread-safe, so exactly one helper exists.
     */
    private static class InstanceHolder{
        public static final NotificationHelper instance = new NotificationHelper();
    }

    private NotificationHelper(){
        // Runs once per process because the constructor runs only for the single instance, so the
        // throttle reset listener is registered once.
        AppStatusFacade.addListener(AppStatus.FOREGROUND, new ResetTimeCallback(this));
    }

    public static NotificationHelper getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Queries every activity that handles MAIN with the LAUNCHER category and returns the first
     * whose package matches ours, ignoring case. It returns null when none matches or the lookup
     * throws, and the badge extras then carry a null class name.
     */
    private static String getLauncherActivityName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo ri : infos) {
                if (ri.activityInfo.applicationInfo.packageName
                        .equalsIgnoreCase(context.getPackageName())) {
                    return ri.activityInfo.name;
                }
            }
            return null;
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Sends the generic badge broadcast, naming this package and its launcher activity so the
     * launcher knows which icon to update.
     */
    void updateLauncherBadge(long count) {
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Clamps to 999 before narrowing to int: 1500 becomes 999, while 42 stays 42, and values
        // at or below 999, including 0, pass through unchanged.
        int i = Integer.parseInt(String.valueOf(count > 999 ? 999 : count));
        badge.putExtra("badge_count", i);
        badge.putExtra("badge_count_package_name", context.getPackageName());
        badge.putExtra("badge_count_class_name", getLauncherActivityName(context));
        context.sendBroadcast(badge);
    }

    /**
     * Lights go on when either the sound or the vibrate setting is on; both settings default to
     * true when never saved.
     */
    private void setLights(NotificationCompat.Builder builder) {
        SharedPreferences sPreferences = context.getSharedPreferences("myself_setting", Context.MODE_PRIVATE);
        boolean sound = sPreferences.getBoolean("KEY_SOUND", true);
        boolean vibrate = sPreferences.getBoolean("KEY_VIBRATE", true);
        if (sound || vibrate) {
            // ARGB colour, lit for 300 ms and then dark for 1000 ms in each cycle.
            builder.setLights(0xff00b1f8, 300, 1000);
        }
    }

    /**
     * Sets the ticker, title and text, and a tap intent that opens cls in a new task, clearing any
     * activities above it if it is already in the stack.
     */
    private void setNotificationContent(NotificationCompat.Builder builder, String content, Class<?> cls, long newCount) {
        builder.setTicker(content);
        Intent intent = new Intent();
        intent.setClass(context, cls);
        // A fixed request code with FLAG_UPDATE_CURRENT means every notification reuses one
        // PendingIntent, which is updated in place rather than duplicated.
        int requestCode = -1;
        int flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.setFlags(flag);
        String badgeText = null;
        // Only a positive count adds the suffix: newCount 5 gives the app title followed by the
        // formatted count in parentheses, while 0 leaves the plain title.
        if (newCount > 0) {
            badgeText = String.format(context.getString(R.string.notification_news_count_format), BadgeFormatter.formatLargeCount999((int) newCount));
        }
        String title = context.getString(R.string.shanliao_message);
        if (badgeText != null) {
            title += "(" + badgeText + ")";
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(title);
        builder.setContentText(content);
    }

    /**
     * Returns false without touching the builder when the nickname or content is empty or the
     * builder is null. For the three handled notice types, the body text becomes "nickname:
     * content".
     */
    private boolean fillContent(NotificationCompat.Builder builder, int noticeType, String nickname, String content, int badgeCount) {
        boolean succ = false;
        if (StringUtils.isEmpty(nickname) || StringUtils.isEmpty(content) || builder == null) {
            return succ;
        }
        String text = null;
        CommentNotice.CommentNoticeType type = CommentNotice.CommentNoticeType.from(noticeType);
        switch (type) {
            case NEW_COMMENT_ON_MY_CARD:
                text = new StringBuilder(nickname).append(": ").append(content).toString();
                break;
            case NEW_REPLY_MY_COMMENT_IN_MY_CARD:
                text = new StringBuilder(nickname).append(": ").append(content).toString();
                break;
            case NEW_REPLY_MY_COMMENT_IN_OTHERS_CARD:
                text = new StringBuilder(nickname).append(": ").append(content).toString();
                break;
            default:
                break;
        }
        setNotificationContent(builder, text, NotificationActivity.class, badgeCount);
        succ = true;
        return succ;
    }

    /**
     * Sony launchers read their own broadcast. The badge is shown only for a positive count, and
     * the message is the count as text clamped to 999, so 0 hides the badge and 1200 shows 999.
     */
    private void updateSonyBadge(long count){
        // Sony launcher badge
        Intent intentShow = new Intent();
        boolean counted = count > 0;
        intentShow.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", counted);
        intentShow.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        intentShow.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", getLauncherActivityName(context));
        intentShow.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count > 999 ? 999 : count));
        intentShow.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        context.sendBroadcast(intentShow);
    }

    /**
     * A sound is attached only when the stored sound setting is on (default true); the URI points
     * at a resource inside this package.
     */
    private void setSound(NotificationCompat.Builder builder) {
        SharedPreferences sPreferences = context.getSharedPreferences("myself_setting", Context.MODE_PRIVATE);
        boolean checked = sPreferences.getBoolean("KEY_SOUND", true);
        if (checked) {
            String packageName = SystemHelpers.PackageHelper.getPackageName(context);
            Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/2131230725");
            builder.setSound(uri);
        }
    }

    /**
     * Main-thread callback that showNotification cancels before each post; cancelPendingRunnable
     * removes it from the queue and clears the field.
     */
    private Runnable pendingRunnable = null;

    private void cancelPendingRunnable(){
        if(pendingRunnable != null){
            MainThreadPoster.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    /**
     * Vibration pattern of no delay followed by 200 ms of vibration, applied only when the vibrate
     * setting is on (default true).
     */
    private void setVibration(NotificationCompat.Builder builder) {
        SharedPreferences sPreferences = context.getSharedPreferences("myself_setting", Context.MODE_PRIVATE);
        boolean checked = sPreferences.getBoolean("KEY_VIBRATE", true);
        long[] virates = {0, 200};
        if (checked) {
            builder.setVibrate(virates);
        }
    }

    /**
     * Returns null when fillContent rejects the input, so callers must expect null;
     * showNotification ignores null. Sound, vibration and lights each need both their flag here
     * and the matching stored setting.
     */
    public Notification createNotification(int noticeType, String nickname, String content, int newCount, boolean sound, boolean vibrate, boolean flashLights){
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(PGYApplication.getSharedContext());
        if (Build.VERSION.SDK_INT > 20) {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        }
        if (sound) {
            setSound(notificationBuilder);
        }

        if (vibrate) {
            setVibration(notificationBuilder);
        }

        if(flashLights){
            setLights(notificationBuilder);
        }

        Notification notification = null;
        boolean succ = fillContent(notificationBuilder, noticeType, nickname, content, newCount);
        if(succ){
            notification = notificationBuilder.build();
            return notification;
        }

        return notification;
    }

    /**
     * Time of the last posted notification; it is package-visible so that ResetTimeCallback can
     * zero it.
     */
    long lastNotifyTime = 0L;
    public void showNotification(Notification notification, long newCount){
        if (notification == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Drops calls that arrive within 100 ms of the previous post: with calls at 1000 and 1050
        // ms, only the first shows. The time is recorded only after notify, so dropped calls don't
        // extend the window.
        if(now - lastNotifyTime < 100){
            return;
        }
        cancelPendingRunnable();
        if(notificationManager == null){
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Sony devices get their badge broadcast on this thread; other devices queue the generic
        // broadcast as a background task.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if(manufacturer.contains("sony")){
            updateSonyBadge(newCount);
        }else{
            Tasks.execute(new BadgeUpdateTask(this, newCount));
        }

        // The fixed id 100 makes each post replace the previous notification instead of adding
        // another one.
        notificationManager.notify(100, notification);
        lastNotifyTime = now;
    }

    /**
     * Clears the badge the same way showNotification sets it, choosing the Sony or the generic
     * path by manufacturer.
     */
    public void resetBadge(){
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if(manufacturer.contains("sony")){
            updateSonyBadge(0);
        }else{
            Tasks.execute(new ResetBadgeTask(this));
        }
    }
}
