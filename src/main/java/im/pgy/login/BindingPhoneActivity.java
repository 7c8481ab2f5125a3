/*
 * Binds a phone number for a user who arrived from a third-party login, then hands off to
 * registration. Phone digits are shown in 3-4-4 groups, and the country picker result changes the
 * dialing code and validation rules. Requesting a code or submitting may first need a key exchange
 * when encryption is enabled and no session key exists. In that case requestType records which
 * step to resume, and PhoneAuthCallback receives the exchange reply. Once a code is requested, a
 * Timer ticks once a second against RequestThrottle. It blocks re-requests for two minutes and
 * then triggers a voice verification call. startRegistWithThirdLogin passes the phone, country
 * code and captcha on to RegistActivity.
 */
package im.pgy.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.client.app.feature.card.net.model.request.common.ActionRequest;
import com.client.core.base.api.protocol.auth.RequestFactory;
import com.d.a.b.a.o.c.b.a.PublicKeyModel;
import com.d.a.b.a.o.c.b.b.KeyInfo;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.app.client.core.session.SessionListenerBase;
import com.app.client.core.session.SessionListener;
import com.d.b.a.facade.ProfileFacade;
import com.lanvevo.android.security.crypto.CryptoUtil;
import com.lanvevo.android.security.crypto.KeyPair;
import com.lanvevo.android.account.AccountManager;
import com.lanvevo.android.cache.net.KeyboardUtil;
import com.lanvevo.android.cache.helper.UrlEncoder;
import com.lanvevo.android.model.PhoneInfo;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.lanvevo.android.sdk.EncryptionKeyStore;
import com.lanvevo.android.crypto.RsaKeyRing;
import com.d.a.b.a.model.MeasurementImpl;
import com.client.core.base.api.protocol.auth.code.VerificationChannel;

import im.pgy.R;
import com.d.a.b.a.scheduling.Tasks;
import im.pgy.login.thirdlogin.ThirdLoginUser;
import im.pgy.mainview.BaseActivityWithBack;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.LoadingDialog;
import im.pgy.utils.ToastUtil;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 第三方登陆绑定号码界面
 */

public class BindingPhoneActivity extends BaseActivityWithBack {

    /**
     * Set by adjustCursor from each edit and used by formatPhoneNumber to restore the selection
     * after reformatting.
     */
    private int cursorPosition;

    ImageView clearButton;
    EditText phoneInput, codeInput;
    private TextView getCodeButton;
    private RelativeLayout nextLayout;
    TextView countdownView;
    TextView districtNoView;
    private TextView countryNameView;
    private LinearLayout countrySelectLayout;
    /**
     * Filled by requestRegisterCheck; verifyPhoneNumber later reads the phone and country code
     * from it.
     */
    private PhoneInfo phoneInfo = new PhoneInfo();
    String phoneNumber;
    boolean phoneValid = false;
    /**
     * Dialing code, updated from the country picker. It decides which rule isValidInput applies
     * and is converted by parseCountryCode.
     */
    String countryCode = "+86";
    /**
     * Replaced by the typed code in requestVerificationCode whenever the code field is not empty.
     */
    String authCode = "123456";
    Timer resendTimer;
    /**
     * Two minutes: the window during which updateCountdown blocks another code request.
     */
    final long timeoutMillis = 120000L;
    /**
     * Records which flow to resume after a key exchange: checkDeviceThenRequest sets getCode and
     * checkDeviceForRegister sets register.
     */
    CodeRequestType requestType = CodeRequestType.getCode;
    /**
     * validateAndSubmit rejects any code whose length differs from this.
     */
    private final int codeLength = 5;
    ThirdLoginUser thirdLoginUser;
    /**
     * Key under which RequestThrottle tracks the time since the last code request.
     */
    String throttleKey = "";
    boolean codeRequested = false;
    boolean phoneRegistered = false;

