package im.pgy.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qzone.QZone;

import com.d.a.b.a.util.StringUtils;
import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.memory.TaskQueues;

/**
 * Singleton. An empty title or title URL falls back to a default, and the site is always the app
 * name.
 */
public class QZoneShare extends BaseShare {
    @Override
    protected String getPlatformName() {
        return QZone.NAME;
    }

    private QZoneShare() {}

    private static class InstanceHolder{
        public static final QZoneShare instance = new QZoneShare();
    }

    public static QZoneShare dispatchImage(){
        return InstanceHolder.instance;
    }

    /**
     * The parameter order differs from QQShare.share, because the title URL comes before the title.
     * With an image URL, the share happens at once. Otherwise the icon is saved in the background
     * first.
     */
    public void share(String shareLink, String shareTitleUrl, String shareTitle, String imageUrl){
        shareParams.setTitle(getTitleOrDefault(shareTitle));
        shareParams.setTitleUrl(StringUtils.isEmpty(shareTitleUrl) ? "http://www.shareapp.example" : shareTitleUrl); // 网友点进链接后，可以看到分享的详细内容的地址
        shareParams.setSite(PGYApplication.getSharedContext().getString(R.string.app_name));

        if(StringUtils.isEmpty(imageUrl)){
            TaskQueues.post(new QZoneImageTask(this));
        }else{
            shareParams.setImageUrl(imageUrl);
            doShare();
        }
    }

    @Override
    protected Platform.ShareParams createShareParams() {
        return new QZone.ShareParams();
    }
}
