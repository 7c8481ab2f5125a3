/*
 * AppInitTask is queued by AppStartManager.init(). It starts the database upgrade check and
 * registers the video frame converter, then starts services either now or after the upgrade. In
 * both cases it posts InitCompleteNotifier to the main thread.
 */
package im.pgy.splash;

import com.app.feature.card.data.repository.CommentRepository;
import com.lanvevo.android.codec.CodecRegistry;
import com.lanvevo.android.runtime.DbUpgradeManager;
import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.video.VideoFrameConverter;

class AppInitTask implements Runnable {
    final AppStartManager owner;

    AppInitTask(AppStartManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DbUpgradeManager.getInstance().startUpgradeCheck();
        CommentRepository.getInstance().hasMoreComments();
        CodecRegistry.getInstance().register(new VideoFrameConverter());
        // While an upgrade is pending or running, services wait. The owner's onUpgrade() later
        // starts them through AppStartTask, and the completion notice below is still posted.
        if (DbUpgradeManager.getInstance().needsUpgrade() || DbUpgradeManager.getInstance().isUpgrading()) {
            DbUpgradeManager.getInstance().addListener(owner);
        } else {
            owner.startServices();
        }
        // notify init config complete
        MainThreadPoster.post(new InitCompleteNotifier(this));
    }
}
