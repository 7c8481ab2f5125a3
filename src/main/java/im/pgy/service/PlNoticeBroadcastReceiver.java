/*
 * Turns comment-notice broadcasts from MessageService into system notifications, but only while
 * push is unavailable, reading the sound and vibration choices from the current user's settings
 * when each notice arrives.
 */
package im.pgy.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.example.app.core.model.notice.CommentNotice.CommentNoticeType;
import com.d.a.b.a.util.StringUtils;

import im.pgy.messagepush.PushManager;
import im.pgy.notification.NotificationHelper;

public class PlNoticeBroadcastReceiver extends BroadcastReceiver {

    private boolean isVibrationEnabled() {
        return ((NotificationSettings) CurrentUserManager.getInstance().getSettings()).isVibrationEnabled();
    }

    private boolean isSoundEnabled() {
        return ((NotificationSettings) CurrentUserManager.getInstance().getSettings()).isSoundEnabled();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While push is available, every notice is ignored here.
        if (intent != null && PushManager.getInstance().isPushUnavailable()) {
            int noticeType = intent.getIntExtra("NOTICE_TYPE", 0);
            String senderNickName = intent.getStringExtra("SENDER_NICK_NAME");
            String commentText = intent.getStringExtra("COMMENT_TEXT");
            // The unread count defaults to -1 when the extra is absent.
            int unReadCount = intent.getIntExtra("UNREAD_COUNT", -1);
            // A notice is shown only for a type other than UNKNOWN or CUSTOM with a non-empty
            // sender and text; an absent type extra becomes 0 before CommentNoticeType.from maps
            // it.
            if (CommentNoticeType.from(noticeType) != CommentNoticeType.UNKNOWN && CommentNoticeType.from(noticeType) != CommentNoticeType.CUSTOM && !StringUtils.isEmpty(senderNickName) && !StringUtils.isEmpty(commentText)) {
                final Notification notification = NotificationHelper.getInstance().createNotification(noticeType, senderNickName, commentText, unReadCount, isSoundEnabled(), isVibrationEnabled(), false);
                // createNotification can return null, and then nothing is shown.
                if (notification != null) {
                    NotificationHelper.getInstance().showNotification(notification, unReadCount);
                }
            }
        }
    }
}
