/*
 * Routes an incoming share to the publish or main screen, or to login. Callers set at most one URI
 * through a setter, which also fixes the share type; run() then reads the account token on an IO
 * thread and passes control to LaunchDecisionAction on the main thread. That action calls
 * openTarget or openLogin, and each of these starts the next activity and finishes this one.
 */
package im.pgy.mainview.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanvevo.android.cache.AppPreferences;

import im.pgy.R;
import im.pgy.login.LoginActivity;
import im.pgy.mainview.MainActivity;
import im.pgy.publish.PublishWithTagActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareHandler implements Runnable {

    private final Activity activity;

    private Uri imageUri;
    private Uri fileUri;
    private Uri openAppUri;


    /**
     * Stays NORMAL unless a setter runs. The last setter called wins: setImageUri then setFileUri
     * leaves FILE, so hasImage is false.
     */
    private ShareType shareType = ShareType.NORMAL;
    public ShareHandler(Activity activity) {
        this.activity = activity;
    }

    private void routeAfterLoad() {
        // The token is read off the main thread, and the result comes back on the main thread,
        // where starting activities is allowed.
        Observable.create(new UserTokenSource(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new LaunchDecisionAction(this));

    }

    final boolean hasImage() {
        // True only for an IMAGE share that also has a URI.
        return shareType == ShareType.IMAGE && imageUri != null;
    }
    final void openTarget() {
        Intent intent = new Intent();
        switch(shareType){
            // The IMAGE branch calls toString on imageUri, so it needs a non-null image URI.
            case IMAGE:
                intent.setClass(activity, PublishWithTagActivity.class);
                intent.putExtra("IS_FROM_EXTRA_SHARE", true);
                // A new task is requested for the image publish screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("iamge_uri", imageUri.toString());
                break;
            default:
                intent.setClass(activity, MainActivity.class);
                // Other share types go to the main screen, which receives the launching intent's
                // "key_message" extra.
                intent.putExtra("key_message", activity.getIntent().getSerializableExtra("key_message"));
                break;
        }
        // The target also receives the share type and an auto-login origin marker.
        intent.putExtra("INTENT_OUT_INTENT_TYPE", shareType);
        intent.putExtra("INTENT_KEY_FROM", "INTENT_VALUE_AUTO_LOGIN");
        activity.startActivity(intent);
        activity.finish();
        // Called right after starting the next activity and finishing this one, so the fade
        // animations apply to that switch.
        activity.overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
    }
    final void openLogin() {
        boolean openBycross = false;
        // Only image shares with a URI store it and launch login in a new task.
        if (imageUri != null && shareType == ShareType.IMAGE) {
            // Keep the shared image so it can be used after login
            AppPreferences.setCustomPreference("INTENT_OUT_INTENT_IMAGE", imageUri.toString());
            openBycross = true;
        }
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        if(openBycross) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("INTENT_BY_LOGOUT", true);
        activity.startActivity(intent);
        activity.finish();
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
        shareType = ShareType.FILE;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        shareType = ShareType.IMAGE;
    }

    public void setOpenAppUri(Uri openAppUri) {
        this.openAppUri = openAppUri;
        shareType = ShareType.OPEN_APP;
    }


    /**
     * As a Runnable, the routing can be posted to run later.
     */
    @Override
    public void run() {
        routeAfterLoad();
    }

}
