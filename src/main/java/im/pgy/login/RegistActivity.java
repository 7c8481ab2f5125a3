/*
 * Runs the nickname-and-avatar step of sign-up, using the phone number, country code and captcha
 * passed in the intent. An avatar comes from the camera or album through PhotoCropper: the capture
 * or album result is sent to cropping, and the cropped result sets the avatar. On submit it checks
 * the nickname's length and sends a registration request, whose reply RegistResponseCallback
 * handles. onCreate's calls must stay in order, because registerReceivers looks up the views that
 * unregisterReceivers then wires listeners onto.
 */
package im.pgy.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.common.primitives.Chars;

import im.pgy.R;
import im.pgy.channel.ChannelManager;
import im.pgy.crop.PhotoCropper;
import im.pgy.mainview.BaseActivity;
import im.pgy.mainview.MainActivity;
import im.pgy.publish.SendboxManager;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ToastUtils;
import im.pgy.widget.alert.AlertItem;
import im.pgy.widget.alert.AlertItemClickListener;
import im.pgy.widget.alert.AlertListDialog;
import im.pgy.widget.image.CustomRoundImage;

import com.d.a.b.a.model.MeasurementImpl;
import com.app.sdk.lib.core.model.entity.RequestOwner;
import com.d.a.b.a.util.StringUtils;
import com.example.app.core.model.user.CurrentUserManager;
import com.d.b.a.facade.ProfileFacade;
import com.app.client.app.feature.card.net.model.request.common.DetailedRequest;
import com.d.a.b.a.g.DeviceInfo;

import java.util.Collections;

public class RegistActivity extends BaseActivity implements AlertItemClickListener {
	private CustomRoundImage avatarView;
	private EditText nickNameEdit;
	private LinearLayout nextLayout;
	private RelativeLayout backLayout;
	AlertListDialog photoMenu;
	private String avatarUrl = "";
	String mobileNumber;
	private int countryCode;
	private String captcha;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setNavigationHidden(false);
		setContentView(R.layout.activity_pgy_nick_name);
		registerReceivers();
		unregisterReceivers();
		registerKillReceiver();
		checkPushMessage();
		setFullScreenContent(true);
	}

	private void checkPushMessage(){
		// The country code defaults to 86 when the extra is absent; mobileNumber is
		// package-visible because RegistResponseCallback reads it.
		mobileNumber = getIntent().getStringExtra("MOBILE_MUN");
		countryCode = getIntent().getIntExtra("COUNTRYCODE", 86);
		captcha = getIntent().getStringExtra("CAPTCHA");
	}
	
	private void registerKillReceiver(){
		photoMenu = new AlertListDialog(this);
		photoMenu.setItemClickListener(this);
	}
	
	private void registerReceivers(){
		avatarView = (CustomRoundImage) findViewById(R.id.imgShot);
		nickNameEdit = (EditText) findViewById(R.id.etNickName);
		nextLayout = (LinearLayout) findViewById(R.id.mGoNextLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
	}
	
	private void unregisterReceivers(){
		nextLayout.setOnClickListener(new RegistSubmitListener(this));
		
		backLayout.setOnClickListener(new RegistBackListener(this));
		
		avatarView.setOnClickListener(new AvatarPickListener(this));
	}

	@Override
	public void onItemClick(int id, AlertItem item, int type) {
		PhotoCropper cropper = PhotoCropper.getInstance(this);
		switch (id) {
			// take a photo
			case 1:
				// 302 and 202 are the request codes that onActivityResult matches to start
				// cropping.
				cropper.takePhoto(302);
				break;
			// pick from the album
			case 2:
				cropper.pickFromAlbum(202, 30 * 1024, 360, 360, 904);
				break;
			default:
				break;
		}
	}
	
	private void setAvatar(Uri uri){
		// Stays empty when no photo is picked; otherwise it holds the cropped image's URI string,
		// which submitRegist sends unchanged.
		avatarUrl = uri.toString();
		
		com.bumptech.glide.Glide.with(this)
			.load(uri)
			.asBitmap()
			.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
			.into(avatarView);
		// Besides showing the image, this hands the file at the URI's path to SendboxManager along
		// with the current user's id and token.
		SendboxManager.getInstance().createSendboxAndRegister(1824, CurrentUserManager.getInstance().getUserId(), CurrentUserManager.getInstance().getUserToken(), null, Collections.singletonList(uri.getPath()), null);
	}
	
	final void goToMain(){
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
 	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the avatar stays as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 302:
					PhotoCropper.getInstance(this).cropCapturedPhoto(data);
					break;
				case 202:
					PhotoCropper.getInstance(this).cropPickedPhoto(data);
					break;
				case 102:
					Uri uri = PhotoCropper.getInstance(this).getCroppedUri(data);
					setAvatar(uri);
					break;
				default:
					break;
			}
		}
		
	}
	
	// Counts single-byte chars as 1 and others as 2
	private boolean isNickNameValid(String nickName){
        // Chars.toByteArray gives the char's two bytes, high byte first, so a zero high byte means
        // a value below 256. Example: two Latin letters and one CJK character score 1+1+2 = 4. The
        // limit of 40 allows 40 such Latin letters or 20 CJK characters.
        char[] nameChar = nickName.toCharArray();
        int length = 0;
        for (char c : nameChar) {
            byte[] single = Chars.toByteArray(c);
            if (single[0] == 0) {
                length++;
            } else {
                length += 2;
            }
        }

		return length > 0 && length <= 40;
	}
	
	final void submitRegist(){
		String nickName = nickNameEdit.getText().toString().trim();
		// The nickname is trimmed before the check, so a name of only spaces counts as empty.
		if (StringUtils.isEmpty(nickName) || !isNickNameValid(nickName)) {
			ToastUtils.show(this, getString(R.string.myself_edit_card_tips_1));
			return;
		} else {
			// RegistResponseCallback dismisses this dialog when the reply arrives.
			LoadingDialogHelper.showLoading(this);
            MeasurementImpl measure = new MeasurementImpl(countryCode, Long.parseLong(mobileNumber));
            int channelId = ChannelManager.getInstance().getChannelId();
            RegistResponseCallback callback = new RegistResponseCallback(this);
            String manufacture = DeviceInfo.getManufacturer();
            RequestOwner deviceType = RequestOwner.ANDROID;
            String deviceIdentifier = DeviceInfo.getDeviceId();
            DetailedRequest request = new DetailedRequest(measure, nickName, avatarUrl, captcha,
                    manufacture, deviceType, deviceIdentifier, channelId);
            ProfileFacade.getInstance().applyBatch(callback, request);
        }
	}
}
