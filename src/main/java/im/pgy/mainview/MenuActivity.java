/*
 * Full-screen side menu: onCreate inflates the layout, blurs a background when
 * MainActivity.tempBitmap is set, looks up views, wires one click listener to all entries and
 * registers on the event bus. Each onResume re-reads the current user to choose a logged-out view
 * (default avatar, login and about rows) or a logged-in one (avatar, nickname, profile and setting
 * rows). Nickname and portrait events post reloads, and attaching to the window slides the entry
 * texts in. Leaving goes through onBackPressed, whose exit animation listener finishes the
 * activity; a child returning RESULT_OK also closes the menu.
 */
package im.pgy.mainview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.lanvevo.android.publish.EventBusRegistry;
import com.lanvevo.android.publish.ScreenOrientation;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.d.a.b.a.util.Urls;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.type.UserType;

import im.pgy.R;
import im.pgy.collection.MyCollectionActivity;
import im.pgy.emoji.EmojiSpans;
import im.pgy.login.LoginActivity;
import im.pgy.progfile.MyEditorProgfileActivity;
import im.pgy.publish.MyPublishActivity;
import im.pgy.setting.AboutMeActivity;
import im.pgy.setting.CategoryTagActivity;
import im.pgy.setting.MySettingActivity;
import im.pgy.thumbup.MySpreadActivity;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.LoginGuard;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.image.CustomRoundImage;

/**
 * 侧滑栏
 */
public class MenuActivity extends BaseActivityWithBack implements android.view.View.OnClickListener {

	/**
	 * Set to this instance just before MyPublishActivity is started; this class never resets it.
	 */
	public static MenuActivity currentInstance;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted, so whichever child returns RESULT_OK closes the menu as
		// well.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	/**
	 * True when nobody is logged in or the user type is not REGISTERED; recomputed on each resume
	 * and read by handle() to skip reloads.
	 */
	private boolean isNotLoggedIn;
	private CustomRoundImage avatarView;
	private TextView thumbUpHistoryText,
			settingText,  thumbUpCategoryText, loginText, userNameText,
			editProfileText, publishText, collectionText, aboutMeText;

	private LinearLayout aboutMeLayout;

	private LinearLayout settingLayout;

	@Override
	protected void initBackButton() {
		// The white bar and menu icon replace what super set; clearAnimation stops any animation
		// left on the button.
		super.initBackButton();
		getNavigationBar().setNavigationRootColor(ViewUtils.getCachedDrawable(R.color.white_color));
		getBackButton().setBackgroundResource(R.drawable.pgy_top_bar_menu_rote);
		getBackButton().clearAnimation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		// onDestroy nulls this bitmap afterwards, so the blur only runs when MainActivity has just
		// provided one.
		if (MainActivity.tempBitmap != null) {
			MainThreadPoster.post(new BlurBackgroundRunnable(this));
		}
		setFullScreenContent(true);
		// View lookup must precede registerReceivers, or the fields would still be null and
		// setClickListeners would skip them.
		registerKillReceiver();
		registerReceivers();
		EventBusRegistry.getInstance().register(this);
	}

	/**
	 * Null entries, such as ids absent from the layout, are skipped instead of throwing.
	 */
	private void setClickListeners(View... views) {
		for (View v : views) {
			if (v != null)
				v.setOnClickListener(this);
		}
	}

	/**
	 * Slides each text from a quarter screen width left of centre to the X that centres it, later
	 * entries lasting longer. Width is measured at 15 sp, not from the view's own paint. Example:
	 * screen 1080, text 60 px wide ends at 510, starts at 240, and the third entry lasts 80*3+300
	 * = 540 ms.
	 */
	private void animateTextsIn(TextView... textViews) {
		int screenWidth = CommonFunc.getScreenWidth();
		// Integer division runs first, so 1081 gives 270.
		float translationX = (float) (screenWidth / 4);
		for (int i = 0; i < textViews.length; i++) {
			float width = measureTextWidth(this, textViews[i].getText().toString(), 15);
			ObjectAnimator animator = ObjectAnimator.ofFloat(textViews[i], View.X,
					(screenWidth - width) / 2 - translationX, (screenWidth - width) / 2);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.setDuration(80 * (i + 1) + 300);
			animator.start();
		}
	}

    @Override
    public boolean shouldUseTouchInterceptor() {
        return true;
    }

	/**
	 * Caches the menu views from the layout; must run after setContentView.
	 */
	private void registerKillReceiver() {
		avatarView = (CustomRoundImage) findViewById(R.id.ivAvatar);
		loginText = (TextView) findViewById(R.id.tvLogin);
		userNameText = (TextView) findViewById(R.id.tvUserName);
		editProfileText = (TextView) findViewById(R.id.tvEditorProfile);
		publishText = (TextView) findViewById(R.id.tvPublish);
		collectionText = (TextView) findViewById(R.id.tvCollection);
		thumbUpHistoryText = (TextView) findViewById(R.id.tvThumbUpHistory);
		settingText = (TextView) findViewById(R.id.tvSetting);
		settingLayout = (LinearLayout) findViewById(R.id.ll_tvSetting);
		thumbUpCategoryText = (TextView) findViewById(R.id.tvThumbUpCategory);
		aboutMeLayout = (LinearLayout) findViewById(R.id.ll_AboutMe);
		aboutMeText = (TextView) findViewById(R.id.tvAboutMe);
	}

