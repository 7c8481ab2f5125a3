/*
 * Base for the app's alert dialogs. The constructor inflates the subclass layout, wraps it in a
 * CenteredDialog with the subclass style, dims the screen behind it, makes it non-cancelable and
 * wires any btnNegative to dismiss. Because build runs from this constructor, overrides of
 * getLayoutId, getStyleId and inflateView execute before subclass fields are initialized. Later
 * setters find views by id in the inflated layout. A custom width is applied only in show, once
 * the window is displayed.
 */
package im.pgy.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.dialogue.CenteredDialog;

abstract class BaseDialog {

    protected CenteredDialog dialog = null;
    protected Context context;
    protected View view = null;

    /**
     * MATCH_PARENT means leave the window size to the style; any other value is applied in show.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;

    BaseDialog(Context context) {
        this.context = context;
        build();
    }

    private void build() {
        view = inflateView();
        dialog = new CenteredDialog(this.context, view, getStyleId());

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0.35 darkens content behind the dialog to about a third, effective only with
        // FLAG_DIM_BEHIND set above.
        windowParams.dimAmount = 0.35f;
        window.setAttributes(windowParams);

        // Back press cannot close the dialog by default; subclasses such as TitledOkCancelDialog
        // re-enable it.
        setCancelable(false);
        View negativeButton = view.findViewById(R.id.btnNegative);
        if (negativeButton != null && (negativeButton instanceof TextView)) {
            ((TextView) negativeButton).setTextColor(ContextCompat.getColor(negativeButton.getContext(), R.color.pgy_publish));
        }

        if (negativeButton != null) {
            // Subclasses may replace this with their own listener through setNegativeListener.
            negativeButton.setOnClickListener(new DismissClickListener(this));
        }
    }

    private int getWidth() {
        return width;
    }

    protected abstract int getLayoutId();

    /**
     * Assumes the layout contains a tvMessage TextView; without one this throws.
     */
    public final void setMessageRes(int resId) {
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setText(resId);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (dialog != null) {
            dialog.setOnCancelListener(listener);
        }
    }

    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public final void setOnShowListener(DialogInterface.OnShowListener listener) {
        if (dialog != null) {
            dialog.setOnShowListener(listener);
        }
    }

    /**
     * Always highlights the positive button, then wraps the listener so the dialog is dismissed
     * after it runs; a null listener just dismisses.
     */
    public final void setPositiveListener(View.OnClickListener listener) {
        View positiveButton = view.findViewById(R.id.btnPositive);
        highlightPositive();

        if (positiveButton != null) {
            positiveButton.setOnClickListener(new PositiveClickListener(this, listener));
        }
    }

    public final void setMessage(String message) {
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
    }

    public final void setCancelable(boolean bCancelable) {
        if (dialog != null) {
            dialog.setCancelable(bCancelable);
        }
    }

    protected void setWidth(int width) {
        this.width = width;
    }

    public final void setCanceledOnTouchOutside(boolean flag) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(flag);
        }
    }

    /**
     * Failures from dismissing, for example when the window is already gone, are swallowed.
     */
    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 主按钮高亮显示
     */
    public void highlightPositive() {
        View positiveButton = view.findViewById(R.id.btnPositive);

        if (positiveButton != null) {
            ((TextView) positiveButton).setTextColor(ContextCompat.getColor(positiveButton.getContext(), R.color.pgy_publish));
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * If show throws, it returns silently and no width is applied.
     */
    public final void show() {
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {
                return;
            }

            // Example: TitledOkCancelDialog sets 265dp in pixels, so the window is that wide,
            // wraps content height and the content is at least that wide.
            if (getWidth() != ViewGroup.LayoutParams.MATCH_PARENT) {
                Window window = dialog.getWindow();
                window.setLayout(getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setMinimumWidth(getWidth());
                window.getAttributes().gravity = Gravity.CENTER;
            }
        }
    }

    protected int getStyleId() {
        return R.style.AlertDialog;
    }

    /**
     * Inflated with no parent, so the layout root's own layout params are not applied.
     */
    protected View inflateView() {
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutId(), null);
    }

}
