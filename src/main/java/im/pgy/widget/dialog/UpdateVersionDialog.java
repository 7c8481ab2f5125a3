/*
 * Dialog announcing a new app version, 300dp wide, which neither back nor outside taps can close.
 * A caller fills it through bindInfo or the individual setters. setOptionalUpdate picks between
 * two labelled buttons and a single "update now" button with the negative button hidden. The
 * negative button keeps BaseDialog's dismiss listener until setNegativeListener replaces it with
 * one that dismisses and forwards.
 */
package im.pgy.widget.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.emoji.EmojiSpans;
import im.pgy.utils.ViewUtils;
import com.d.a.b.a.util.Logger;

public class UpdateVersionDialog extends BaseDialog {

    TextView negativeButton;
    TextView positiveButton;

    public UpdateVersionDialog(Context context) {
        super(context);

        setWidth(ViewUtils.dpToPx(300.0F));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initButtons();
    }

    /**
     * The buttons are assigned outside the try; only colouring is guarded, so a missing button or
     * colour is logged instead of crashing construction.
     */
    private void initButtons() {
        negativeButton = (TextView) view.findViewById(R.id.btnNegative);
        positiveButton = (TextView) view.findViewById(R.id.btnPositive);
        try {
            positiveButton.setTextColor(ContextCompat.getColor(context, R.color.pgy_publish));
            negativeButton.setTextColor(ContextCompat.getColor(context, R.color.login_space_bg));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alertdialog_update_version;
    }

    /**
     * Sets the title from a resource, the optional flag and the version text. It then sets the
     * caller-supplied TextView's text to feedback and also passes feedback to
     * EmojiSpans.setEmojiText for that view.
     */
    public void bindInfo(int id, boolean optional, String versionMessage, TextView button, String feedback) {
        setTitleRes(id);
        setOptionalUpdate(optional);
        setVersionMessage(versionMessage);
        button.setText(feedback);
        EmojiSpans.setEmojiText(feedback, button);
    }

    public TextView getMessageView() {
        return (TextView) view.findViewById(R.id.tvMessage);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new UpdateClickListener(this, listener));
        }
    }

    public void setTitle(String title) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }

    public void setVersionMessage(String versionMessage) {
        TextView tvVersionMessage = (TextView) view.findViewById(R.id.tvVersionMessage);
        tvVersionMessage.setText(versionMessage);
    }

    /**
     * 设置是否为可选更新
     *
     * @param optional
     */
    public void setOptionalUpdate(boolean optional) {
        // Both buttons must exist in the layout; a later call with true does not make a hidden
        // negative button visible again.
        if (optional) {
            positiveButton.setText(R.string.alertdialog_update_okcancel_btnPositive);
            negativeButton.setText(R.string.alertdialog_update_okcancel_btnNegative);
        } else {
            negativeButton.setVisibility(View.GONE);
            // With only one button shown, it takes the bottom-rounded background to close the
            // dialog's shape.
            positiveButton.setBackgroundResource(R.drawable.selector_item_background_bottomround);
            positiveButton.setText(R.string.dialog_newversion_update_now);
        }
    }

    /**
     * Uses the dialog's stored context, which this class never clears.
     */
    public final void setTitleRes(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    protected int getStyleId() {
        return R.style.MDStyleDialogRoundBg;
    }
}
