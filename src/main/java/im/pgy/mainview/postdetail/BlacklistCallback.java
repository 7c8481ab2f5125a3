/*
 * Handles the server reply to a blacklist request from the post detail screen: it closes the
 * loading dialog first on every path, then shows one toast chosen by the result, with the
 * report-success string on success.
 */
package im.pgy.mainview.postdetail;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import im.pgy.R;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ToastUtils;

class BlacklistCallback implements RequestContext {

    BlacklistCallback(final PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final NetEvent netEvent) {
        LoadingDialogHelper.dismissLoading();
        if (netEvent.isSuccess()) {
            // 举报成功
            ToastUtils.showToast(activity, R.string.report_success);
        } else {
            // Codes 5 and 202 get their own messages; any other failure code, for example 8, falls
            // through to the shared error toaster.
            switch (netEvent.getCode()) {
                case 5:// 非法参数
                    ToastUtils.showText(activity, activity.getString(R.string.add_black_list_illegal_argument));
                    break;
                case 202: // 用户不存在
                    ToastUtils.showText(activity, activity.getString(R.string.user_not_found));
                    break;
                default:
                    ErrorToaster.showResponseError(activity, netEvent);
                    break;
            }
        }
    }

    final PostDetailActivity activity;
}
