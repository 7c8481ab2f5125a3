/*
 * Builds and handles the popup menu for the post itself, anchored to a given view. setAuthor must
 * come before setComment, because setComment rebuilds the menu from the flag and the post's first
 * content. Entries carry ids that onItemClick dispatches on: 0 saves the picture, 1 opens a
 * report-reason menu handled by ReportTypeListener, and 4 sends a request whose PostReportCallback
 * closes the activity with RESULT_OK. The item listener is attached in buildMenu, so clicks are
 * handled only after a post has been set.
 */
package im.pgy.mainview.postdetail;

import android.view.View;

import im.pgy.R;
import im.pgy.mainview.ShareInviteHelper;
import im.pgy.utils.ClipboardUtils;
import im.pgy.utils.FileUtils;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.alert.AlertDismissListener;
import im.pgy.widget.alert.AlertItem;
import im.pgy.widget.alert.AlertItemClickListener;
import im.pgy.widget.alert.AlertListDialog;
import im.pgy.widget.alert.ItemType;
import com.d.a.b.a.util.Urls;
import com.d.b.a.facade.DataStoreFacade;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.example.app.core.model.user.CurrentUserManager;
import com.app.client.core.service.remote.api.transport.request.param.Score;

public class PostMenuController implements AlertItemClickListener, AlertDismissListener {

    private AlertListDialog popupMenu;
    PostDetailActivity activity;
    ChatMessage comment;
    /**
     * Gates actions: when false, report is listed but tapping it only shows the no-permission
     * hint.
     */
    private boolean isAuthor;

    public PostMenuController(PostDetailActivity activity, View targetView) {
        this.activity = activity;
        initPopup(activity, targetView);
    }

    private void initPopup(PostDetailActivity context, View targetView) {
        popupMenu = new AlertListDialog(context, targetView);
        // 186 dp, converted to pixels for the screen's density.
        popupMenu.setWidth(ViewUtils.dpToPx(186.0F));
        popupMenu.setDismissListener(this);
    }

    private void showReportMenu() {
        AlertListDialog popup = new AlertListDialog(activity);
        popup.addItem(ItemType.NORMAL, activity.getString(R.string.popupmenu_reporttype_obscene), 0);
        popup.addItem(ItemType.NORMAL, activity.getString(R.string.popupmenu_reporttype_spam), 1);
        popup.addItem(ItemType.NORMAL, activity.getString(R.string.popupmenu_reporttype_slander), 2);
        popup.addItem(ItemType.NORMAL, activity.getString(R.string.popupmenu_reporttype_illegal), 3);
        popup.addItem(ItemType.NORMAL, activity.getString(R.string.popupmenu_reporttype_other), 4);
        popup.show();
        popup.setItemClickListener(new ReportTypeListener(this));
    }

    public void buildMenu() {
        popupMenu.clearItems();
        // Only the first content block is checked; a post with no contents throws here.
        MessageContent content = comment.getContents().get(0);

        switch (content.getType()) {
            case IMAGE:
            case IMAGE_WITH_TEXT:
                popupMenu.addItem(ItemType.NORMAL, activity.getString(R.string.save_picture), 0);
                break;
        }

        // With the flag set, the post's author gets delete and everyone else gets report; without
        // it, report is always listed.
        if (isAuthor) {
            if (comment.getAuthor().getUserId() == CurrentUserManager.getInstance().getUserId()) {
                popupMenu.addItem(ItemType.NORMAL, activity.getString(R.string.delete), 4);
            } else {
                popupMenu.addItem(ItemType.NORMAL, activity.getString(R.string.report), 1);
            }
        }else {
            popupMenu.addItem(ItemType.NORMAL, activity.getString(R.string.report), 1);
        }

        popupMenu.setItemClickListener(this);
    }


    @Override
    public void onItemClick(int position, AlertItem item, int identifier) {
        if (activity != null) {
            // The first argument is the id passed to addItem (AlertItemClickListener).
            switch (position) {
                case 0:
                    // Saving is allowed only when the content reports isProgressive; otherwise a
                    // toast says the author doesn't allow downloads.
                    MessageContent content = comment.getContents().get(0);
                    switch (content.getType()) {
                        case IMAGE:
                            ImageContent imgContent = (ImageContent)content;
                            if (imgContent.isProgressive()) {
                                // The URL is resolved before saving, while GIF detection uses the
                                // raw URL.
                                String url = Urls.resolveUrl(imgContent.getUrl());
                                PostImageUtils.saveImage(url, FileUtils.isGifFile(imgContent.getUrl()));
                            } else {
                                ToastUtils.show(activity, R.string.author_not_allow_download);
                            }
                            break;
                        case IMAGE_WITH_TEXT:
                            ImageWithTextContent imgTextContent = (ImageWithTextContent)content;
                            if (imgTextContent.isProgressive()) {
                                String url = Urls.resolveUrl(imgTextContent.getUrl());
                                PostImageUtils.saveImage(url, FileUtils.isGifFile(imgTextContent.getUrl()));
                            } else {
                                ToastUtils.show(activity, R.string.author_not_allow_download);
                            }
                            break;
                    }
                    break;

                case 1:
                    if (isAuthor) {
                        showReportMenu();
                    } else {
                        activity.showNoPermissionHint();
                    }
                    break;

                case 2: {
                    String txt = ShareInviteHelper.getInstance().getCardLinkPrefix() + comment.getText();
                    ClipboardUtils.copyToClipboard(activity, txt);
                }
                break;

                // The request is built from the post id, and its answer closes the screen through
                // PostReportCallback.
                case 4:
                    Score mm = new Score(comment.getId());
                    DataStoreFacade.getInstance().queryByIndexSpec(mm, new PostReportCallback(this));
                    break;
            }
        }
    }

    public void setComment(ChatMessage comment) {
        this.comment = comment;
        buildMenu();
    }

    public void setAuthor(boolean author) {
        isAuthor = author;
    }

    public void dismiss() {
        if (popupMenu != null) {
            if (!popupMenu.isShowing()) {
                popupMenu.show();
            }
        }
    }

    @Override
    public void onDismiss() {

    }
}
