/*
 * Handles the server's answer to a comment report sent by CommentReportListener. It reaches the
 * Context through the listener's parent CommentMenuController. The loading dialog is dismissed
 * first on every outcome. Success shows a confirmation toast, error codes 5 and 202 get their own
 * messages, and any other code goes to ErrorToaster.
 */
package im.pgy.mainview.postdetail;

import im.pgy.R;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ToastUtils;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

class CommentReportCallback implements RequestContext {
    final CommentReportListener parent;

    CommentReportCallback(CommentReportListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(NetEvent event) {
        LoadingDialogHelper.dismissLoading();
        if (event.isSuccess()) {
            ToastUtils.show(parent.parent.context, R.string.report_success);
        } else {
            switch (event.getErrorCode()) {
                case 5:
                    ToastUtils.show(parent.parent.context, parent.parent.context.getString(R.string.add_black_list_illegal_argument));
                    break;

                case 202:
                    ToastUtils.show(parent.parent.context, parent.parent.context.getString(R.string.comment_not_exist));
                    break;

                default:
                    ErrorToaster.showResponseError(parent.parent.context, event);
                    break;
            }
        }
    }
}
