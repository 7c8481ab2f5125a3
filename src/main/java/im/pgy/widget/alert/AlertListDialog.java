/*
 * Builds a list dialog around a CenteredDialog and an AlertListAdapter, placed at screen centre,
 * at the bottom, or next to an anchor view. Construction inflates the content and creates the
 * dialog at once, so items can be added straight away; show then sets the window's gravity,
 * offsets, dimming and size. For an anchored dialog whose placement fits, the window animation is
 * replaced by a scale-and-fade run by animateShow. ShowTask plays that forward after show,
 * DialogHideForwarder plays it backward on dismissal, and AnimationStateListener finishes the
 * close. Item taps go through ItemClickForwarder, which may update check state before notifying
 * and closing.
 */
package im.pgy.widget.alert;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvevo.android.sdk.SdkUtils;

import im.pgy.R;
import im.pgy.dialogue.CenteredDialog;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AlertListDialog {
    /**
     * Default width and the horizontal margin, converted from dp once when the class loads.
     */
    private static final int maxWidth = ViewUtils.dpToPx(300.0F);
    private static final int margin = ViewUtils.dpToPx(6.0F);
    private static final int elevation = ViewUtils.dpToPx(6.0F);
    private ListView listView;
    private boolean cancelable;
    private Context context;
    /**
     * The same list object is handed to the adapter, so edits here reach the list view without
     * copying.
     */
    private List<AlertItem> items = new ArrayList<>();
    /**
     * Starts at maxWidth. setWidth may replace it with another pixel width or -1, and show checks
     * for -1.
     */
    private int width = maxWidth;
    private AlertPosition position = AlertPosition.CENTER;
    private View anchorView;
    CenteredDialog dialog;
    private boolean anchorFixed;
    /**
     * Which edge the popup grows from, set by the offset methods: 0 on the default side, the popup
     * width or content height when flipped, and -1 when neither side fits.
     */
    private int horizontalSide, verticalSide;
    View contentView;
    AlertListAdapter adapter;
    private AnimatorListenerAdapter animatorListener;
    /**
     * animating is true from start to end of a scale animation. hiding holds the show argument of
     * the last animateShow call and is read when the animation ends.
     */
    boolean animating = false;
    boolean hiding = false;
    AlertItemClickListener itemClickListener;
    AlertDismissListener dismissListener;

    /**
     * Created once per dialog and reused on every show.
     */
    private CenteredDialog.DismissListener hideListener = new DialogHideForwarder(this);
    private Runnable showTask = new ShowTask(this);

    public AlertListDialog(Context context) {
        this(context, null, null, true);
    }

    public AlertListDialog(Context context, View anchorView) {
        this(context, AlertPosition.ANCHOR, anchorView, true);
    }

    /**
     * A null position keeps CENTER, and the anchor view is kept only for ANCHOR, so passing a view
     * with any other position has no effect. init runs last so the adapter exists before any
     * addItem.
     */
    public AlertListDialog(Context context, AlertPosition position, View anchorView, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
        if (position != null) {
            this.position = position;
            if (this.position == AlertPosition.ANCHOR) {
                this.anchorView = anchorView;
            }
        }
        init();
    }

    /**
     * Picks the window x so the popup starts at the anchor's left edge; failing that, it ends at
     * the anchor's right edge; failing both, it is pushed toward the left screen edge. Example
     * with width 900, margin 18 and screen 1080: an anchor at left 100 gives 100 + 900 - 18 = 982
     * < 1080, so x = 82 and horizontalSide is 0. An anchor at left 400, right 1000 fails that
     * test, but 1000 - 900 + 18 = 118 > 0, so x = 118 and horizontalSide is 900.
     */
    private int computeHorizontalOffset(Rect anchorScreenRect, int screenWidth) {
        if (anchorScreenRect.left + getWidth() - margin < screenWidth) {
            this.horizontalSide = 0;
            return anchorScreenRect.left - margin;
        } else if (anchorScreenRect.right - getWidth() + margin > 0) {
            this.horizontalSide = getWidth();
            return (anchorScreenRect.right - getWidth()) + margin;
        } else {
            // When neither edge fits, horizontalSide becomes -1 and x is clamped so it is never
            // below 0.
            int maxX = ((anchorScreenRect.left + getWidth()) - screenWidth) - margin;
            int leftStartX = anchorScreenRect.right - getWidth();
            this.horizontalSide = -1;
            if (maxX <= leftStartX + margin) {
                return 0;
            }
            int x = (anchorScreenRect.left - margin) - Math.abs(maxX);
            return x < 0 ? 0 : x;
        }
    }

    /**
     * Makes the same choice vertically: start at the anchor's top if the content fits below it,
     * else end at the anchor's bottom, else clamp. The status bar height is subtracted from screen
     * coordinates in each branch. Example: top 300, content 400, margin 18, screen 1920 and status
     * bar 72 give 300 + 400 + 18 < 1920, so y = 300 - 72 + 18 = 246.
     */
    private int computeVerticalOffset(Rect anchorScreenRect, int screenHeight, int contentHeight, int statusBarHeight) {
        if (anchorScreenRect.top + contentHeight + margin < screenHeight) {
            this.verticalSide = 0;
            return (anchorScreenRect.top - statusBarHeight) + margin;
        } else if (anchorScreenRect.bottom - contentHeight - statusBarHeight - margin > 0) {
            this.verticalSide = contentHeight;
            return (((anchorScreenRect.bottom - contentHeight) - statusBarHeight) - margin);
        } else {
            int maxY = (anchorScreenRect.top + contentHeight) - screenHeight;
            int bottomStartX = anchorScreenRect.bottom - contentHeight;
            this.verticalSide = -1;
            if (maxY <= bottomStartX - statusBarHeight) {
                return 0;
            }
            int y = (anchorScreenRect.top - statusBarHeight) - Math.abs(maxY);
            return y < 0 ? 0 : y;
        }
    }

    /**
     * BOTTOM gets the rectangle-background style; every other position, null included, gets the
     * rounded one.
     */
    private int getDialogStyle(AlertPosition position) {
        return (position == null || position != AlertPosition.BOTTOM) ? R.style.MDStyleDialogRoundBg : R.style.MDStyleDialogRoundBg_RectangleBg;
    }

    /**
     * Only check rows change: any with checkedId are cleared and any with toCheckedId are set. The
     * caller must refresh the adapter afterwards.
     */
    void updateCheckedState(int checkedId, int toCheckedId) {
        for (AlertItem item : this.items) {
            if (item.getType() == ItemType.HAVE_CHECK_ICON) {
                int id = item.getId();
                if (id == checkedId) {
                    item.setChecked(false);
                }
                if (id == toCheckedId) {
                    item.setChecked(true);
                }
            }
        }
    }

    /**
     * Taps go through ItemClickForwarder, which reads the adapter field assigned here.
     */
    private void initList(View view) {
        this.adapter = new AlertListAdapter(this.context, this.items);
        this.listView = (ListView) view.findViewById(R.id.listView);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ItemClickForwarder(this));
    }

    /**
     * CENTER, BOTTOM and an ANCHOR dialog without a usable anchor get fixed gravity with zero
     * offsets. Only an anchored dialog with a screen rect gets offsets, and computing them also
     * sets horizontalSide and verticalSide. The anchor's rect is read at show time, so placement
     * follows wherever the anchor is then.
     */
    private void applyPosition(WindowManager.LayoutParams attrs) {
        if (isCenter()) {
            setGravityAndOffset(attrs, 17, 0, 0);
        } else if (isBottom()) {
            setGravityAndOffset(attrs, 80, 0, 0);
        } else if (this.anchorView == null) {
            setGravityAndOffset(attrs, 17, 0, 0);
        } else {
            Rect anchorScreenRect = ViewUtils.getScreenRect(this.anchorView);
            // Without a screen rect, placement falls back to the centre gravity and the side
            // fields keep their previous values.
            if (anchorScreenRect == null) {
                setGravityAndOffset(attrs, 17, 0, 0);
                return;
            }
            int screenWidth = CommonFunc.getScreenWidth();
            int screenHeight = CommonFunc.getScreenHeight();
            int statusBarHeight = SdkUtils.getStatusBarHeight();
            // Vertical placement uses getContentHeight, an estimate from the item count rather
            // than a measured height.
            setGravityAndOffset(attrs, 51, computeHorizontalOffset(anchorScreenRect, screenWidth), computeVerticalOffset(anchorScreenRect, screenHeight, getContentHeight(), statusBarHeight));
        }
    }

    private void setGravityAndOffset(WindowManager.LayoutParams attrs, int gravity, int xOffset, int yOffset) {
        attrs.gravity = gravity;
        attrs.x = xOffset;
        attrs.y = yOffset;
    }

    /**
     * Scales and fades contentView together over 200 ms, from nothing to full size for show and
     * back for hide. While an animation runs, a new call only updates hiding. A hide that arrives
     * during the show animation therefore starts nothing itself, but it decides what happens when
     * the running animation ends.
     */
    void animateShow(boolean show) {
        this.hiding = show;
        if (!this.animating) {
            initAnimatorListener();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this.contentView, "alpha", new float[]{show ? 0.0f : 1.0f, show ? 1.0f : 0.0f});
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.contentView, "scaleX", new float[]{show ? 0.0f : 1.0f, show ? 1.0f : 0.0f});
            float[] fArr;
            if (show) {
                fArr = new float[]{0.0f, 1.0f};
            } else {
                fArr = new float[]{1.0f, 0.0f};
            }
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.contentView, "scaleY", fArr);
            // Pivot depends on which side of the anchor the list was placed
            float px = 0.5f;
            float py = 0.5f;
            // Pivot trace with width 900 and content height 400: horizontalSide 900 with
            // verticalSide 0 gives (900, 0), both positive gives (900, 400), and horizontalSide 0
            // with verticalSide 400 gives (0, 400). The first and third tests produce the same
            // pivot.
            if (this.horizontalSide <= 0 && this.verticalSide <= 0) {
                px = (float) getPopupWidth();
                py = 0.0f;
            }
            if (this.horizontalSide <= 0 && this.verticalSide > 0) {
                py = (float) getContentHeight();
                px = 0.0f;
            }
            if (this.horizontalSide > 0 && this.verticalSide <= 0) {
                px = (float) getPopupWidth();
                py = 0.0f;
            }
            if (this.horizontalSide > 0 && this.verticalSide > 0) {
                px = (float) getPopupWidth();
                py = (float) getContentHeight();
            }
            this.contentView.setPivotX(px);
            this.contentView.setPivotY(py);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(new Animator[]{scaleX, scaleY, alpha});
            set.setDuration(200);
            // The listener is shared across runs, so animating is tracked by one object.
            set.addListener(this.animatorListener);
            set.start();
        }
    }

    /**
     * cancelable also controls closing on an outside touch. The dismiss forwarder is registered
     * once here and reads dismissListener only at dismissal, so a listener set later is still
     * called.
     */
    private void init() {
        this.contentView = inflateView();
        this.dialog = new CenteredDialog(this.context, this.contentView, getDialogStyle(this.position));
        this.dialog.setCancelable(this.cancelable);
        this.dialog.setCanceledOnTouchOutside(this.cancelable);
        this.dialog.setOnDismissListener(new DismissForwarder(this));
        initList(this.contentView);
    }

    /**
     * Returns the id of the first checked check row. ItemClickForwarder treats -10 as nothing
     * checked.
     */
    final int getCheckedValue() {
        // -10: no item is checked
        int checkedValue = -10;
        for (int i = 0; i < this.items.size(); i++) {
            AlertItem item = this.items.get(i);
            if (item.getType() == ItemType.HAVE_CHECK_ICON && item.isChecked()) {
                checkedValue = item.getId();
                break;
            }
        }
        return checkedValue;
    }

    private View inflateView() {
        return LayoutInflater.from(this.context).inflate(R.layout.alert_list_dialog, null);
    }

    /**
     * BOTTOM ignores the configured width and returns -1.
     */
    private int getPopupWidth() {
        return isBottom() ? -1 : getWidth();
    }

    private boolean isCenter() {
        return this.position == AlertPosition.CENTER;
    }

    private boolean isBottom() {
        return this.position == AlertPosition.BOTTOM;
    }

    private int getWidth() {
        return this.width;
    }

    /**
     * Estimates the height as 44 dp per row plus 6 dp, or just 44 dp for a single row. Example: 3
     * items give 132 + 6 = 138 dp.
     */
    private int getContentHeight() {
        return this.items.size() == 1 ? ViewUtils.dpToPx(44.0F) : (ViewUtils.dpToPx(44.0F) * this.items.size()) + (ViewUtils.dpToPx(3.0F) * 2);
    }

    private void initAnimatorListener() {
        if (this.animatorListener == null) {
            this.animatorListener = new AnimationStateListener(this);
        }
    }

    /**
     * Removes items from the end of the shared list without notifying the adapter.
     */
    public void clearItems() {
        if (this.items != null && this.items.size() > 0) {
            for (int i = this.items.size() - 1; i >= 0; i--) {
                this.items.remove(i);
            }
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setItemClickListener(AlertItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDismissListener(AlertDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Each add refreshes the adapter. Items keep insertion order, and duplicate ids are accepted.
     */
    public void addItem(ItemType type, String title, int id) {
        AlertItem item = new AlertItem(type, title, id);
        this.items.add(item);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Dismisses only a showing dialog, so a second call does nothing.
     */
    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public final void show() {
        if (this.dialog != null) {
            Window window = this.dialog.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Attributes are computed before the branches below because the anchored branch reads
            // the side fields that applyPosition has just set.
            applyPosition(attrs);
            attrs.flags |= 2;
            // Anchored dialogs skip dimming and draw their own rounded, raised list with margins
            // around it; other positions dim the screen behind the dialog.
            if (this.position == AlertPosition.ANCHOR) {
                attrs.dimAmount = 0.0f;
                // The version checks pick the background setter available on the running platform,
                // and elevation is set only where the platform supports it.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.listView.setBackground(ViewUtils.getCachedDrawable(R.drawable.bg_round_white));
                } else {
                    this.listView.setBackgroundDrawable(ViewUtils.getCachedDrawable(R.drawable.bg_round_white));
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    this.listView.setElevation((float) elevation);
                }
                LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) this.listView.getLayoutParams();
                listParams.bottomMargin = margin;
                listParams.leftMargin = margin;
                listParams.rightMargin = margin;
                this.listView.setLayoutParams(listParams);
            } else {
                attrs.dimAmount = 0.35f;
            }
            // Any width other than -1 sizes the window to getPopupWidth, which is -1 for BOTTOM.
            // With width -1, only a BOTTOM window gets a layout, and other windows keep their
            // default size.
            if (getWidth() != -1) {
                window.setLayout(getPopupWidth(), -2);
                this.contentView.setMinimumWidth(getPopupWidth());
            } else if (isBottom()) {
                window.setLayout(-1, -2);
            }
            if (isBottom()) {
                window.setWindowAnimations(R.style.dialog_show_to_bottom);
            } else if (isCenter()) {
                window.setWindowAnimations(R.style.dialog_show_to_center);
            } else if (this.anchorView != null && ViewUtils.getScreenRect(this.anchorView) != null && this.horizontalSide >= 0 && this.verticalSide >= 0 && !this.anchorFixed) {
                this.dialog.setDismissListener(this.hideListener);
                this.contentView.post(this.showTask);
            } else {
                // In every other anchored case show returns here, before the attributes are
                // applied or the dialog is shown.
                return;
            }
            window.setAttributes(attrs);
            // Exceptions from showing the dialog are printed and not rethrown.
            try {
                this.dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
