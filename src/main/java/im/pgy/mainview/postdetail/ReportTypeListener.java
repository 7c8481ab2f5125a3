/*
 * Turns a choice in the post's report-reason menu into a report request, or opens
 * OtherReportActivity for a free-text reason. Ids 0 to 3 follow showReportMenu and map to fixed
 * reasons. Id 4 starts the text screen with request code 1 and returns without sending anything. A
 * fixed reason shows a loading dialog, which ReportResultCallback dismisses, then sends the post
 * id with the reason.
 */
package im.pgy.mainview.postdetail;

import android.content.Intent;

import im.pgy.utils.LoadingDialogHelper;
import im.pgy.widget.alert.AlertItem;
import im.pgy.widget.alert.AlertItemClickListener;
import com.d.b.a.facade.GroupFacade;
import com.example.app.core.model.type.ReportReason;

class ReportTypeListener implements AlertItemClickListener {
    final PostMenuController menu;

    ReportTypeListener(PostMenuController menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(int position, AlertItem item, int identifier) {
        ReportReason reason = null;
        switch (position) {
            case 0:
                reason = ReportReason.EROTIC;
                break;

            case 1:
                reason = ReportReason.SPAM;
                break;

            case 2:
                reason = ReportReason.RUMOR;
                break;

            case 3:
                reason = ReportReason.ILLEGAL;
                break;

            case 4: {
                Intent intent = new Intent(menu.activity, OtherReportActivity.class);
                menu.activity.startActivityForResult(intent, 1);
            }

            return;
        }
        LoadingDialogHelper.showLoading(menu.activity);
        GroupFacade.getInstance().removeWithFilter(new ReportResultCallback(this),
                menu.comment.getId(), reason);
    }
}
