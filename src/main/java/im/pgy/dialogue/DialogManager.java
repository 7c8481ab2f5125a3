/*
 * Shows one modal dialog at a time through a lazily created singleton. It offers either a
 * one-button token dialog, or a message dialog with confirm and cancel buttons that report to a
 * DialogCallback. Each build step first dismisses and drops whatever dialog is held, so only the
 * latest one stays referenced. The button listeners in this package read the shared callback field
 * and then call release(). That dismisses the dialog, clears the callback and drops the singleton,
 * so the next getInstance() builds a fresh manager.
 */
package im.pgy.dialogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.d.a.b.a.util.Logger;

import im.pgy.R;
import im.pgy.skin.SkinManager;
import im.pgy.emoji.EmojiSpans;
import im.pgy.utils.DrawableUtils;

public class DialogManager {
    /**
     * Package-visible so the confirm and cancel listeners can invoke and clear it. Only the
     * confirm dialog uses it; the token dialog's callback travels inside its own click listener.
     */
    DialogCallback callback;
    private Dialog dialog;

    /**
     * release() sets this back to null, so a later getInstance() creates a new manager even while
     * listeners still hold references to the old one.
     */
    static DialogManager instance = null;

    public static synchronized DialogManager getInstance() {
        if (DialogManager.instance == null) {
            DialogManager.instance = new DialogManager();
        }
        return DialogManager.instance;
    }

    /**
     * 关闭属于该上下文的对话框
     */
    public void dismissIfShowing(Context context) {
        // Matches the dialog's own context or, when that is a ContextWrapper, its base context.
        // This lets the Activity passed in be found even when the dialog wraps it in a themed
        // context.
        if (dialog != null && dialog.isShowing()
                && (dialog.getContext() == context
                || (dialog.getContext() instanceof ContextWrapper
                && ((ContextWrapper) dialog.getContext()).getBaseContext() == context))) {
            release();
        }
    }

    /**
     * 显示无返回结果对话框
     */
    private void buildTokenDialog(Activity personalInfoActivity,
                                  String message, Object data, DialogCallback callback) {
        // Any previous dialog is closed first. A failure to dismiss is swallowed, and the
        // reference is dropped anyway.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
            dialog = null;
        }
        // A null message is shown as empty text.
        if (null == message) {
            message = "";
        }
        dialog = new Dialog(personalInfoActivity);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the screen behind the dialog at 0.35 on a scale from 0 (no dimming) to 1 (opaque).
        // The transparent background set below leaves the frame to the layout.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.35f;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_token);
        // Neither back nor a touch outside closes it, so from the user's side only the positive
        // button does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View positiveButton = dialog.findViewById(R.id.btnPositive);
        TextView msgView = (TextView) dialog.findViewById(R.id.tvMessage);
        msgView.setGravity(Gravity.CENTER);
        EmojiSpans.setEmojiText(message, msgView);
        // If the layout has no btnPositive, no click handler is attached.
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new TokenClickListener(this, callback, data));
        }
        dialog.show();
    }


    /**
     * The listener consumes every key and dismisses on back. Because it calls dismiss() directly,
     * neither callback method runs and release() is not called.
     */
    private void bindKeyListener(Dialog dialog) {
        dialog.setOnKeyListener(new DismissKeyListener(this));
    }

    /**
     * 显示有返回结果对话框
     */
    private void buildConfirmDialog(Context c, String message, String OK, String Cancel,
                                    Object data) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger.logException(e);
            }
            dialog = null;
        }
        if (null == message) {
            message = "";
        }

        // With the builder not cancelable and the key listener bound below, back closes this
        // dialog without anything being reported to the callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(c, R.style.Theme_Transparent);
        builder.setCancelable(false);
        LayoutInflater factory = LayoutInflater.from(c);
        View v = factory.inflate(R.layout.alertdialog_onlymessage_okcancel, null);
        builder.setView(v);
        dialog = builder.create();
        bindKeyListener(dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.35f;
        window.setAttributes(params);
        window.setBackgroundDrawable(DrawableUtils.createDialogBackground());
        Button btnNegative = (Button) v.findViewById(R.id.btnNegative);
        Button btnPositive = (Button) v.findViewById(R.id.btnPositive);
        // Both buttons take the current skin's dialog button color.
        btnPositive.setTextColor(SkinManager.getInstance().getSkin().getDialogButtonColor());
        btnNegative.setTextColor(SkinManager.getInstance().getSkin().getDialogButtonColor());
        TextView msgView = (TextView) v.findViewById(R.id.tvMessage);

        // A null label keeps the text from the layout.
        if (OK != null) {
            btnPositive.setText(OK);
        }
        if (Cancel != null) {
            btnNegative.setText(Cancel);
        }
        EmojiSpans.setEmojiText(message, msgView);
        if (btnNegative != null) {
            btnNegative.setOnClickListener(new NegativeClickListener(this, data));
        }
        if (btnPositive != null) {
            btnPositive.setOnClickListener(new PositiveClickListener(this, data));
        }
        dialog.show();
    }

    /**
     * The callback is not stored in the shared field; it goes to the button's TokenClickListener
     * instead.
     */
    public void showTokenDialog(final DialogCallback callback,
                                Activity context, String message, Object data) {
        buildTokenDialog(context, message, data, callback);
    }

    /**
     * Stores the callback before building, so the click listeners find it on the manager.
     */
    public void showConfirmDialog(final DialogCallback callback, Context context,
                                  String message, String OK, String Cancel, Object data) {
        this.callback = callback;
        buildConfirmDialog(context, message, OK, Cancel, data);
    }

    /**
     * Dismisses only a dialog that is showing; a built but hidden dialog keeps its reference.
     * Clearing instance ends this object's role as the singleton, and System.gc() only requests a
     * collection.
     */
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger.logException(e);
            }
            dialog = null;
        }
        instance = null;
        callback = null;
        System.gc();
    }

    /**
     * Both methods receive the data object that was given when the dialog was shown.
     */
    public interface DialogCallback {
        public abstract void onConfirm(Object o);

        public abstract void onCancel(Object o);
    }
}
