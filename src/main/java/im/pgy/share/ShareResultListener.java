/*
 * Single result callback that every doShare registers before sharing. Each outcome shows a toast
 * and deletes the temp image file whose name was set just before. Toasts are always created on the
 * main thread, through ShowToastTask when the callback arrives on another thread.
 */
package im.pgy.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.utils.FileUtils;
import im.pgy.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;

public class ShareResultListener implements PlatformActionListener {
    private String tempFileName;

    private static class InstanceHolder {
        public static final ShareResultListener instance = new ShareResultListener();
    }

    public static ShareResultListener getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Shows the toast directly when already on the main thread; otherwise it posts the toast
     * there.
     */
    private void showToast(final int resId){
        if(MainThreadPoster.isMainThread()){
            ToastUtils.showResource(PGYApplication.getSharedContext(), resId);
        }else{
            MainThreadPoster.post(new ShowToastTask(this, resId));
        }
    }

    /**
     * Maps a missing WeChat, QQ or QZone client to its own message by exception class, and any
     * other error to the generic failure text. The QZone class is fully qualified because it
     * shares its simple name with the QQ one.
     */
    private void showFailureToast(Throwable throwable){
        Logger.logInfo(throwable.getMessage());
        if (throwable instanceof WechatClientNotExistException) {
            showToast(R.string.share_failure_wechat);
        } else if (throwable instanceof QQClientNotExistException) {
            showToast(R.string.share_failure_qq);
        } else if (throwable instanceof cn.sharesdk.tencent.qzone.QQClientNotExistException) {
            showToast(R.string.share_failure_qq_space);
        }else{
            showToast(R.string.share_failure);
        }
    }

    /**
     * Looks in the same pictures directory that saveShareImage writes to. It does nothing for an
     * empty name, and a failed delete is only logged. The name is not cleared, so a later callback
     * would target the same file again.
     */
    private void deleteTempFile(){
        if (!StringUtils.isEmpty(tempFileName)) {
            File file = new File(FileUtils.getPicturesDirPath(), tempFileName);
            if (file.exists() && !file.delete()) {
                Logger.logInfo("delete failed share temp file");
            }
        }
    }

    /**
     * Returns this so that doShare can set the name and register the listener in one expression.
     */
    public ShareResultListener setTempFileName(String tempFileName) {
        this.tempFileName = tempFileName;
        return this;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast(R.string.share_cancel);
        deleteTempFile();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        showToast(R.string.share_success);
        deleteTempFile();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showFailureToast(throwable);
        deleteTempFile();
    }
}
