/*
 * Back button of the nickname editor. It asks whether to save when the nickname text differs from
 * the stored one, and otherwise closes the editor, the same way onBackPressed does.
 */
package im.pgy.progfile;

import android.view.View;

class EditorBackClickListener implements View.OnClickListener
{
    final MyEditorProgfileActivity activity;

    EditorBackClickListener(MyEditorProgfileActivity this_activity)
    {
        this.activity = this_activity;
    }

    public void onClick(View view)
    {
        if (!activity.isNicknameUnchanged())
        {
            activity.showDiscardDialog();
        }
        else
        {
            activity.exitEditor();
        }
    }
}
