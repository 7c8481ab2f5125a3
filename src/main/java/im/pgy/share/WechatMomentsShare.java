/*
 * Singleton that fills WeChat Moments share parameters and picks one of three paths based on the
 * image argument. Two paths call doShare directly and the third goes through the inherited image
 * share step.
 */
package im.pgy.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.d.a.b.a.util.StringUtils;

import im.pgy.utils.FileUtils;

public class WechatMomentsShare extends BaseShare {

    private WechatMomentsShare() {}

    /**
     * No image gives a web page share with the default icon bytes. A web page whose image is not a
     * storage path sends the image URL and repeats the title as text. Anything else, such as
     * isWebPage false with a non-empty image, becomes an image share.
     */
    private void dispatchShare(boolean isWebPage, String title, String wcLink, String image, String imageFile, int boardId) {
        String headTitle = getTitleOrDefault(title);
        if (StringUtils.isEmpty(image)) {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(headTitle);
            shareParams.setUrl(wcLink);
            shareParams.setImageData(getDefaultIcon());
            doShare();
        }
        else if (isWebPage && !FileUtils.isStoragePath(image)) {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(headTitle);
            shareParams.setText(headTitle);
            shareParams.setUrl(wcLink);
            shareParams.setImageUrl(image);
            doShare();
        }
        else {
            shareParams.setShareType(Platform.SHARE_IMAGE);
            shareParams.setTitle(headTitle);
            // Image shares go through the inherited share step rather than calling doShare
            // directly.
            share(wcLink, image, headTitle, imageFile, boardId);
        }
    }

    public static WechatMomentsShare dispatchImage() {
        return WechatMomentsShare.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static final WechatMomentsShare instance = new WechatMomentsShare();
    }

    public void share(boolean isWebPage, String title, String wcLink, String image) {
        // The public entry passes no separate image file and uses board id 0.
        dispatchShare(isWebPage, title, wcLink, image, null, 0);
    }

    @Override
    protected String getPlatformName() {
        return WechatMoments.NAME;
    }

    @Override
    protected Platform.ShareParams createShareParams() {
        return new WechatMoments.ShareParams();
    }
}
