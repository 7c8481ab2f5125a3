/*
 * Positive button of the save prompt: it saves the nickname and asks for the screen to close after
 * the server replies.
 */
package im.pgy.progfile;

import android.view.View;

class EditorSaveClickListener implements View.OnClickListener
{
    final MyEditorProgfileActivity activity;

    EditorSaveClickListener(MyEditorProgfileActivity this_activity)
    {
        this.activity = this_activity;
    }

    public void onClick(View view)
    {
        activity.saveNickname(true);
    }
}
