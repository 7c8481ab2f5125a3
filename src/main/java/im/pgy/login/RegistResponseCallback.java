/*
 * Handles the registration reply, always dismissing the loading dialog first. Code 0 stores the
 * phone number and a flag asking for data on login, then opens the main screen. Other codes map to
 * specific toast strings, with the shared error toaster as the fallback.
 */
package im.pgy.login;

import im.pgy.R;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ToastUtils;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.lanvevo.android.cache.AppPreferences;

class RegistResponseCallback implements RequestContext {
	final RegistActivity activity;
	
	RegistResponseCallback(RegistActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(NetEvent event) {
		LoadingDialogHelper.dismissLoading();
		if (event.getCode() == 0) {
			// Both preferences are written before goToMain, which also finishes this activity.
			AppPreferences.setCustomPreference("USER_PHONE_NUMBER", activity.mobileNumber);
			AppPreferences.setBooleanPreference("GET_DATA_WHEN_LOGIN_SUCCESS", true);
			activity.goToMain();
		} else {
			switch (event.getCode()) {
				case 2002:
					ToastUtils.show(activity, activity.getString(R.string.toast_illegal_nickname));
					break;
				case 2006:          // illegal country code
					ToastUtils.show(activity, activity.getString(R.string.toast_illegal_countryCode));
					break;
				case 2005:          // illegal mobile phone number
					ToastUtils.show(activity, activity.getString(R.string.toast_illegal_phone));
					break;
				case 2009:          // auth code error
					ToastUtils.show(activity, activity.getString(R.string.toast_regist_authcode_error));
					break;
				case 2012:          // phone already registered
					ToastUtils.show(activity, activity.getString(R.string.user_had_register));
					break;
				case 104:          // sent too many times
					ToastUtils.show(activity, activity.getString(R.string.sms_captcha_too_many_times));
					break;
				case 5:
					ToastUtils.show(activity, activity.getString(R.string.toast_login_param_error));
					break;
				case 12:
					// This case passes the resource id straight to showRes instead of resolving
					// the string first.
					ToastUtils.showRes(activity, R.string.response_contain_illegal_keywords);
					break;
				case 201:
					ToastUtils.show(activity, activity.getString(R.string.toast_illegal_keyword));
					break;
				default:
					ErrorToaster.showResponseError(activity, event);
					break;
			}
		}
	}
}
