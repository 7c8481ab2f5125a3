/*
 * Shows the WeChat login screen and logs in through WechatLoginPresenter, first running a key
 * exchange when encryption is enabled and no session key exists. Clicks open the use agreement,
 * start login under the loading dialog, or open LoginActivity. The key-exchange request carries
 * the key pair as request data. LoginResponseCallback, returned from createSessionConfig, takes
 * that pair back, decrypts and stores the session key, and posts KeySavedRunnable. Two intent
 * flags set how the back key behaves.
 */
package im.pgy.login.thirdlogin;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.client.core.base.api.protocol.auth.RequestFactory;
import com.d.a.b.a.o.c.b.a.PublicKeyModel;
import com.d.a.b.a.o.c.b.b.KeyInfo;
import com.d.a.b.a.util.Logger;
import com.app.client.core.session.SessionListenerBase;
import com.app.client.core.session.SessionListener;
import com.d.b.a.facade.ProfileFacade;
import com.lanvevo.android.account.AccountManager;
import com.lanvevo.android.account.SessionKeyStore;
import com.lanvevo.android.cache.CacheHelper;
import com.lanvevo.android.security.crypto.CryptoUtil;
import com.lanvevo.android.security.crypto.KeyPair;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.lanvevo.android.sdk.EncryptionKeyStore;
import com.lanvevo.android.crypto.RsaKeyRing;

import im.pgy.R;
import im.pgy.login.LoginActivity;
import im.pgy.mainview.BaseActivity;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.LoadingDialog;
import im.pgy.utils.ToastUtil;

public class WechatLoginActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout wechatLoginButton;
    private TextView otherWayLoginView;
    private TextView useAgreementView;
    private boolean byLogout;
    private boolean needReturnBack;

    /**
     * Set in onCreate and never cleared in this class, so it refers to the latest created
     * instance, even after that instance is destroyed.
     */
    public static WechatLoginActivity instance;
    WechatLoginPresenter loginPresenter;

    private void bindClickListeners(View... buttons) {
        for (View view : buttons) {
            view.setOnClickListener(this);
        }
    }

    private void readIntentFlags() {
        // Both flags default to false, so without extras the back key falls through to default
        // handling.
        byLogout = getIntent().getBooleanExtra("INTENT_BY_LOGOUT", false);
        needReturnBack = getIntent().getBooleanExtra("NEED_RETURN_BACK", false);

    }

    private void initViews() {
        wechatLoginButton = (LinearLayout) findViewById(R.id.bt_wechat_login);
        otherWayLoginView = (TextView) findViewById(R.id.other_way_login);
        useAgreementView = (TextView)findViewById(R.id.tv_use_agreement);
        if (null != useAgreementView) {
            // setFlags replaces every paint flag with underline alone, which is why anti-aliasing
            // is turned back on below.
            useAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            useAgreementView.setText(R.string.pgy_use_agreement);
            useAgreementView.getPaint().setAntiAlias(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_wechat_login);
        initViews();
        readIntentFlags();
        bindClickListeners(wechatLoginButton, otherWayLoginView, useAgreementView);
        loginPresenter = new WechatLoginPresenter();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog left open by a pending login from outliving the activity.
        dismissProgress();
    }

    public void dismissProgress() {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }
    }

    @Override
    protected SessionListener createSessionConfig() {
        // This callback instance receives the key-exchange reply started in sendLoginRequest.
        return new LoginResponseCallback();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_use_agreement:
                openUseAgreement();
                break;
            case R.id.bt_wechat_login:
                // The dialog goes up before either branch; each failing path in
                // LoginResponseCallback dismisses it.
                LoadingDialog.show(WechatLoginActivity.this, false);
                loginWithWechat();
                break;
            case R.id.other_way_login:
                openActivity(LoginActivity.class, null);
                break;
        }
    }

    // Without a session key the key exchange runs first; otherwise the login goes on directly.
    private void loginWithWechat() {
        // The exchange runs only when encryption is enabled and the session key is still null; in
        // every other case the presenter logs in at once.
        if (!EncryptionKeyStore.enabled || AccountManager.getInstance().getSessionKey() != null) {
            loginPresenter.login();

        } else {
            sendLoginRequest();

        }
    }

    private void sendLoginRequest() {
        // The same pair must travel as request data, because the callback decrypts the reply with
        // its private half.
        KeyPair keyPair = AccountManager.getInstance().getKeyPair();
        byte[] publicKey = keyPair.getPublicKey();
        // The converted public key is encrypted through AccountManager and sent together with the
        // fingerprint of the key that wrapped it.
        final KeyInfo loginRequest = new KeyInfo(CryptoUtil.convert(AccountManager.getInstance().encrypt(CryptoUtil.convert(publicKey))), RsaKeyRing.getSecondaryKeyHash());
        // attachRequestData binds keyPair to this request so getRequestData can return it in
        // onKeyExchange.
        attachRequestData(ProfileFacade.getInstance().sendKeyExchange(RequestFactory.create(), loginRequest), keyPair);
    }

    private void openUseAgreement() {
        // This swaps the view's listener from this activity to a UseAgreementClickListener, so
        // later clicks on the view go there and no longer reach onClick.
        useAgreementView.setOnClickListener(new UseAgreementClickListener(this));
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // When both flags are set, byLogout wins and CacheHelper.exit runs instead of
        // onBackPressed.
        if (byLogout && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (LoadingDialog.isShowing()) {
                LoadingDialog.dismiss();
            }
            CacheHelper.exit(this);
            return true;
        }else if(needReturnBack && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if (LoadingDialog.isShowing()) {
                LoadingDialog.dismiss();
            }
            onBackPressed();
            // Returning true consumes the back key so the default handling does not run as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class LoginResponseCallback extends SessionListenerBase {
        final WechatLoginActivity activity = WechatLoginActivity.this;
        private LoginResponseCallback() {}

        @Override
        public void onKeyExchange(PublicKeyModel error) {
            super.onKeyExchange(error);
            // The request data is the KeyPair attached in sendLoginRequest.
            KeyPair keyPair = (KeyPair) getRequestData(error);
            switch (error.getResultCode()) {
                case 0:
                    try {
                        byte[] raw = keyPair.decrypt(error.getPublicKey());
                        // The key is set in memory and persisted, so a later loginWithWechat skips
                        // the exchange.
                        AccountManager.getInstance().setSessionKey(raw);
                        SessionKeyStore.save(raw);

                        MainThreadPoster.post(new KeySavedRunnable(this));

                    } catch (Exception e) {
                        Logger.error(e);
                        LoadingDialog.dismiss();
                        ToastUtil.show(WechatLoginActivity.this, getString(R.string.response_parameter_error));
                    }
                    break;
                // Code 5 gets the same parameter-error toast as a decryption failure; any other
                // non-zero code is passed to ErrorToaster with the model.
                case 5:
                    LoadingDialog.dismiss();
                    ToastUtil.show(WechatLoginActivity.this, getString(R.string.response_parameter_error));
                    break;
                default:
                    LoadingDialog.dismiss();
                    ErrorToaster.showResponseError(WechatLoginActivity.this, error);
            }
        }
    }

}
