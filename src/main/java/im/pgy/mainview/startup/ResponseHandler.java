/*
 * Handles the reply to the key exchange request. On success it derives the AES key from the
 * payload and the loader's KeyExchange, then stores it and applies it to the SDK config. It then
 * continues to device registration. Any error code or exception reports failure through the
 * loader.
 */
package im.pgy.mainview.startup;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.b.a.PublicKeyModel;
import com.d.a.b.a.util.Logger;
import com.lanvevo.android.crypto.RsaKeyRing;
import com.lanvevo.android.sdk.EncryptionKeyStore;
import com.lanvevo.android.sdk.SdkInitializer;

import im.pgy.R;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtils;

/**
 * Handles the response to the key exchange request.
 */
class ResponseHandler implements RequestContext {
    final StartupLoader loader;

    ResponseHandler(StartupLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(NetEvent event) {
        // The cast assumes the reply to the key request is always a PublicKeyModel.
        PublicKeyModel model = (PublicKeyModel) event;
        switch (model.getResultCode()) {
        case 0:
            try {
                // keyHolder must already be set by StartupLoader.checkRegistration, which creates
                // it before sending the request.
                byte[] aesKey = loader.keyHolder.computeSecret(RsaKeyRing
                        .decryptSecondary(model.getPayload()));
                EncryptionKeyStore.getInstance().setKey(aesKey);
                SdkInitializer.handleConfig(aesKey);
                // Registration follows directly after the key is stored, without the logged-in
                // check.
                loader.requestRegistration();
            } catch (Exception e) {
                Logger.logException(e);
                loader.notifyFailed();
            }
            break;
        case 5:
            loader.notifyFailed();
            ToastUtils.showToast(loader.getContext(),
                    R.string.response_parameter_error);
            break;
        default:
            loader.notifyFailed();
            ErrorToaster.showResponseError(loader.getContext(), model);
            break;
        }
    }
}
