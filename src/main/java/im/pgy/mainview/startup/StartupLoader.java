/*
 * Runs the app's startup sequence when run is called. It first tells the listener to unregister
 * receivers. If encryption is enabled and no key is stored, it starts a key exchange whose reply,
 * through ResponseHandler, leads to registration. Otherwise it reports an existing login or
 * registers the device. Replies arrive in handler classes that call back into requestRegistration,
 * notifyLoggedIn and notifyFailed. Every listener callback goes through MainThreadPoster as a
 * small notifier Runnable.
 */
package im.pgy.mainview.startup;

import android.content.Context;

import com.app.sdk.lib.core.model.entity.RequestOwner;
import com.d.a.b.a.o.c.b.b.KeyInfo;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.type.UserType;
import com.d.b.a.facade.ChannelFacade;
import com.d.b.a.facade.ProfileFacade;
import com.app.client.app.feature.card.net.model.request.common.ReportPayload;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.crypto.KeyExchange;
import com.lanvevo.android.crypto.RsaKeyRing;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.lanvevo.android.sdk.EncryptionKeyStore;

import im.pgy.channel.ChannelManager;
import im.pgy.mainview.BaseActivity;
import im.pgy.mainview.PGYApplication;

public class StartupLoader implements Runnable {

    public static interface Listener {
        void unregisterReceivers();

        void onLoggedIn();

        void onFailed();
    }

    /**
     * Read by RegisterResponseHandler to check that the screen is alive and to start LoginActivity
     * from it.
     */
    BaseActivity activity;

    /**
     * May be null; hasListener then makes every notification a no-op.
     */
    Listener listener;

    /**
     * Set only in checkRegistration, before the key request is sent, and read by ResponseHandler
     * to compute the shared secret.
     */
    KeyExchange keyHolder;

    public StartupLoader(BaseActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void startSequence() {
        // The start notification is posted before any request goes out.
        notifyStart();
        checkRegistration();
    }

    /**
     * Negotiates an encryption key first if one is needed, otherwise checks
     * the auth state right away.
     */
    private void checkRegistration() {
        // A key exchange runs only when encryption is enabled and no key has been stored yet.
        if (EncryptionKeyStore.enabled
                && EncryptionKeyStore.getInstance().getKey() == null) {
            keyHolder = EncryptionKeyStore.getInstance().createCodec();
            byte[] rawKey = keyHolder.generatePublicValue();
            // The request carries the generated public value, passed through
            // RsaKeyRing.decryptSecondary and the key store's encode, together with the secondary
            // key hash.
            KeyInfo keyInfo = new KeyInfo(EncryptionKeyStore.getInstance()
                    .encode(RsaKeyRing.decryptSecondary(rawKey)),
                    RsaKeyRing.getSecondaryKeyHash());
            ProfileFacade.getInstance().sendRequest(new ResponseHandler(this),
                    keyInfo);
        } else {
            checkAuthState();
        }
    }

    private void checkAuthState() {
        // A logged-in user with a profile type other than UNKNOWN skips registration entirely.
        if (CurrentUserManager.getInstance().isLoggedIn()
                && ChannelFacade.getInstance().getCurrentProfile() != UserType.UNKNOWN) {
            notifyLoggedIn();
        } else {
            requestRegistration();
        }
    }

    /**
     * Reports the device id, model, ANDROID as the owner and the channel id; the reply goes to
     * RegisterResponseHandler.
     */
    final void requestRegistration() {
        String deviceId = CacheFactory.store.getDeviceId();
        String model = CacheFactory.store.getModel();
        ReportPayload body = new ReportPayload(deviceId, RequestOwner.ANDROID,
                model, ChannelManager.getInstance().getChannelId());
        ProfileFacade.getInstance().sendRequest(new RegisterResponseHandler(
                this), body);
    }

    /**
     * Uses the application context, so toasts do not depend on the activity.
     */
    final Context getContext() {
        return PGYApplication.getSharedContext();
    }

    private void notifyStart() {
        if (hasListener()) {
            MainThreadPoster.post(new StartNotifier(this));
        }
    }

    final void notifyLoggedIn() {
        if (hasListener()) {
            MainThreadPoster.post(new LoginNotifier(this));
        }
    }

    final void notifyFailed() {
        if (hasListener()) {
            MainThreadPoster.post(new FailureNotifier(this));
        }
    }

    private boolean hasListener() {
        return listener != null;
    }

    /**
     * The sequence runs on whichever thread calls run; only the listener callbacks are posted.
     */
    @Override
    public void run() {
        startSequence();
    }

}
