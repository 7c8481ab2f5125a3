/*
 * Handles the answer to a free-text comment report sent by CommentMenuController.reportComment.
 * The loading dialog is dismissed first on every outcome. Success shows a confirmation toast, code
 * 5 gets its own message, code 202 shows R.string.user_not_found, and other codes go to
 * ErrorToaster.
 */
package im.pgy.mainview.postdetail;

import im.pgy.R;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ToastUtils;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

class UserReportCallback implements RequestContext {
    final CommentMenuController parent;

    UserReportCallback(CommentMenuController parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(NetEvent event) {
        LoadingDialogHelper.dismissLoading();
        if (event.isSuccess()) {
            ToastUtils.show(parent.context, R.string.report_success);
        } else {
            switch (event.getErrorCode()) {
                case 5:
                    ToastUtils.show(parent.context, parent.context.getString(R.string.add_black_list_illegal_argument));
                    break;

                case 202:
                    ToastUtils.show(parent.context, parent.context.getString(R.string.user_not_found));
                    break;

                default:
                    ErrorToaster.showResponseError(parent.context, event);
                    break;
            }
        }
    }
}
