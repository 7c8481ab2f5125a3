/*
 * Shows a full-screen, dimmed guide overlay in an up or a down variant and records that the user
 * has seen it. The constructor inflates the spread_guide layout once through initView; show then
 * fills in the picture and texts for the chosen direction and displays the popup centered on the
 * anchor view. dismiss closes it and clears the matching preference, using the direction stored by
 * the last show call. The acknowledge image and the popup's own dismiss listener both lead back
 * into dismiss.
 */
package im.pgy.mainview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvevo.android.cache.AppPreferences;

import im.pgy.R;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.ViewUtils;

public class GuidePopupWindow {

    public Activity activity;
    public PopupWindow popupWindow;
    public View anchorView;
    public LayoutInflater inflater;
    private ImageView guidePic;
    private TextView guideTitle;
    private TextView guideInfo;
    /**
     * Direction of the last show call; dismiss reads it to pick which preference to clear.
     */
    private boolean upGuide;
    /**
     * Kept by hand rather than asked from the PopupWindow: show sets it, dismiss clears it.
     */
    private boolean shown;

    public GuidePopupWindow(Activity activity, View anchorView) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.anchorView = anchorView;
        initView();
    }

    public void show(boolean up) {
        // Set on each show to black with alpha cc, which dims the screen behind the guide.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc000000")));
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        upGuide = up;
        if (up) {
            guidePic.setImageResource(R.drawable.guide_up);
            guideTitle.setText(activity.getString(R.string.guide_title_up));
            guideInfo.setText(activity.getString(R.string.guide_title_up_info));
        } else {
            guidePic.setImageResource(R.drawable.guide_down);
            guideTitle.setText(activity.getString(R.string.guide_title_down));
            guideInfo.setText(activity.getString(R.string.guide_title_down_info));
        }
        // On API level 23 and below an extra update call follows the show; higher levels skip it.
        if (Build.VERSION.SDK_INT <= 23) {
            this.popupWindow.update();
        }
        shown = true;
    }

    public boolean isShowing() {
        return shown;
    }

    public void dismiss() {
        popupWindow.dismiss();
        shown = false;
        if (upGuide) {
            AppPreferences.setGuideUp(activity, false);
        } else {
            AppPreferences.setGuideDown(activity, false);
        }
    }

    public void initView() {
        View view = ViewUtils.inflateView(inflater, R.layout.spread_guide);
        guidePic = (ImageView) view.findViewById(R.id.guide_pic);
        guideTitle = (TextView) view.findViewById(R.id.guide_title);
        guideInfo = (TextView) view.findViewById(R.id.guide_info);
        ImageView tapKnow = (ImageView) view.findViewById(R.id.guide_tap_know);
        // Full width and the screen height from CommonFunc make it cover the screen;
        // setFocusable(false) below overrides the focusable argument.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, CommonFunc.getScreenHeight(), true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setOnDismissListener(new GuidePopupDismissListener(this));
        tapKnow.setOnClickListener(new GuideDismissClickListener(this));
    }
}