	private void registerReceivers() {
		// A row and its text both route to onClick, which treats them as the same case.
		setClickListeners(avatarView, loginText, editProfileText, publishText,
				collectionText, thumbUpHistoryText, settingText,
				 thumbUpCategoryText,
				aboutMeText, findViewById(R.id.ll_tvCollection), findViewById(R.id.ll_tvPublish),
				findViewById(R.id.ll_tvThumbUpHistory), findViewById(R.id.ll_tvSetting),
				findViewById(R.id.ll_tvCategory), findViewById(R.id.menu_navigation),aboutMeLayout);
	}

	/**
	 * Runs on every resume so the menu matches the current login; the flag toggles the login and
	 * about views and its inverse toggles the name, edit-profile and setting views.
	 */
	private void unregisterReceivers() {
		// A logged-in user whose type is not REGISTERED counts as logged out here.
		isNotLoggedIn = !CurrentUserManager.getInstance().isLoggedIn() || CurrentUserManager.getInstance().getUserType() != UserType.REGISTERED;
		if (isNotLoggedIn) {
			avatarView.setImageDrawable(ViewUtils.getCachedDrawable(R.drawable.pgy_default_avatar));

		} else {
			loadAvatar();
			loadNickName();
		}
		ViewUtils.setVisibility(isNotLoggedIn, loginText,aboutMeLayout);
		ViewUtils.setVisibility(!isNotLoggedIn, userNameText, editProfileText, settingLayout);
	}

	/**
	 * Called from onResume and, through LoadAvatarTask, after a PORTRAIT event; the default avatar
	 * is the placeholder given to loadImage.
	 */
	final void loadAvatar() {
		avatarView.loadImage(Urls.resolveUrl(CurrentUserManager.getInstance().getAvatarUrl()), R.drawable.pgy_default_avatar);
	}

	final void loadNickName() {
		EmojiSpans.setEmojiText(CurrentUserManager.getInstance().getNickName(), userNameText);
	}

	/**
	 * Returns the pixel width of text at textSize sp; scaledDensity converts sp to px, so 15 sp at
	 * density 3 gives a 45 px paint size.
	 */
	public float measureTextWidth(Context context, String text, int textSize) {
		TextPaint mPaint = new TextPaint();
		float mDensity = context.getResources().getDisplayMetrics().scaledDensity;
		mPaint.setTextSize(mDensity * textSize);
		return mPaint.measureText(text);
	}

	@Subscribe
	public void handle(ScreenOrientation event) {
		// Events that arrive before the views exist, or while logged out, are ignored, so no
		// reload touches a null view or replaces the default avatar.
		if (event != null && avatarView != null && userNameText != null) {
			if (isNotLoggedIn)
				return;
			// Reloads are posted through MainThreadPoster instead of running inline; other event
			// types do nothing.
			switch (event.getType()) {
				case NICK_NAME:
					MainThreadPoster.post(new LoadNickNameTask(this));
					break;
				case PORTRAIT:
					MainThreadPoster.post(new LoadAvatarTask(this));
					break;
				default:
					break;
			}
		}
	}

	public void checkPushMessage() {
		final Intent intent = new Intent(this, CategoryTagActivity.class);
		// Started with request code 1; onActivityResult treats its RESULT_OK like any other.
		startActivityWithAnimation(intent, 1);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs when the window attaches, so the slide-in plays when the menu first shows, not on
		// each resume.
		animateTextsIn(new TextView[] { publishText, collectionText, thumbUpHistoryText,thumbUpCategoryText,
				settingText, aboutMeText });
	}

	@Override
	public void onBackPressed() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_add_off);
		// fillAfter keeps the final frame. super.onBackPressed is never called, so back closes the
		// menu only through this animation's end, and does nothing while the back button is null
		// or the activity is finishing.
		anim.setFillAfter(true);
		if (getBackButton() != null && !isFinishing()) {
			getContentView().findViewById(R.id.menu_navigation).startAnimation(anim);
			anim.setAnimationListener(new MenuExitAnimationListener(this));
		}
	}

	@Override
	public void onClick(View view) {
		// Login, setting and about open directly; profile, publish, collection and thumb-up
		// history go through LoginGuard.startActivityIfLoggedIn; category goes through
		// checkPushMessage.
		switch (view.getId()) {
			case R.id.tvLogin:
				openActivity(LoginActivity.class, null);
				break;
			case R.id.tvEditorProfile:
			case R.id.ivAvatar:
				LoginGuard.startActivityIfLoggedIn(this, MyEditorProgfileActivity.class);
				break;
			case R.id.ll_tvPublish:
			case R.id.tvPublish:
				currentInstance = this;
				LoginGuard.startActivityIfLoggedIn(this, MyPublishActivity.class);
				break;
			case R.id.ll_tvCollection:
			case R.id.tvCollection:
				LoginGuard.startActivityIfLoggedIn(this, MyCollectionActivity.class);
				break;
			case R.id.ll_tvThumbUpHistory:
			case R.id.tvThumbUpHistory:
				LoginGuard.startActivityIfLoggedIn(this, MySpreadActivity.class);
				break;
			case R.id.ll_tvSetting:
			case R.id.tvSetting:
				openActivity(MySettingActivity.class, null);
				break;
			case R.id.ll_AboutMe:
			case R.id.tvAboutMe:
				openActivity(AboutMeActivity.class, null);
				break;
			case R.id.ll_tvCategory:
			case R.id.tvThumbUpCategory:
				checkPushMessage();
				break;
			// Tapping the navigation area closes the menu with the same exit animation as back.
			case R.id.menu_navigation:
				onBackPressed();
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared bitmap used for the blur in onCreate.
		MainActivity.tempBitmap = null;
		EventBusRegistry.getInstance().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		unregisterReceivers();
	}

}
