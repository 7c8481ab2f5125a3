/*
 * Negative button of the save prompt: it closes the editor without saving, so the stored nickname
 * stays as it was.
 */
package im.pgy.progfile;

import android.view.View;

class EditorDiscardClickListener implements View.OnClickListener
{
    final MyEditorProgfileActivity activity;

    EditorDiscardClickListener(MyEditorProgfileActivity this_activity)
    {
        this.activity = this_activity;
    }

    public void onClick(View view)
    {
        activity.exitEditor();
    }
}
