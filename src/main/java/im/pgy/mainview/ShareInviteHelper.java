/*
 * Supplies what is needed to share promotion invites: icon and label resources for the share
 * panel, a card link prefix per server environment, text and a cover image taken from a chat
 * message, a center-crop thumbnail URL, and copying a link to the clipboard. One lazily created
 * instance is reached through getInstance, and every lookup uses the application context from
 * PGYApplication rather than an activity.
 */
package im.pgy.mainview;

import android.content.Context;

import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Urls;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.lanvevo.android.env.ConnectionInfo;
import com.lanvevo.android.runtime.ImageUrlUtils;

import im.pgy.utils.ClipboardUtils;
import im.pgy.utils.ToastUtils;

import java.util.List;

/**
 * 推广邀请相关分享逻辑
 *
 */
public class ShareInviteHelper {
    /**
     * Share targets in panel order; each index pairs with the same index in shareLabelIds, so both
     * seven-entry arrays must keep the same length and order.
     */
    public int[]
            shareIconIds =
            {im.pgy.R.drawable.ssdk_oks_classic_wechat,
                    im.pgy.R.drawable.ssdk_oks_classic_wechatmoments, im.pgy.R
                    .drawable.ssdk_oks_classic_sinaweibo, im.pgy.R.drawable
                    .ssdk_oks_classic_qq, im.pgy.R.drawable
                    .ssdk_oks_classic_qzone,
                    im.pgy.R.drawable.share_copy_link,
                    im.pgy.R.drawable.share_more};
    public int[]
            shareLabelIds =
            {im.pgy.R.string.wechat_invite,
                    im.pgy.R.string.friend_around_invite, im.pgy.R.string
                    .weibo_invite, im.pgy.R.string.qq_invite, im.pgy.R.string
                    .qzone_invite, im.pgy.R.string.copy_link, im.pgy.R.string.more};

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that happen only once.
     */
    private static class SingletonHolder {
        public static final ShareInviteHelper INSTANCE = new ShareInviteHelper();
    }

    public static ShareInviteHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Context getContext() {
        return PGYApplication.getSharedContext();
    }

    /**
     * Picks the prefix string resource for the current server environment; development and test
     * get their own, release and any other environment get the release prefix.
     */
    public String getCardLinkPrefix() {
        String prefix;
        switch (ConnectionInfo.getInstance().getEnvironment()) {
            case RELEASE:
                prefix = getContext().getString(im.pgy.R.string.card_link_prefix_release);
                break;
            case DEVELOPMENT:
                prefix = getContext().getString(im.pgy.R.string.card_link_prefix_development);
                break;
            case TEST:
                prefix = getContext().getString(im.pgy.R.string.card_link_prefix_test);
                break;
            default:
                prefix = getContext().getString(im.pgy.R.string.card_link_prefix_release);
        }
        return prefix;
    }

    /**
     * Reads only the first content of the message: image-with-text yields its text, while a null
     * message, a null or empty content list, or any other content type gives null.
     */
    public String getShareText(ChatMessage shareContent) {
        if (shareContent == null) {
            return null;
        }
        List<MessageContent> contents = shareContent.getContents();
        MessageContent content;
        if (contents == null || contents.isEmpty()) {
            return null;
        } else {
            content = contents.get(0);
        }
        String shareText = null;
        switch (content.getType()) {
            case IMAGE_WITH_TEXT:
                ImageWithTextContent imageWithTextContent = (ImageWithTextContent) content;
                shareText = imageWithTextContent.getText();
                break;
        }
        return shareText;
    }

    public String getShareThumbnail(final String url) {
        return ImageUrlUtils.toCenterCropUrl(Urls.resolveUrl(url));
    }

    /**
     * Like getShareText, looks only at the first content: image-with-text and plain image both
     * yield their URL, other types and empty input give null.
     */
    public String getCoverUrl(ChatMessage shareContent) {
        if (shareContent == null) {
            return null;
        }
        List<MessageContent> contents = shareContent.getContents();
        MessageContent content;
        if (contents == null || contents.isEmpty()) {
            return null;
        } else {
            content = contents.get(0);
        }
        String shareImageUrl = null;
        switch (content.getType()) {
            case IMAGE_WITH_TEXT:
                ImageWithTextContent imageWithTextContent = (ImageWithTextContent) content;
                shareImageUrl = imageWithTextContent.getUrl();
                break;
            case IMAGE:
                ImageContent imageContent = (ImageContent) content;
                shareImageUrl = imageContent.getUrl();
                break;
        }
        return shareImageUrl;
    }

    /**
     * Text that StringUtils reports as empty is not copied; a failure toast is shown instead of
     * the success one.
     */
    public void copyLink(String text) {
        if (!StringUtils.isEmpty(text)) {
            ClipboardUtils.copyToClipboard(getContext(), text);
            ToastUtils.showToast(getContext(), im.pgy.R.string.copy_link_success);
        } else {
            ToastUtils.showToast(getContext(), getContext().getString(im.pgy.R.string
                    .share_group_invite_link_copy_failure));
        }
    }
}
