/*
 * Turns a choice in the comment's report-reason menu into a report request, or opens
 * OtherReportActivity for a free-text reason. The clicked id follows the ids set in
 * showReportMenu: 0 to 3 map to fixed reasons and 4 opens the text screen. A fixed reason shows a
 * loading dialog, which CommentReportCallback later dismisses, and sends the comment's target id
 * with the reason.
 */
package im.pgy.mainview.postdetail;

import android.app.Activity;
import android.content.Intent;

import im.pgy.utils.LoadingDialogHelper;
import im.pgy.widget.alert.AlertItem;
import im.pgy.widget.alert.AlertItemClickListener;
import com.d.b.a.facade.GroupFacade;
import com.example.app.core.model.type.ReportReason;

class CommentReportListener implements AlertItemClickListener {
    final CommentMenuController parent;

    CommentReportListener(CommentMenuController parent) {
        this.parent = parent;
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

            // Starts for a result with request code 2, while ReportTypeListener uses 1. The
            // controller's context must be an Activity for this cast. The return below skips the
            // request, and the text comes back through the activity result.
            case 4: {
                Intent intent = new Intent(parent.context, OtherReportActivity.class);
                ((Activity)parent.context).startActivityForResult(intent, 2);
            }

            return;
        }

        LoadingDialogHelper.showLoading(parent.context);
        GroupFacade.getInstance().storeWithFilter(new CommentReportCallback(this),
                parent.item.getTarget().getId(), reason);
    }
}
