/*
 * Singleton that shares to Sina Weibo. It builds one text from the title, a mention of the app's
 * Weibo account name and a description, attaches the image URL, then calls doShare.
 */
package im.pgy.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;

public class WeiboShare extends BaseShare {

    private WeiboShare() {}

    public static WeiboShare dispatchImage() {
        return WeiboShare.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static final WeiboShare instance = new WeiboShare();
    }

    public void share(String title, String des, String image) {
        String headTitle = getTitleOrDefault(title);
        String atName = PGYApplication.getSharedContext().getString(R.string.app_weibo_name);
        // If the resolved title is Hi, the account name N and the description D, the text becomes
        // Hi@N D, with no space before the @.
        String text = headTitle + "@" + atName + " " + des;
        shareParams.setText(text);
        shareParams.setImageUrl(image);
        doShare();
    }

    @Override
    protected String getPlatformName() {
        return  SinaWeibo.NAME;
    }


    @Override
    protected Platform.ShareParams createShareParams() {
        return new SinaWeibo.ShareParams();
    }
}
