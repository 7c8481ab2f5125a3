/*
 * Decides where a share launch goes once the token lookup has finished on the main thread. Image
 * shares need a logged-in, registered user, or the login screen opens. Other shares go to login
 * only when there is a saved session but no logged-in user.
 */
package im.pgy.mainview.share;

import com.lanvevo.android.cache.SessionCache;

import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.type.UserType;

import rx.functions.Action1;

class LaunchDecisionAction implements Action1<String> {

    final ShareHandler handler;

    LaunchDecisionAction(ShareHandler handler) {
        this.handler = handler;
    }


    @Override
    public void call(String s) {
        if (handler.hasImage()) {
            // Sharing an image requires a registered, logged-in user
            if (CurrentUserManager.getInstance().isLoggedIn()
                    && CurrentUserManager.getInstance().getUserType() == UserType.REGISTERED) {
                handler.openTarget();
            } else {
                handler.openLogin();
            }
        } else if (!CurrentUserManager.getInstance().isLoggedIn() && SessionCache.hasSession()) {
            handler.openLogin();

        } else {
            handler.openTarget();
        }
    }
}
