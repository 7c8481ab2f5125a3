/*
 * Receives the server reply to a nickname change sent by saveNickname, shows a success or failure
 * toast, and optionally closes the editor.
 */
package im.pgy.progfile;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.lanvevo.android.publish.EventBusRegistry;
import com.lanvevo.android.publish.ScreenOrientation;

import im.pgy.R;
import im.pgy.utils.ToastUtils;

class NickNameEditCallback implements RequestContext
{
    final MyEditorProgfileActivity activity;
    final boolean finishOnSuccess;

    NickNameEditCallback(MyEditorProgfileActivity this_activity, boolean this_finishOnSuccess)
    {
        this.activity = this_activity;
        this.finishOnSuccess = this_finishOnSuccess;
    }

    public void onResponse(NetEvent event)
    {
        // A result code of 0 counts as success and also tells EventBusRegistry that the NICK_NAME
        // data changed; any other code only shows the failure toast.
        if (event.getResultCode() == 0)
        {
            ToastUtils.show(activity, activity.getString(R.string.nick_name_edit_success));
            EventBusRegistry.getInstance().notifyChanged(ScreenOrientation.Orientation.NICK_NAME);
        }
        else
            ToastUtils.show(activity, activity.getString(R.string.nick_name_edit_fails));

        // When the save came from the prompt's save button, the screen closes after either
        // outcome, through superFinish and without the slide transition.
        if (this.finishOnSuccess)
            activity.superFinish();
    }
}
