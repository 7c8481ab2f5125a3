/*
 * Collects a nickname for a third-party account and submits it, together with that account's
 * profile fields, as a login request. onCreate inflates the layout, finds the views, wires the
 * back and next layouts plus a text watcher, then fills the nickname from a serializable "user"
 * extra and asks for the keyboard. A click on next with non-empty text calls submitThirdLogin,
 * which checks the nickname's weighted length, shows the loading dialog and hands a
 * ThirdLoginRequest to UserThirdLoginAction with a ThirdLoginCallback bound to this activity. The
 * userInfo field, set from the intent, is the account that submitThirdLogin reads.
 */
package im.pgy.login.thirdlogin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.client.core.net.api.backend.requests.user.UserThirdLoginAction;
import com.d.a.b.a.util.StringUtils;
import com.platform.client.core.protocol.message.user.login.third.request.ThirdLoginRequest;
import com.google.common.primitives.Chars;
import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.R;
import im.pgy.mainview.BaseActivity;
import im.pgy.utils.KeyboardHider;
import im.pgy.utils.LoadingDialog;

public class ThirdLoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    EditText nickNameEdit;
    TextView nickNameError;
    private LinearLayout goNextLayout;
    private RelativeLayout backLayout;

    private ThirdLoginUser userInfo;

    private void submitThirdLogin(ThirdLoginUser tlu) {
        String nickName = nickNameEdit.getText().toString();
        String mAppCustomUserID = tlu.getAppCustomUserId();
        // A name that fails here returns silently: no error is shown and no request is sent.
        if (StringUtils.isEmpty((CharSequence) nickName) || !isNickNameValid(nickName)) {
            return;
        }
        // Guard keeps a second dialog from being shown when one is already up.
        if (!LoadingDialog.isShowing()) {
            LoadingDialog.show(this);
        }
        ThirdLoginRequest request = new ThirdLoginRequest(tlu.getOpenId(),
                tlu.getUnionId(),nickName,mAppCustomUserID,
                tlu.getAvatarUrl(),tlu.getGender(),tlu.getCountry(), tlu.getProvince(), tlu.getCity());
        // The reply goes to ThirdLoginCallback, which holds this activity.
        new UserThirdLoginAction(new ThirdLoginCallback(this), request).buildAction();
    }

    private void bindClickListeners(View... vs) {
        for (View v : vs) {
            v.setOnClickListener(this);
        }
        // The watcher is registered before loadUserFromIntent runs, so the setText there already
        // triggers afterTextChanged.
        nickNameEdit.addTextChangedListener(this);
    }

    // Single-byte characters count as 1, all others as 2; the total must be between 1 and 40.
    private boolean isNickNameValid(String nickName) {
        int count = 0;
        for (char temp : nickName.toCharArray()) {
            // Chars.toByteArray gives the char's two bytes high byte first, so a zero first byte
            // means a code unit below 256; for "ab" plus one CJK character the count is 1 + 1 + 2
            // = 4.
            if (Chars.toByteArray(temp)[0] == 0) {
                count++;
            } else {
                count = count + 2;
            }
        }
        // A 41-letter Latin name or a 21-character CJK name gives 41 or 42 and is rejected, as is
        // the empty name at 0.
        return count > 0 && count <= 40;
    }

    private void loadUserFromIntent() {
        // Without the extra, userInfo stays null and the field stays empty.
        if (getIntent().getSerializableExtra("user") != null) {
            userInfo = (ThirdLoginUser) getIntent().getSerializableExtra("user");
            nickNameEdit.setText(userInfo.getNickName());
            // This runs after setText, so it overrides the hide done by afterTextChanged and the
            // error view starts out visible.
            nickNameError.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        setTranslucentStatus(true);
        goNextLayout = (LinearLayout) findViewById(R.id.mGoNextLayout);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        nickNameEdit = (EditText) findViewById(R.id.etNickName);
        nickNameError = (TextView) findViewById(R.id.tv_error_nickname);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only emptiness is checked while typing; the weighted limit applies only at submit.
        if (editable.toString().length() > 0) {
            nickNameError.setVisibility(View.INVISIBLE);
        } else {
            nickNameError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.mGoNextLayout:
                // Empty text never reaches submitThirdLogin, which repeats the check with its own
                // length rule.
                if (nickNameEdit.getText().length() > 0) {
                    submitThirdLogin(userInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login);
        initViews();
        // Must follow initViews, since the views and nickNameEdit are null before it.
        bindClickListeners(backLayout, goNextLayout);
        loadUserFromIntent();
        KeyboardHider.showSoftInput(nickNameEdit);
        // The keyboard is requested now and again through ShowKeyboardRunnable, posted to run
        // after 200 ms.
        MainThreadPoster.postDelayed(new ShowKeyboardRunnable(this), 200L);
    }
}
