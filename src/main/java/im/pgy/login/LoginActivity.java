/*
 * Runs the phone-number login screen. The user types a number, which is dash-formatted for +86,
 * requests a text code, and then submits a five-character code. When encryption is enabled and no
 * key is stored yet, either step first runs a key exchange, and its reply arrives in
 * LoginResponseHandler.onKeyExchange. Code requests and login requests go through ProfileFacade
 * with callback objects. After the login call, initPgyData either opens RegistActivity or sends a
 * device report. A one-second Timer refreshes the countdown and requests a voice code once the
 * validity window has passed. An SMS content observer, registered only between onResume and
 * onPause, fills in received codes automatically.
 */
package im.pgy.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.b.a.model.MeasurementImpl;
import com.app.sdk.lib.core.model.entity.RequestOwner;
import com.client.core.base.api.protocol.auth.RequestFactory;
import com.client.core.base.api.protocol.auth.code.VerificationChannel;
import com.d.a.b.a.o.c.b.b.KeyInfo;
import com.d.a.b.a.o.c.b.a.PublicKeyModel;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.d.b.a.facade.ProfileFacade;
import com.d.b.a.l.a.b.a.b.AuthCommands.AuthAction;
import com.app.client.app.feature.card.net.model.request.common.ActionRequest;
import com.app.client.app.feature.card.net.model.request.common.ProfileRequest;
import com.app.client.app.feature.card.net.model.request.common.ReportRequest;
import com.app.client.core.session.SessionListener;
import com.app.client.core.session.SessionListenerBase;
import com.lanvevo.android.cache.ExitHelper;
import com.lanvevo.android.cache.PreferenceStore;
import com.lanvevo.android.cache.util.DeviceUtils;
import com.lanvevo.android.cache.util.KeyUtils;
import com.lanvevo.android.sdk.EncryptionKeyStore;
import com.lanvevo.android.sdk.SdkInitializer;
import com.lanvevo.android.crypto.KeyExchange;
import com.lanvevo.android.crypto.RsaKeyRing;
import com.lanvevo.android.store.DataHelper;
import com.lanvevo.android.store.PhoneStore;
import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.R;
import im.pgy.dialogue.DialogManager;
import im.pgy.mainview.BaseActivity;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.SmsObserver;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.scrollview.ObservableScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements SmsObserver.SmsCodeListener, ObservableScrollView.ScrollListener {
    EditText userNameEdit, verificationEdit;
    RelativeLayout topImageLayout, rootLayout2;
    ObservableScrollView scrollView;
    private RelativeLayout backLayout;
    private RelativeLayout goNextLayout;
    TextView timeCountView;//显示倒计时的控件
    TextView verificationButton;//获取验证码的按钮
    private TextView countryNameView;//国家名称
    TextView districtNoView;//国家区号
    ImageView clearButton;//清除手机号的按钮
    private LinearLayout countrySelectLayout;
    View holdView;
    private boolean fromLogout;

    /**
     * formatPhoneNumber places the cursor at cursorPos after rewriting the field, and updateCursor
     * sets it. goNextLocation holds the on-screen top of goNextLayout, measured in
     * registerKillReceiver.
     */
    private int cursorPos, goNextLocation;
    private PhoneStore phoneStore = new PhoneStore();//保存手机号和国家区号
    protected DataHelper dataHelper = new DataHelper();
    boolean phoneValid = false;
    private String countryCode = "+86";//国家code
    /**
     * performLogin replaces this value only when the code field is non-empty. It is then passed on
     * to the register screen and to the device report.
     */
    private String captcha = "123456";
    String phoneNumber;
    /**
     * performLogin sends LOGIN while this is true and REGISTER otherwise.
     */
    boolean isLoginMode = true;//默认为登录
    /**
     * 120 000 ms. updateCountdown compares it with the time RequestThrottle reports for timerKey.
     */
    final long codeValidityMs = 120 * 1000;//验证码超时时间
    LoginActivity.PendingAction pendingAction = PendingAction.getCode;
    private final int maxCodeSends = 5;
    boolean needReturnBack;//是否需要返回上一级activity，false则不用返回
    /**
     * The pixel height taken as covered by the keyboard in registerKillReceiver. A value of 0
     * makes that method post ScrollCheckRunnable instead.
     */
    int keyboardOffset = 200;
    Timer countdownTimer;//倒计时
    String timerKey = "";//为了实现某个活动模块的超时，在一段时间内
    /**
     * While true, both animateTopImage and registerKillReceiver do nothing.
     */
    boolean inAnimation = false;
    int lastScrollY = -1;
    private final int scrollDuration = 400;//控制动画执行时间
    private final int scaleDuration = 300;
    SmsObserver smsObserver;// 注册短信内容变化监听，自动提取验证码
    /**
     * Set to true in onCreate. registerKillReceiver does its scroll work only while this is false.
     */
    boolean initialized;


    final void startLoginFlow() {
        checkDeviceThenLogin();
    }

    final void doLogin() {
        performLogin();
    }

    /**
     * Any loading dialog that is already showing is reused rather than stacked. The call goes
     * through applyFilter, and the result reaches LoginResponseCallback together with the chosen
     * action.
     */
    private void performLogin() {
        if (!LoadingDialogHelper.isLoadingShowing())
            LoadingDialogHelper.showLoading(LoginActivity.this);
        // Dashes are stripped because Long.parseLong below throws NumberFormatException on them,
        // and also on empty text. Callers must validate first, as onNextClick does.
        phoneNumber = userNameEdit.getText().toString().replace("-", "");
        String verificationStr = verificationEdit.getText().toString();
        if (!StringUtils.isEmpty(verificationStr)) {
            captcha = verificationStr;
        }

        AuthAction action = AuthAction.LOGIN;
        if (!isLoginMode) {
            action = AuthAction.REGISTER;
        }

        // The numeric country code (for example 86 for "+86") is paired with the bare number, for
        // example 13812345678.
        MeasurementImpl measurement = new MeasurementImpl(parseCountryCode(countryCode), Long.parseLong(phoneNumber));
        ProfileRequest request = new ProfileRequest(measurement, captcha, action);
        ProfileFacade.getInstance().applyFilter(new LoginResponseCallback(this, action), request);
    }

    private void goToRegister() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, RegistActivity.class);
        // These extra keys are what the register screen receives: the digits-only number, the
        // numeric country code and the code that was last used.
        intent.putExtra("MOBILE_MUN", phoneNumber);
        intent.putExtra("COUNTRYCODE", parseCountryCode(countryCode));
        intent.putExtra("CAPTCHA", captcha);
        startActivity(intent);
    }

    private void loginWithDevice() {
        MeasurementImpl measurement = new MeasurementImpl(parseCountryCode(countryCode), Long.parseLong(phoneNumber));
        // The device report repeats the number and code and adds this device's id and name, tagged
        // as an Android request.
        ReportRequest request = new ReportRequest(
                measurement, captcha, DeviceUtils.getDeviceId(), DeviceUtils.getDeviceName(), RequestOwner.ANDROID);
        ProfileFacade.getInstance().applyDelta(new LoginResponseCallback2(this), request);
    }

    /**
     * Returned by createSessionConfig, so the base activity routes session events, including the
     * key exchange reply, to this handler.
     */
    class LoginResponseHandler extends SessionListenerBase {
        final LoginActivity activity = LoginActivity.this;
        private LoginResponseHandler() {
        }

        @Override
        public void onKeyExchange(PublicKeyModel responseModel) {
            super.onKeyExchange(responseModel);
            // Recovers the KeyExchange that requestDeviceKey attached to the outgoing request. The
            // secret can only be computed with that same object.
            KeyExchange keyExchange = (KeyExchange) LoginActivity.this.getRequestData(responseModel);
            switch (responseModel.getResultCode()) {
                case 0:
                    try {
                        // 算出共享密钥并保存
                        byte[] secretKey = keyExchange.computeSecret(RsaKeyRing.decryptSecondary(responseModel.getPublicKey()));
                        EncryptionKeyStore.getInstance().setKey(secretKey);
                        SdkInitializer.handleConfig(secretKey);
                        MainThreadPoster.post(new ModeSwitchRunnable(this));
                    } catch (Exception e) {
                        // Any failure while computing or storing the key ends the flow. The
                        // loading dialog is closed so the screen is not left blocked.
                        Logger.logException(e);
                        LoadingDialogHelper.dismissLoading();
                        ToastUtils.show(LoginActivity.this, getString(R.string.response_parameter_error));
                    }
                    break;

                // Result 5 gets the same parameter-error toast as a failed key computation. All
                // other non-zero codes are shown through ErrorToaster.
                case 5:
                    LoadingDialogHelper.dismissLoading();
                    ToastUtils.show(LoginActivity.this, getString(R.string.response_parameter_error));
                    break;
                default:
                    LoadingDialogHelper.dismissLoading();
                    ErrorToaster.showResponseError(LoginActivity.this, responseModel);
            }
        }
    }

    /**
     * Despite its name, this method requests a text code. When encryption is enabled but no key is
     * stored, it starts a key exchange first and marks pendingAction as getCode.
     */
    private void checkDeviceThenLogin() {
        if (EncryptionKeyStore.enabled && (EncryptionKeyStore.getInstance().getKey() == null)) {
            LoginActivity.this.pendingAction = PendingAction.getCode;
            requestDeviceKey();
        } else sendVerificationCode();
    }

    /**
     * Makes a fresh key exchange, sends its public value (encoded, with the key hash) to the
     * server, and attaches the exchange object to the request so that onKeyExchange can read it
     * back.
     */
    private void requestDeviceKey() {
        KeyExchange keyExchange = EncryptionKeyStore.getInstance().createCodec();
        byte[] publicKey = keyExchange.generatePublicValue();
        KeyInfo keyInfo = new KeyInfo(
                EncryptionKeyStore.getInstance().encode(RsaKeyRing.decryptSecondary(publicKey)),
                RsaKeyRing.getSecondaryKeyHash());

        attachRequestData(ProfileFacade.getInstance().sendKeyExchange(RequestFactory.create(), keyInfo), keyExchange);
    }

    final void sendVerificationCode() {

        phoneNumber = userNameEdit.getText().toString().replace("-", "");
        // Saves the number and country code so sendVoiceCode reuses the exact values that received
        // the text code, even if the field is edited afterwards.
        phoneStore.setPhone(phoneNumber);
        phoneStore.setCountryCode(countryCode);
        MeasurementImpl measurement = new MeasurementImpl(parseCountryCode(countryCode), Long.parseLong(phoneNumber));

        ActionRequest actionRequest = new ActionRequest(measurement, VerificationChannel.Type.TEXT);
        ProfileFacade.getInstance().applyUpdate(new AuthCodeResponseCallback(this), actionRequest);
    }

    /**
     * This is the login-side counterpart of checkDeviceThenLogin. It marks pendingAction as login
     * before any key exchange, and logs in directly when a key exists or encryption is off.
     */
    private void resolveLogin() {
        if (EncryptionKeyStore.enabled && EncryptionKeyStore.getInstance().getKey() == null) {
            pendingAction = PendingAction.login;
            requestDeviceKey();
        } else {
            doLogin();
        }
    }

    /**
     * Joins the class name, the encoded code text, a comma and the encoded phone text. The result
     * changes whenever either field changes.
     */
    final String buildTimerKey() {
        return LoginActivity.class.getSimpleName() +
                KeyUtils.encode(verificationEdit.getText().toString()) +
                "," + KeyUtils.encode(userNameEdit.getText().toString());
    }

    final void cancelCountdown() {
        // Setting the timer to null makes repeated calls do nothing and lets startCountdown tell
        // that no timer is running.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    final void startCountdown() {
        // Any earlier timer is stopped first, so at most one countdown task updates the views.
        cancelCountdown();
        countdownTimer = new Timer();
        TimerTask countdownTask = new CountdownTimerTask(this);
        // The first tick runs at once, then every 1000 ms on the Timer's own background thread.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    final void updateCountdown() {
        // The cast applies to the millisecond difference before the division, so Java truncates
        // toward zero. For example, 30 500 ms elapsed gives 89 500 / 1000 = 89 seconds, shown as
        // "01:29".
        int remaining = (int) (codeValidityMs - RequestThrottle.getInstance().getElapsedTime(this.timerKey)) / 1000;
        if (!RequestThrottle.getInstance().isIntervalElapsed(this.timerKey, codeValidityMs)) {
            String timeStr = String.format(LoginActivity.this.getString(R.string.we_will_call_you_after), formatTime(remaining));
            timeCountView.setText(timeStr);
        } else {
            // Because of that truncation, remaining only drops below zero at 121 000 ms or more
            // elapsed (-999 / 1000 is still 0). From then on, the first tick stops the timer and,
            // unless voiceCallSent is set, requests a voice code.
            if (remaining < 0) {
                cancelCountdown();
                if (!voiceCallSent) {
                    sendVoiceCode();
                }
            }
        }
    }

    /**
     * When true, updateCountdown does not request a voice code.
     */
    boolean voiceCallSent;

    private void sendVoiceCode() {
        MeasurementImpl measurement = null;
        try {
            // Reads the values that sendVerificationCode saved, not the current field text.
            String userPhone = phoneStore.getPhone();
            String userCountry = phoneStore.getCountryCode();
            long phone = Long.parseLong(userPhone);
            measurement = new MeasurementImpl(parseCountryCode(userCountry), phone);
        } catch (NumberFormatException e) {
            Logger.logException(e);
            verificationButton.setVisibility(View.VISIBLE);
            timeCountView.setVisibility(View.INVISIBLE);
            ToastUtils.show(LoginActivity.this, getString(R.string.toast_regist_phonenumber_error));
            return;
        }

        ActionRequest request = new ActionRequest(measurement, VerificationChannel.Type.VOICE);
        ProfileFacade.getInstance().applyUpdate(new AuthCodeRequestCallback(this), request);
    }

    /**
     * True only when the reflection lookup succeeds and finds exactly one activity record; a null
     * list counts as false.
     */
    final boolean isLastActivity() {
        List<Activity> activityList = findResumedActivities(getApplication());
        return activityList != null && activityList.size() == 1;
    }

    /**
     * Reads the activity thread's record map through private framework fields, collecting the
     * activity of every record, not only resumed ones. Any missing field or access failure makes
     * it return null instead of a partial list.
     */
    private List<Activity> findResumedActivities(Application application) {
        List<Activity> resumedActivities = new ArrayList<>();
        try {
            Field loadedApkField = Application.class.getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(application);
            Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(loadedApk);
            Field activitiesField = activityThread.getClass().getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object activities = activitiesField.get(activityThread);
            // If the field does not hold a Map, the result is an empty list rather than null.
            if (activities instanceof Map) {
                Set<Map.Entry<Object, Object>> entrys = ((Map<Object, Object>) activities).entrySet();
                for (Map.Entry<Object, Object> entry : entrys) {
                    Object value = entry.getValue();
                    Field activityField = value.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(value);
                    resumedActivities.add(activity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            resumedActivities = null;
        }
        return resumedActivities;
    }

    /**
     * Scrolls horizontally and vertically together over 400 ms. Returning to y = 0 scales the top
     * image in, and any other target scales it out. AnimatorStateListener receives y so it knows
     * which target was reached.
     */
    void animateScroll(int x, int y) {
        ObjectAnimator objectAnimator0 = ObjectAnimator.ofInt(scrollView, "scrollX", x);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofInt(scrollView, "scrollY", y);
        if (y == 0)
            animateTopImage(true);
        else animateTopImage(false);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(scrollDuration);
        animatorSet.playTogether(objectAnimator0, objectAnimator1);
        animatorSet.addListener(new AnimatorStateListener(this, y));
        animatorSet.start();
    }

    /**
     * Only changes with at most one inserted character move the cursor. Positions 4 and 9 sit just
     * after the dashes at indexes 3 and 8 of "138-1234-5678". Except when exactly one character
     * was typed, landing there moves the cursor one step further.
     */
    final void updateCursor(int before, int input, int delay) {
        if (input <= 1) {
            cursorPos = before + delay;
            if ((cursorPos == 4 || cursorPos == 9) && input != 1) {
                cursorPos += 1;
            }
        }
    }

    /**
     * Rebuilds the text as 3-4-rest groups from the digits only. For example, "13812345678"
     * becomes "138-1234-5678" and "13812" becomes "138-12". The early returns stop the work when
     * the dashes are already right, so setText, which notifies the field's text watchers, does not
     * run again.
     */
    void formatPhoneNumber(Editable editable) {//s.length>1时仍需考虑过滤分隔符
        String editContent = editable.toString();
        String formatedNumber = editContent;
        if (editContent.contains("-")) formatedNumber = editContent.replace("-", "");
        if (formatedNumber.length() >= 4 && formatedNumber.length() <= 7) {
            // Four to seven digits with a single dash at index 3 are already in form.
            if (editContent.length() - formatedNumber.length() == 1 && editContent.substring(3, 4).equals("-")) {
                return;
            }
        } else if (formatedNumber.length() > 7) {
            // A difference of exactly two dashes guarantees at least ten characters, so the
            // substring at index 8 is safe.
            if (editContent.length() - formatedNumber.length() == 2 && editContent.substring(3, 4).equals("-") && editContent.substring(8, 9).equals("-")) {
                return;
            }
        } else {
            // Three digits followed by one dash, as in "138-", loses the trailing dash. With fewer
            // digits the text is left untouched.
            if (formatedNumber.length() == 3 && editContent.length() == 4) {
                userNameEdit.setText(formatedNumber);
                cursorPos = cursorPos < formatedNumber.length() ? cursorPos : formatedNumber.length();
                userNameEdit.setSelection(cursorPos);
            }
            return;
        }
        if (formatedNumber.length() > 3 && formatedNumber.length() <= 7)
            formatedNumber = formatedNumber.substring(0, 3) + "-" + formatedNumber.substring(3);
        else if (formatedNumber.length() >= 7)
            formatedNumber = formatedNumber.substring(0, 3) + "-" + formatedNumber.substring(3, 7) + "-" + formatedNumber.substring(7);
        userNameEdit.setText(formatedNumber);
        // The cursor is clamped so it never goes past the end of the new text.
        cursorPos = cursorPos < formatedNumber.length() ? cursorPos : formatedNumber.length();
        userNameEdit.setSelection(cursorPos);
    }

    /**
     * For +86, a number is valid only when it has 11 digits and starts with 1, as in 13812345678.
     * For other codes, any 6 or more characters pass.
     */
    private boolean isPhoneValid(String dialCode, String phoneNumber) {
        if ("+86".equals(dialCode)) {
            return phoneNumber.matches("^(1)\\d{10}$");
        }
        return phoneNumber.length() >= 6;
    }

    /**
     * Registration stops here and opens the register screen. Login continues with the device
     * report, and the loading dialog stays up.
     */
    void initPgyData(AuthAction action) {
        if (action == AuthAction.REGISTER) {
            LoadingDialogHelper.dismissLoading();
            goToRegister();
        } else {
            loginWithDevice();
        }
    }

    /**
     * Empty text or text of one character gives 86, and otherwise "+" is removed. For example,
     * "+1" gives 1 and "+852" gives 852. Non-numeric text throws NumberFormatException.
     */
    private int parseCountryCode(String config) {

        if (StringUtils.isEmpty(config)) {
            return 86;
        }

        if (config.length() < 2) {
            return 86;
        }

        if (config.contains("+")) {
            config = config.replace("+", "");
        }

        return Integer.parseInt(config);
    }

    void animateTopImage(boolean in) {
        if (!inAnimation) {
            ScaleAnimation scaleAnimation;
            // Both directions scale about the image's centre. The 0 to 1 scale grows it into view,
            // and the 1 to 0 scale shrinks it away.
            if (in)
                scaleAnimation = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            else
                scaleAnimation = new ScaleAnimation(1f, 0, 1f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setAnimationListener(new VisibilityAnimationListener(this, in));
            scaleAnimation.setDuration(scaleDuration);
            // Keeps the final scale after the animation ends, so a shrunk image stays hidden.
            scaleAnimation.setFillAfter(true);
            topImageLayout.setAnimation(scaleAnimation);
        }

    }

    private void checkPushMessage() {
        // This runs only when the screen was opened after an authentication error. It shows the
        // stored logout text, or a default one, in a token dialog.
        if (getIntent().getBooleanExtra("GOTO_LOGIN_BY_AUTH_ERROR", false)) {
            String method = PreferenceStore.getLogoutMessage();
            if (method == null) {
                method = getString(R.string.dialog_logout_pls_relogin);
            }
            // Clearing the stored message means it is shown only once.
            PreferenceStore.setLogoutMessage(null);
            DialogManager.getInstance().showTokenDialog(new LoginDialogueListener(this), LoginActivity.this, method, this);
        }
    }

    final void registerKillReceiver() {
        if (!inAnimation) {
            if (!initialized) {
                if (keyboardOffset == 0) {
                    scrollView.post(new ScrollCheckRunnable(this));
                } else {
                    // The visible bottom is the screen height minus the keyboard's share. For
                    // example, with a 1920 px screen and a 200 px offset it is 1720, and a
                    // goNextLayout top at 1800 adds 80 px to the current scroll.
                    int viewBottomMargin = CommonFunc.getScreenHeight() - keyboardOffset;
                    goNextLocation = getViewTop(goNextLayout);
                    if (goNextLocation > viewBottomMargin) {
                        int scrollOffset = scrollView.getScrollY() + goNextLocation - viewBottomMargin;
                        holdView.setVisibility(View.GONE);
                        holdView.setVisibility(View.VISIBLE);
                        scrollView.post(new ScrollToRunnable(this, scrollOffset));
                    }
                }

            }
        }
    }


    /**
     * Uses screen coordinates so the value can be compared with the screen height in
     * registerKillReceiver.
     */
    protected int getViewTop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
        return location[1];
    }

    //自动提取验证码
    @Override
    public void onSmsCodeReceived(String code) {
        // Empty codes are ignored. The follow-up step is delayed 500 ms after the field is filled.
        if (!StringUtils.isEmpty(code)) {
            verificationEdit.setText(code);
            MainThreadPoster.postDelayed(new ShowDelayedRunnable(this), 500L);
        }
    }

    public String formatTime(int orignTime) {
        // The integer division already floors for non-negative input. For example, 89 gives
        // "01:29" and 125 gives "02:05".
        int minutes = (int) Math.floor(orignTime / 60);
        int second = orignTime % 60;
        return String.format("%02d:%02d", minutes, second);
    }

    @Override
    public void onScroll(ObservableScrollView obs, int xPostion, int yPostion, int oldxPostion, int oldyPostion) {

    }

    @Override
    protected SessionListener createSessionConfig() {
        return new LoginResponseHandler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 256 returns the chosen country as a JSON string. If it cannot be parsed,
                // the current code and labels are kept.
                case 256:
                    String countryJson = data.getStringExtra("INTENT_KEY_STRING");
                    Country country = Country.fromJsonString(countryJson);
                    if (country != null) {
                        districtNoView.setText(country.code);
                        countryNameView.setText(country.name);
                        countryCode = country.code;
                    }
                    break;
            }
            // Switching to +86 re-applies the dashes, or restores the hint when the field is
            // empty. Any other code removes the dashes.
            if ("+86".equals(districtNoView.getText().toString())) {
                int currentPhoneCorner = userNameEdit.getText().toString().length();
                if (currentPhoneCorner == 0) {
                    userNameEdit.setHint(getResources().getString(R.string.login_hint));
                } else {
                    formatPhoneNumber(userNameEdit.getText());
                }
            } else {
                String phoneNumberStr = userNameEdit.getText().toString().replace("-", "");
                userNameEdit.setText(phoneNumberStr);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before the content view is set, because window features cannot be requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initialized = true;
        // Reads the intent flags first, because binding the views uses fromLogout to decide
        // whether the back button is shown.
        registerReceivers();
        setContentView(R.layout.activity_login);
        // Binds the views, which must follow setContentView. initListeners relies on these fields
        // being set.
        unregisterReceivers();
        initListeners();
        setFullScreenContent(true);
        smsObserver = new SmsObserver(new Handler(), this);
        smsObserver.setListener(this);
        // Watches layout changes of the root view; KeyboardLayoutListener receives this activity.
        rootLayout2.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

        checkPushMessage();
    }

    private void registerReceivers() {
        // fromLogout changes the back key into exiting the app and hides the back button.
        fromLogout = getIntent().getBooleanExtra("INTENT_BY_LOGOUT", false);
        needReturnBack = getIntent().getBooleanExtra("NEED_RETURN_BACK", false);
    }

    private void unregisterReceivers() {
        topImageLayout = (RelativeLayout) findViewById(R.id.topImageLayout);
        rootLayout2 = (RelativeLayout) findViewById(R.id.rootLayout);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        userNameEdit = (EditText) findViewById(R.id.etUserName);
        verificationEdit = (EditText) findViewById(R.id.etVerification);
        userNameEdit.setBackgroundColor(0x00000000);
        verificationEdit.setBackgroundColor(0x00000000);
        goNextLayout = (RelativeLayout) findViewById(R.id.mGoNextLayout);
        timeCountView = (TextView) findViewById(R.id.tvTimeCount);
        verificationButton = (TextView) findViewById(R.id.getVerificationBt);
        timeCountView.setVisibility(View.INVISIBLE);
        districtNoView = (TextView) findViewById(R.id.tvDistrictNo);
        countryNameView = (TextView) findViewById(R.id.tvSelectCountry);
        countrySelectLayout = (LinearLayout) findViewById(R.id.llSelectCountry);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        // The back button is hidden when the screen was opened from a logout.
        ViewUtils.setVisibility(!fromLogout, backLayout);
        holdView = findViewById(R.id.holdView);
        clearButton = (ImageView) findViewById(R.id.iv_del);

        findViewById(R.id.ll_use_agreement).setVisibility(View.VISIBLE);
        TextView agreement = (TextView) findViewById(R.id.tv_use_agreement);
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreement.setText(R.string.pgy_use_agreement);
        agreement.getPaint().setAntiAlias(true);
        agreement.setOnClickListener(new PrivacyClickListener(this));
    }

    private void initListeners() {
        scrollView.setScrollViewListener(this);
        countrySelectLayout.setOnClickListener(new SelectCountryClickListener(this));
        backLayout.setOnClickListener(new BackClickListener(this));
        goNextLayout.setOnClickListener(new ActionClickListener(this));
        verificationButton.setOnClickListener(new NextStepClickListener(this));

        verificationEdit.addTextChangedListener(new VerificationTextWatcher(this));
        userNameEdit.addTextChangedListener(new PhoneTextWatcher(this));
    }

    final void clearPhone() {
        userNameEdit.setText(String.valueOf(""));
        // Clearing the number also stops any countdown and brings back the request button.
        resetCountdown();
    }

    final void resetCountdown() {
        verificationButton.setVisibility(View.VISIBLE);

        cancelCountdown();
        timeCountView.setVisibility(View.INVISIBLE);
    }

    /**
     * Checks in this order: non-empty number, valid for the country, non-empty code, and a code of
     * exactly 5 characters. Only then is the loading dialog shown and login started.
     */
    final void onNextClick() {
        String phoneNumberStr = userNameEdit.getText().toString().replace("-", "");
        if (StringUtils.isEmpty(phoneNumberStr)) {
            ToastUtils.show(LoginActivity.this, getResources().getString(R.string.login_plsinput_phonenumber));
        } else if (!isPhoneValid(countryCode, phoneNumberStr)) {
            ToastUtils.show(LoginActivity.this, getResources().getString(R.string.login_plsinput_currentphonenumber));
        } else {
            String authCodeStr = verificationEdit.getText().toString();
            if (StringUtils.isEmpty(authCodeStr)) {
                ToastUtils.show(LoginActivity.this, getResources().getString(R.string.toast_regist_plsinput_authcode));
            } else if (authCodeStr.length() != 5) {
                ToastUtils.show(LoginActivity.this, getResources().getString(R.string.toast_regist_getauthcode_lenth_error));
            } else {
                LoadingDialogHelper.showLoading(LoginActivity.this);
                // 进入登录流程
                resolveLogin();
            }
        }
    }

    final void updatePhoneValid() {
        String phoneString = userNameEdit.getText().toString().replace("-", "");
        phoneValid = false;
        if (isPhoneValid(countryCode, phoneString)) {
            phoneValid = true;
        }
    }

    @Override
    protected void onPause() {
        // The screen is left at the top and both keyboards are hidden, so it comes back in its
        // resting layout.
        scrollView.smoothScrollTo(0, 0);
        scrollView.requestLayout();
        // Pairs with the registration in onResume, so SMS changes are watched only while the
        // screen is in the foreground.
        getContentResolver().unregisterContentObserver(smsObserver);
        DeviceUtils.hideSoftInput(userNameEdit);
        DeviceUtils.hideSoftInput(verificationEdit);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Opened from a logout, the back key exits through ExitHelper instead of going back to an
        // earlier screen.
        if (fromLogout) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                ExitHelper.exit(this);
                return result;
            }
        }

        result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for the SMS content URI including descendant URIs, so any message change
        // reaches smsObserver.
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, smsObserver);
    }

    /**
     * Records whether a pending key exchange was started from the code request or from the login
     * step.
     */
    enum PendingAction {
        getCode, login;
    }
}
