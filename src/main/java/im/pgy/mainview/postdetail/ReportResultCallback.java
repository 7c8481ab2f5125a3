/*
 * Handles the server's answer to a post report sent by ReportTypeListener, reaching the activity
 * through the listener's PostMenuController. The loading dialog is dismissed first on every
 * outcome. Success shows a confirmation toast, code 5 gets its own message, code 202 shows
 * R.string.user_not_found, and other codes go to ErrorToaster.
 */
package im.pgy.mainview.postdetail;

import im.pgy.R;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ToastUtils;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

class ReportResultCallback implements RequestContext {
    final ReportTypeListener parent;

    ReportResultCallback(ReportTypeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(NetEvent event) {
        LoadingDialogHelper.dismissLoading();

        if (event.isSuccess()) {
            ToastUtils.show(parent.menu.activity, R.string.report_success);
        } else {
            switch (event.getErrorCode()) {
                case 5:
                    ToastUtils.show(parent.menu.activity, parent.menu.activity.getString(R.string.add_black_list_illegal_argument));
                    break;

                case 202:
                    ToastUtils.show(parent.menu.activity, parent.menu.activity.getString(R.string.user_not_found));
                    break;

                default:
                    ErrorToaster.showResponseError(parent.menu.activity, event);
                    break;
            }
        }
    }
}
