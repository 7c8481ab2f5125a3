/*
 * Both checks read CurrentUserManager on every call, so a logged-in user of any type other than
 * REGISTERED is treated like a guest. The NEED_RETURN_BACK extra is what asks the login screen to
 * return, and both paths use the same slide transition.
 */
package im.pgy.utils;

import android.app.Activity;
import android.content.Intent;

import com.example.app.core.model.type.UserType;
import com.example.app.core.model.user.CurrentUserManager;

import im.pgy.R;
import im.pgy.login.LoginActivity;

/**
 * Screens of one's own data open only for a registered, logged-in user; anyone else is sent to
 * the login screen, which comes back here afterwards.
 */
public class LoginGuard {

    public static void startActivityIfLoggedIn(Activity activity, Class<?> target) {
        Intent intent;
        if (CurrentUserManager.getInstance().isLoggedIn()
                && CurrentUserManager.getInstance().getUserType() == UserType.REGISTERED) {
            intent = new Intent(activity, target);
        } else {
            intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("NEED_RETURN_BACK", true);
        }
        activity.startActivity(intent);
        // Must come right after startActivity so that it applies to the transition just begun.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
