/*
 * Read-only profile screen for the user whose id arrives in the intent. onCreate reads the id,
 * finds the views and attaches the header and back listeners, then requests the profile through
 * ContactFacade. ProfileRequestCallback fills the nickname and loads the background, and
 * ProfileBgRequestListener passes the bitmap to applyBitmapPalette for status bar tinting. The
 * Action returned by the request is kept and run in onDestroy.
 */
package im.pgy.progfile;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.d.a.b.a.util.Action;
import com.d.b.a.facade.ContactFacade;

import im.pgy.R;
import im.pgy.mainview.BaseActivityWithBack;

/**
 * * 个人资料展示界面
 */
public class PersonProfileActivity extends BaseActivityWithBack {
    ImageView bgImage;
    TextView nicknameText;
    RelativeLayout topLayout;

    private ImageView defaultImage;
    boolean layoutAdjusted = false;
    private Action profileRequest;
    private final int statusBarAlpha = 100;

    private long userId;


    /**
     * Population of the swatch, or 0 when it is missing.
     */
    int getSwatchColor(Palette.Swatch swatch) {
        return swatch == null ? 0 : swatch.getPopulation();
    }

    private void registerKillReceiver() {
        // Defaults to 0 when the intent carries no id.
        userId = getIntent().getLongExtra("INTENT_KEY_USER_ID", 0L);
    }

    private void registerReceivers() {
        nicknameText = (TextView) findViewById(R.id.tvNickname);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        defaultImage = (ImageView) findViewById(R.id.iv_image_default);

        // The pre-draw listener adds the status bar height to the header once, using
        // layoutAdjusted.
        topLayout.getViewTreeObserver().addOnPreDrawListener(new ProfileTopLayoutPreDrawListener(this));

        findViewById(R.id.back).setOnClickListener(new ProfileBackClickListener(this));
    }

    private void unregisterReceivers() {
        // Keeps the Action returned with the request so onDestroy can run it.
        profileRequest = ContactFacade.getInstance().storeById(new ProfileRequestCallback(this), userId);
    }

    RequestListener<String, GlideDrawable> bgRequestListener = new ProfileBgRequestListener(this);

    protected void applyBitmapPalette(Bitmap resource) {
        if (resource != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new ProfilePaletteThread(this, resource).start();
        }
    }

    /**
     * Status bar height in pixels from the platform dimension, or 0 when it is not defined;
     * ProfileTopLayoutPreDrawListener adds it to the header.
     */
    public int checkPushMessage() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_profile);
        setFullScreenContent(true);
        getRootLayout().setFitsSystemWindows(false);
        // Order matters: the id must be read and the views found before the request, because its
        // callback writes into bgImage and nicknameText.
        registerKillReceiver();
        registerReceivers();
        unregisterReceivers();
    }


    @Override
    protected void onDestroy() {
        // Runs the kept Action, if a request was made, before the base teardown.
        if (profileRequest != null) {
            profileRequest.run();
        }

        super.onDestroy();
    }
}
