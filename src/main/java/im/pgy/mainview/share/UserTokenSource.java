/*
 * Observable source that emits the current account token once and then completes.
 */
package im.pgy.mainview.share;

import com.app.client.core.account.AccountManager;

import rx.Observable;
import rx.Subscriber;

class UserTokenSource implements Observable.OnSubscribe<String> {

    final ShareHandler handler;

    UserTokenSource(ShareHandler handler) {
        this.handler = handler;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        // Runs on whichever thread subscribes; ShareHandler subscribes on the IO scheduler.
        String token = AccountManager.getInstance().getToken();
        subscriber.onNext(token);
        subscriber.onCompleted();
    }
}