    /** Called when the activity is first created. */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before bindListeners, because listeners are attached to views found
        // there. The delayed init runs 200 ms later on a Timer thread.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        setActionBarHidden(true);
        initViews();
        readIntentData();
        scheduleDelayedInit();
        bindListeners();
    }

    private void readIntentData() {
        // thirdLoginUser stays null when the launching intent has no such extra.
        if (getIntent().getSerializableExtra("THIRD_LOGIN_USER_DATA") != null) {
            thirdLoginUser = (ThirdLoginUser) getIntent().getSerializableExtra("THIRD_LOGIN_USER_DATA");
        }
    }

    private void scheduleDelayedInit() {
        Timer timer = new Timer();
        timer.schedule(new DelayedInitTask(this), 200L);
    }

    private void initViews() {

        phoneInput = (EditText) findViewById(R.id.etUserName);
        codeInput = (EditText) findViewById(R.id.etVerification);
        // A background color of 0 is fully transparent.
        phoneInput.setBackgroundColor(0);
        codeInput.setBackgroundColor(0);

        nextLayout = (RelativeLayout) findViewById(R.id.mGoNextLayout);

        countdownView = (TextView) findViewById(R.id.tvTimeCount);
        getCodeButton = (TextView) findViewById(R.id.getVerificationBt);
        countdownView.setVisibility(View.INVISIBLE);
        districtNoView = (TextView) findViewById(R.id.tvDistrictNo);
        countryNameView = (TextView) findViewById(R.id.tvSelectCountry);
        countrySelectLayout = (LinearLayout) findViewById(R.id.llSelectCountry);
        clearButton = (ImageView) findViewById(R.id.iv_del);
        if (clearButton != null) {
            clearButton.setVisibility(View.GONE);
        }
        ImageView backButton = (ImageView) findViewById(R.id.bt_back);
        if (backButton != null) {
            backButton.setOnClickListener(new BackClickListener(this));
        }
    }

    private void bindListeners() {
        countrySelectLayout.setOnClickListener(new SelectCountryClickListener(this));

        nextLayout.setOnClickListener(new NextClickListener(this));

        getCodeButton.setOnClickListener(new GetCodeClickListener(this));

        codeInput.addTextChangedListener(new VerificationTextWatcher(this));
        phoneInput.addTextChangedListener(new CodeTextWatcher(this));

    }

    final void clearPhoneNumber() {
        phoneInput.setText(String.valueOf(""));
        resetVerificationState();
    }

    /**
     * Restores the get-code button, stops any running countdown and hides the countdown text.
     */
    final void resetVerificationState() {
        getCodeButton.setVisibility(View.VISIBLE);
        getCodeButton.setText(R.string.get_verification_code);
        getCodeButton.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.white));
        getCodeButton.setClickable(true);
        cancelCountdown();
        countdownView.setVisibility(View.INVISIBLE);
    }

    /**
     * Checks run in order and the first failure shows a toast and stops: empty phone, invalid
     * phone, empty code, no code requested, number already registered, then wrong code length.
     * Only when all pass does it show the loading dialog and go on. For example, "138-1234-5678"
     * becomes 11 digits starting with 1, which passes for +86.
     */
    final void validateAndSubmit() {
        String tel = phoneInput.getText().toString().replace("-", "");
        if (StringUtils.isEmpty((CharSequence) tel)) {
            ToastUtil.show(BindingPhoneActivity.this, getResources().getString(R.string.login_plsinput_phonenumber));
            return;
        }
        if (!isValidInput(countryCode, tel)) {
            ToastUtil.show(BindingPhoneActivity.this, getResources().getString(R.string.login_plsinput_currentphonenumber));
            return;
        }
        // This local shadows the authCode field, which is updated only later in
        // requestVerificationCode.
        String authCode = codeInput.getText().toString();
        if (StringUtils.isEmpty((CharSequence) authCode)) {
            ToastUtil.show(BindingPhoneActivity.this, getResources().getString(R.string.toast_regist_plsinput_authcode));
            return;
        }
        if (!codeRequested) {
            ToastUtil.show(this, "\u8bf7\u70b9\u51fb\u6309\u94ae\u83b7\u53d6\u9a8c\u8bc1\u7801");
            return;
        }

        //判断手机号是否已注册
        if (phoneRegistered) {
            ToastUtil.show(this, getString(R.string.phone_number_has_used));
            return;
        }
        if (authCode.length() != codeLength) {
            ToastUtil.show(BindingPhoneActivity.this, getResources().getString(R.string.toast_regist_getauthcode_lenth_error));
            return;
        }
        LoadingDialog.show(this, true);
        checkDeviceForRegister();
    }


    /**
     * Recomputes phoneValid from the current text with the dashes removed.
     */
    final void updatePhoneValidity() {
        String tel = phoneInput.getText().toString().replace("-", "");
        if (isValidInput(countryCode, tel)) {
            phoneValid = true;
        } else {
            phoneValid = false;
        }
    }

    final void onGetCodeClicked() {
        checkDeviceThenRequest();
    }

    final void startCodeRequest() {
        requestVerificationCode();
    }


    private void requestVerificationCode() {
        // The number is stored without the 3-4-4 separators.
        phoneNumber = phoneInput.getText().toString().replace("-", "");
        String inputCode = codeInput.getText().toString();
        if (!StringUtils.isEmpty((CharSequence) inputCode)) {
            authCode = inputCode;
        }

        Tasks.runInBackground(new SendCodeTask(this));
    }

    private void checkDeviceThenRequest() {
        // With encryption on and no session key, a key exchange happens first and the callback
        // resumes the code request. Otherwise the registration check runs directly.
        if (EncryptionKeyStore.enabled && AccountManager.getInstance().getSessionKey() == null) {
            requestType = CodeRequestType.getCode;
            sendDeviceRequest();
        } else {
            requestRegisterCheck();
        }
    }

    private void sendDeviceRequest() {
        // Creates a new key pair, encrypts its encoded key id and sends it with the secondary key
        // hash. The key pair is attached to the request so onKeyExchange can retrieve it and set
        // the server's public key.
        KeyPair keyPair = AccountManager.getInstance().createKeyPair();
        byte[] keyID = keyPair.getKeyId();
        KeyInfo request = new KeyInfo(CryptoUtil.encode(AccountManager.getInstance().encrypt(CryptoUtil.encode(keyID))), RsaKeyRing.getSecondaryKeyHash());
        attachRequestData(ProfileFacade.getInstance().sendKeyExchange(RequestFactory.create(), request), keyPair);
    }

    final void requestRegisterCheck() {
        phoneNumber = phoneInput.getText().toString().replace("-", "");
        // phoneInfo must be filled before RegistCheckTask runs, because verifyPhoneNumber later
        // reads it.
        phoneInfo.setPhone(phoneNumber);
        phoneInfo.setCountryCode(countryCode);
        Tasks.runInBackground(new RegistCheckTask(this));
    }

    private void checkDeviceForRegister() {
        // Same gate as checkDeviceThenRequest, but it records register so the exchange reply
        // resumes the submit path.
        if (EncryptionKeyStore.enabled && AccountManager.getInstance().getSessionKey() == null) {
            requestType = CodeRequestType.register;
            sendDeviceRequest();
        } else {
            startCodeRequest();
        }
    }

    final String buildCacheKey() {
        // Joins the URL-encoded code and the raw phone text, separators included, with a comma
        // after a fixed prefix.
        return "LoginActivity" + UrlEncoder.encode(codeInput.getText().toString()) + "," + UrlEncoder.encode(phoneInput.getText().toString());
    }


    final void cancelCountdown() {
        // Nulling the field after cancel lets later calls treat the countdown as stopped.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    final void startCountdown() {
        // Any previous timer is cancelled first, so only one countdown ticks at a time.
        cancelCountdown();
        resendTimer = new Timer();
        CountdownTask task = new CountdownTask(this);

        // The first tick runs immediately and then one runs every second.
        resendTimer.schedule(task, 0, 1000);
    }

    final void updateCountdown() {
        // 两分钟内不能重新获取验证码
        int timeToNextRequest = (int) (timeoutMillis - RequestThrottle.getInstance().getElapsedTime(throttleKey)) / 1000;
        // While the two-minute window is still open, the countdown text is shown and the get-code
        // button is hidden and disabled.
        if (!RequestThrottle.getInstance().isIntervalElapsed(throttleKey, timeoutMillis)) {
            String countdownText = String.format(getString(R.string.we_will_call_you_after), formatCountdown(timeToNextRequest));
            countdownView.setText(countdownText);
            getCodeButton.setVisibility(View.INVISIBLE);
            getCodeButton.setClickable(false);
        } else if (timeToNextRequest < 0) {
            cancelCountdown();
            resetCodeButton();
            verifyPhoneNumber();
        }
    }

    private void resetCodeButton() {
        getCodeButton.setVisibility(View.VISIBLE);
        getCodeButton.setText(R.string.get_verification_code);
        countdownView.setText("");
        getCodeButton.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.white));
        getCodeButton.setClickable(true);
    }

    /**
     * Builds a voice-channel verification request from the phone and country code stored in
     * phoneInfo.
     */
    private void verifyPhoneNumber() {
        ActionRequest request;
        try {
            String phone = phoneInfo.getPhone();
            String countryCode = phoneInfo.getCountryCode();
            // A number that does not parse as a long, or a bad country code, lands in the catch
            // block. That block restores the button, hides the countdown and shows an error toast
            // without sending anything.
            long mobile = Long.parseLong(phone);
            request = new ActionRequest(new MeasurementImpl(parseCountryCode(countryCode), mobile), VerificationChannel.Type.VOICE);
        } catch (NumberFormatException e) {
            Logger.log(e);
            getCodeButton.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.INVISIBLE);
            getCodeButton.setText(R.string.get_verification_code);
            ToastUtil.show(BindingPhoneActivity.this, getString(R.string.toast_regist_phonenumber_error));
            return;
        }
        Tasks.runInBackground(new VerifyPhoneTask(this, request));
    }

    /**
     * Defaults to 86 when the code is empty or shorter than two characters, and strips any plus
     * sign. So "+44" gives 44 and "+1" gives 1. A non-numeric code throws NumberFormatException.
     */
    int parseCountryCode(String code) {
        int countryCode = 86;
        if (!StringUtils.isEmpty((CharSequence) code) && code.length() >= 2) {
            countryCode = Integer.parseInt(code.contains("+") ? code.replace("+", "") : code);
        }
        return countryCode;
    }


    /**
     * Acts only for edits that replaced at most one character. The cursor goes to just after the
     * inserted text. When that lands on 4 or 9 and nothing was deleted, it moves one more place to
     * step past the dash that formatting inserts. For example, typing a fourth digit at position 3
     * gives 4, then 5, which is right after "138-0".
     */
    final void adjustCursor(int start, int before, int count) {
        if (before <= 1) {
            cursorPosition = start + count;
            if (cursorPosition == 4 || cursorPosition == 9) {
                if (before != 1) {
                    cursorPosition++;
                }
            }
        }
    }


    // 按 3-4-4 的格式插入分隔符
    void formatPhoneNumber(Editable s) {
        // Strips the dashes and then either leaves text already in 3-4-4 form alone or rebuilds
        // it. For example, "13812345" becomes "138-1234-5" and 11 digits become "138-1234-5678".
        // The early returns for already-formatted text keep the setText below from repeatedly
        // rewriting the same content.
        String content = s.toString();
        String phoneNo = content;
        if (content.contains("-")) {
            phoneNo = content.replace("-", "");
        }
        if (phoneNo.length() < 4 || phoneNo.length() > 7) {
            if (phoneNo.length() <= 7) {
                // Handles a deletion that leaves three digits followed by a dash by dropping the
                // trailing dash.
                if (phoneNo.length() == 3 && content.length() == 4) {
                    phoneInput.setText(phoneNo);
                    cursorPosition = cursorPosition < phoneNo.length() ? cursorPosition : phoneNo.length();
                    phoneInput.setSelection(cursorPosition);
                }
                return;
            }
            if (content.length() - phoneNo.length() == 2 && content.substring(3, 4).equals("-") && content.substring(8, 9).equals("-")) {
                return;
            }
        } else if (content.length() - phoneNo.length() == 1 && content.substring(3, 4).equals("-")) {
            return;
        }
        // Fewer than four digits are left ungrouped, four to seven digits get one dash after the
        // third, and seven or more get both dashes.
        if (phoneNo.length() <= 3 || phoneNo.length() > 7) {
            if (phoneNo.length() >= 7) {
                phoneNo = phoneNo.substring(0, 3) + "-" + phoneNo.substring(3, 7) + "-" + phoneNo.substring(7);
            }
        } else {
            phoneNo = phoneNo.substring(0, 3) + "-" + phoneNo.substring(3);
        }
        phoneInput.setText(phoneNo);
        // The restored cursor is clamped to the new text length so setSelection stays in range.
        cursorPosition = cursorPosition < phoneNo.length() ? cursorPosition : phoneNo.length();
        phoneInput.setSelection(cursorPosition);
    }


    /**
     * For +86, the number must be exactly 11 digits starting with 1. Any other country only needs
     * at least six characters.
     */
    private boolean isValidInput(String countryCode, String tel) {
        boolean validity = false;
        if ("+86".equals(countryCode)) {
            Pattern pattern = Pattern.compile("^(1)\\d{10}$");
            Matcher matcher = pattern.matcher(tel);
            validity = matcher.matches();
        } else {
            validity = tel.length() >= 6;
        }
        return validity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any other result just hides the loading dialog.
        if (resultCode != -1) {
            hideLoading();
            return;
        }

        switch (requestCode) {
            case 256:
                // This result carries a Country as JSON. A null parse leaves the current country
                // unchanged.
                Country countryItem = Country.fromJsonString(data.getStringExtra("INTENT_KEY_STRING"));
                if (countryItem != null) {
                    districtNoView.setText(countryItem.code);
                    countryNameView.setText(countryItem.name);
                    countryCode = countryItem.code;
                }
                break;
        }

        // After any accepted result, a +86 number is reformatted into groups, or given the hint
        // when empty. For other countries, the dashes are removed.
        if ("+86".equals(districtNoView.getText().toString())) {
            if (phoneInput.getText().toString().length() == 0) {
                phoneInput.setHint(getResources().getString(R.string.login_hint));
            } else {
                formatPhoneNumber(phoneInput.getText());
            }
        } else {
            String tel = phoneInput.getText().toString().replace("-", "");
            phoneInput.setText(tel);
        }
    }


    public void startRegistWithThirdLogin(ThirdLoginUser thirdLoginUser) {
        // Passes the third-party user, the dash-free phone, the numeric country code and the
        // captcha to RegistActivity, then closes this screen.
        Intent intent = new Intent(BindingPhoneActivity.this, RegistActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("THIRD_LOGIN_USER_DATA", thirdLoginUser);
        intent.putExtra("IS_THIRD_LOGIN", true);
        intent.putExtras(bundle);
        intent.putExtra("MOBILE_MUN", phoneNumber);
        intent.putExtra("COUNTRYCODE", parseCountryCode(countryCode));
        intent.putExtra("CAPTCHA", authCode);
        startActivity(intent);
        finish();
    }


    public String formatCountdown(int totalSeconds) {
        // For example, 75 seconds gives 1 minute and 15 seconds, formatted as 01:15.
        int minutes = (int) Math.floor(totalSeconds / 60);
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    protected SessionListener createSessionConfig() {
        return new PhoneAuthCallback();
    }

    @Override
    protected String getActionBarTitle() {
        return "";
    }


    public void hideLoading() {
        // Dismisses the dialog only when it is showing, so extra calls do nothing.
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }
    }

    enum CodeRequestType {
        getCode, register
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden for both fields before the activity pauses.
        KeyboardUtil.hideKeyboard(phoneInput);
        KeyboardUtil.hideKeyboard(codeInput);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog still showing when the screen is destroyed.
        hideLoading();
    }

    /**
     * 设备登录请求的回调
     */
    class PhoneAuthCallback extends SessionListenerBase {
        /**
         * Receives the key exchange replies for this screen and exposes the enclosing activity as
         * a field.
         */
        final BindingPhoneActivity activity = BindingPhoneActivity.this;

        private PhoneAuthCallback() {
        }

        @Override
        public void onKeyExchange(PublicKeyModel response) {
            super.onKeyExchange(response);
            // Gets back the KeyPair that sendDeviceRequest attached to the request.
            KeyPair keyPair = (KeyPair) BindingPhoneActivity.this.getRequestData(response);

            switch (response.getResultCode()) {
                // On success, the server public key is stored in the key pair and the resume step
                // is posted to the main thread; any exception there is only logged. Codes 5 and 11
                // show a parameter-error or banned toast, and other codes get the generic
                // response-error toast.
                case 0:
                    try {
                        keyPair.setKey(response.getPublicKey());
                        MainThreadPoster.post(new AuthSuccessTask(this));

                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    break;
                case 5:
                    ToastUtil.show(BindingPhoneActivity.this, getString(R.string.response_parameter_error));
                    break;
                case 11:
                    ToastUtil.show(BindingPhoneActivity.this, getString(R.string.you_banned));
                    break;
                default:
                    ErrorToaster.showResponseError(BindingPhoneActivity.this, response);
                    break;
            }

            // Runs for every result code, so the loading dialog never stays up after a reply.
            BindingPhoneActivity.this.hideLoading();
        }
    }
}
