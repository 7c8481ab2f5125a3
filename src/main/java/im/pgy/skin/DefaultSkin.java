package im.pgy.skin;

import im.pgy.R;

//默认主题
public class DefaultSkin implements SkinColors {
    @Override
    public int getDividerColor() {
        // Returns color resource IDs, not ARGB values; resolve them before use.
        return R.color.main_divider_color;
    }

    @Override
    public int getDialogButtonColor() {
        return R.color.fontcolor_dialog_sendcard_ok_cancel;
    }
}
