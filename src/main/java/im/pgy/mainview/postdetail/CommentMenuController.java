/*
 * Builds and handles the menu for one comment on the post detail screen. Callers set the flag with
 * setAuthor and the post with setPostData before setItem, because setItem rebuilds the menu from
 * both; show then displays it. Each entry carries an id that onItemClick dispatches on: 1 reply, 2
 * copy, 3 report, 4 delete. Reply and delete go to the CommentMenuListener, copy goes to the
 * clipboard, and report opens a reason menu that CommentReportListener sends; reportComment sends
 * a free-text reason instead.
 */
package im.pgy.mainview.postdetail;

import android.content.Context;

import im.pgy.R;
import im.pgy.mainview.detail.ReplyTarget;
import im.pgy.utils.ClipboardUtils;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.widget.alert.AlertItem;
import im.pgy.widget.alert.AlertItemClickListener;
import im.pgy.widget.alert.AlertListDialog;
import im.pgy.widget.alert.ItemType;
import com.d.b.a.facade.GroupFacade;
import com.app.client.core.account.chat.ChatMessage;
import com.example.app.core.model.user.CurrentUserManager;

public class CommentMenuController implements AlertItemClickListener {

    /**
     * Created once in the constructor and reused; buildMenu clears it first, so repeated setItem
     * calls don't pile up entries.
     */
    private AlertListDialog popupMenu;
    Context context;
    /**
     * Package-visible so CommentReportListener can read the comment's target id.
     */
    ReplyTarget item;
    private ChatMessage postData;
    private CommentMenuListener listener;
    /**
     * Gates the actions: when false, reply and report are still listed but tapping them only shows
     * the no-permission hint.
     */
    private boolean isAuthor;

    public CommentMenuController(Context context) {
        this.context = context;
        popupMenu = new AlertListDialog(context);
        popupMenu.setItemClickListener(this);
    }

    /**
     * With the flag set, delete appears when the current user wrote either the post or the
     * comment, and report appears only for someone else's comment. So the current user's own
     * comment gets reply, copy and delete. Without the flag, the menu is reply, copy and report.
     */
    private void buildMenu() {
        popupMenu.clearItems();
        popupMenu.addItem(ItemType.NORMAL, context.getString(R.string.reply), 1);
        popupMenu.addItem(ItemType.NORMAL, context.getString(R.string.copy), 2);
        if (isAuthor) {
            if (postData.getAuthor().getUserId() == CurrentUserManager.getInstance().getUserId() ||
                    item.getTarget().getUser().getId() == CurrentUserManager.getInstance().getUserId()) {
                popupMenu.addItem(ItemType.NORMAL, context.getString(R.string.delete), 4);
            }
            if (item.getTarget().getUser().getId() != CurrentUserManager.getInstance().getUserId()) {
                popupMenu.addItem(ItemType.NORMAL, context.getString(R.string.report), 3);
            }
        } else {
            popupMenu.addItem(ItemType.NORMAL, context.getString(R.string.report), 3);
        }
    }

    private void showReportMenu() {
        AlertListDialog popup = new AlertListDialog(context);
        popup.addItem(ItemType.NORMAL, context.getString(R.string.popupmenu_reporttype_obscene), 0);
        popup.addItem(ItemType.NORMAL, context.getString(R.string.popupmenu_reporttype_spam), 1);
        popup.addItem(ItemType.NORMAL, context.getString(R.string.popupmenu_reporttype_slander), 2);
        popup.addItem(ItemType.NORMAL, context.getString(R.string.popupmenu_reporttype_illegal), 3);
        popup.addItem(ItemType.NORMAL, context.getString(R.string.popupmenu_reporttype_other), 4);
        popup.show();
        popup.setItemClickListener(new CommentReportListener(this));
    }

    /**
     * Shows the popup.
     */
    public void show() {
        popupMenu.show();
    }

    @Override
    public void onItemClick(int itemId, AlertItem item, int position) {
        // The ids are the ones given to addItem in buildMenu, not list positions.
        switch (itemId) {
            case 1:
                if (isAuthor) {
                    if (listener != null) {
                        listener.onReply(this.item);
                    }
                } else {
                    ((PostDetailActivity) context).showNoPermissionHint();
                }
                break;

            case 2:
                // Copy works whatever the flag is.
                ClipboardUtils.copyToClipboard(context, this.item.getTarget().getText());
                break;

            case 3:
                if (isAuthor) {
                    showReportMenu();
                } else {
                    ((PostDetailActivity) context).showNoPermissionHint();
                }
                break;

            case 4:
                if (listener != null) {
                    listener.onDelete(this.item);
                }
                break;
        }
    }

    public void setPostData(ChatMessage postData) {
        this.postData = postData;
    }

    public void setItem(ReplyTarget item) {
        this.item = item;
        buildMenu();
    }

    public void setListener(CommentMenuListener listener) {
        this.listener = listener;
    }

    /**
     * The loading dialog shown here is dismissed by UserReportCallback when the answer arrives.
     * The given text is sent as the report for the current comment's target id.
     */
    public void reportComment(String reportString) {
        LoadingDialogHelper.showLoading(context);
        GroupFacade.getInstance().storeByName(new UserReportCallback(this), item.getTarget().getId(), reportString);
    }

    public void setAuthor(boolean author) {
        isAuthor = author;
    }

    interface CommentMenuListener {
        void onReply(ReplyTarget target);

        void onDelete(ReplyTarget target);
    }
}
