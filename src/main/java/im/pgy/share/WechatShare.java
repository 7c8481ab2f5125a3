/*
 * Singleton for WeChat chat shares. It branches on the image argument like the Moments variant,
 * but sets no text on web page shares and overrides the maximum image size and the image data
 * option.
 */
package im.pgy.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.d.a.b.a.util.StringUtils;

import im.pgy.utils.FileUtils;

public class WechatShare extends BaseShare {

    private WechatShare() {}

    /**
     * An empty image gives a web page share with the default icon. A web page whose image is not a
     * storage path uses the image URL. Otherwise it becomes an image share through the inherited
     * step.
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
            shareParams.setUrl(wcLink);
            shareParams.setImageUrl(image);
            doShare();
        }
        else {
            shareParams.setShareType(Platform.SHARE_IMAGE);
            shareParams.setTitle(headTitle);
            share(wcLink, image, headTitle, imageFile, boardId);
        }
    }

    public static WechatShare dispatchImage() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static final WechatShare instance = new WechatShare();
    }

    public void share(boolean isWebPage, String title, String wcLink, String image) {
        // Passes no image file and board id 0.
        dispatchShare(isWebPage, title, wcLink, image, null, 0);
    }

    @Override
    protected String getPlatformName() {
        return Wechat.NAME;
    }

    @Override
    protected Platform.ShareParams createShareParams() {
        return new Wechat.ShareParams();
    }

    @Override
    protected int getMaxImageSize() {
        // 9 × 1024 × 1024 = 9,437,184 bytes.
        return 9 * 1024 * 1024;
    }

    @Override
    protected boolean useImageData() {
        return true;
    }
}
