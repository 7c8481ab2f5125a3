package im.pgy.widget.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.pgy.R;
import com.d.a.b.a.util.Logger;

public class OkCancelDialog extends BaseDialog {

    private View customView = null;
    public boolean keepOpen = false;
    private TextView negativeButton;
    private TextView positiveButton;

    /**
     * Buttons are looked up only after the base constructor has inflated the view. A failure to
     * color the positive button is logged, not thrown.
     */
    public OkCancelDialog(Context context) {
        super(context);

        this.negativeButton = (TextView) view.findViewById(R.id.btnNegative);
        this.positiveButton = (TextView) view.findViewById(R.id.btnPositive);
        try {
            positiveButton.setTextColor(ContextCompat.getColor(context, R.color.pgy_publish));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alertdialog_onlymessage_okcancel;
    }

    /**
     * Recolors the negative button. The wrapper dismisses before calling the listener.
     */
    public final void setNegativeListener(View.OnClickListener listener) {
        TextView negativeButton = (TextView) view.findViewById(R.id.btnNegative);
        setNegativeColor(R.color.login_space_bg);
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new OkCancelClickListener(this, listener));
        }
    }

    /**
     * After dismiss the custom view is detached and context is null. setTitleRes then can no
     * longer be used, so call it before dismissing.
     */
    @Override
    public final void dismiss() {
        super.dismiss();

        if (customView != null) {
            LinearLayout llMessage = (LinearLayout) view.findViewById(R.id.llMessage);
            llMessage.removeView(customView);
            customView = null;
        }
        if (this.context != null) {
            this.context = null;
        }
    }

    /**
     * 设置取消按钮的颜色
     *
     * @param colorResId
     */
    public void setNegativeColor(int colorResId) {
        // The button's own context, which dismiss does not clear: a dialog kept for reuse is
        // coloured again before each show (MySettingActivity's log-out dialog).
        negativeButton.setTextColor(ContextCompat.getColor(negativeButton.getContext(), colorResId));
    }

    public final TextView getNegativeButton() {
        return negativeButton;
    }

    public final TextView getPositiveButton() {
        return positiveButton;
    }

}
