/*
 * Single QQ sharing instance that fills the title and title URL, falling back to the default title
 * and a fixed link when they are empty.
 */
package im.pgy.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

import com.d.a.b.a.util.StringUtils;
import im.pgy.memory.TaskQueues;

public class QQShare extends BaseShare {
    @Override
    protected String getPlatformName() {
        return QQ.NAME;
    }

    /**
     * The private constructor plus the holder keep one instance, reached through the static
     * dispatchImage.
     */
    private QQShare() {}

    private static class InstanceHolder{
        public static final QQShare instance = new QQShare();
    }

    public static QQShare dispatchImage(){
        return InstanceHolder.instance;
    }

    /**
     * With an image URL it shares at once on the caller's thread. Without one, it saves the
     * launcher icon on the task queue first and shares afterwards on the main thread.
     */
    public void share(String shareLink, String shareTitle, String shareTitleUrl, String imageUrl){
        shareParams.setTitle(getTitleOrDefault(shareTitle));
        shareParams.setTitleUrl(StringUtils.isEmpty(shareTitleUrl) ? "http://www.shareapp.example" : shareTitleUrl);

        if(StringUtils.isEmpty(imageUrl)){
            TaskQueues.post(new QQImageTask(this));
        }else{
            shareParams.setImageUrl(imageUrl);
            doShare();
        }
    }

    @Override
    protected Platform.ShareParams createShareParams() {
        return new QQ.ShareParams();
    }
}
