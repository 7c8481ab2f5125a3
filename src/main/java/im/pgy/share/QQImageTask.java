/*
 * Background step of a QQ share without an image URL. It saves the launcher icon as a file and
 * sets its path when the save worked. It always posts QQShareTask, so the share goes ahead with or
 * without the image.
 */
package im.pgy.share;

import com.lanvevo.android.runtime.MainThreadPoster;

import java.io.File;

class QQImageTask implements Runnable{

    final QQShare owner;
    QQImageTask(QQShare owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        File imageFile = owner.saveShareImage(owner.getDefaultIcon());
        if (imageFile != null && imageFile.exists()) {
            owner.shareParams.setImagePath(imageFile.getAbsolutePath());
        }
        MainThreadPoster.post(new QQShareTask(this));
    }
}
