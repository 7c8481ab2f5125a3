/*
 * Supplies the default theme colours, reading the divider and dialog-button colour resources from
 * the shared context on every call.
 */
package im.pgy.skin;

import com.lanvevo.android.cache.ContextUtils;

import im.pgy.R;

//默认主题
public class DefaultSkin implements SkinColors {
    @Override
    public int getDividerColor() {
        return ContextUtils.getSharedContext().getResources().getColor(R.color.main_divider_color);
    }

    @Override
    public int getDialogButtonColor() {
        return ContextUtils.getSharedContext().getResources().getColor(R.color.fontcolor_dialog_sendcard_ok_cancel);
    }
}
