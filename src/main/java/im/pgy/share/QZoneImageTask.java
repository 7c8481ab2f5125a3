/*
 * Background step of a QZone share without an image URL. It saves the launcher icon, sets its path
 * only when the file exists, and always posts QZoneShareTask so sharing continues either way.
 */
package im.pgy.share;

import com.lanvevo.android.runtime.MainThreadPoster;

import java.io.File;

class QZoneImageTask implements Runnable{

    final QZoneShare owner;
    QZoneImageTask(QZoneShare owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        File imageFile = owner.saveShareImage(owner.getDefaultIcon());
        if (imageFile != null && imageFile.exists()) {
            owner.shareParams.setImagePath(imageFile.getAbsolutePath());
        }
        MainThreadPoster.post(new QZoneShareTask(this));
    }
}
