/*
 * Turns slider events into feed actions. A finished slide makes PostView remove the card and show
 * the next one. A slide direction sends the current post's id and PostView's last location to
 * DataStoreFacade, and vertical swipes also toggle the activity's popup.
 */
package im.pgy.mainview.detail;

import com.d.a.b.a.model.GeoPoint;
import com.d.a.b.a.model.GeoPointImpl;
import com.sdk.foundation.lib.core.net.request.RequestContextFactory;
import com.d.b.a.facade.DataStoreFacade;
import com.google.common.base.Optional;

import im.pgy.mainview.MainActivity;
import im.pgy.widget.slide.SimpleSliderListener;

/**
 * 滑动监听，按滑动方向上报当前帖子
 */
class SwipeListener extends SimpleSliderListener {
    final PostView postView;

    final MainActivity activity;

    SwipeListener(PostView postView, MainActivity activity) {
        this.postView = postView;
        this.activity = activity;
    }

    @Override
    public void onSlideFinished() {
        postView.onCardDismissed();
    }

    @Override
    public void onSlideDirection(PostView.SwipeDirection direction) {
        // The location is rebuilt from postView's fix on each swipe, and is absent when none has
        // been set.
        Optional<GeoPoint> altLocation;
        if (postView.location == null) {
            altLocation = Optional.absent();
        } else {
            altLocation = Optional.of((GeoPoint) new GeoPointImpl(
                    postView.location.getLatitude(), postView.location
                    .getLongitude()));
        }
        switch (direction) {
        // UP and Right call deleteByIdFiltered, and DOWN and Left call queryByIdFiltered; each one
        // needs currentItem set, so a swipe must follow showNextPost.
        case UP:
            DataStoreFacade
                    .getInstance()
                    .deleteByIdFiltered(
                            postView.currentItem.getPost().getId(),
                            altLocation, RequestContextFactory.create());
            // Only vertical swipes touch the popup: UP opens it and DOWN closes it.
            activity.togglePopup(true);
            break;
        case DOWN:
            DataStoreFacade
                    .getInstance()
                    .queryByIdFiltered(
                            postView.currentItem.getPost().getId(),
                            altLocation, RequestContextFactory.create());
            activity.togglePopup(false);
            break;
        case Left:
            DataStoreFacade
                    .getInstance()
                    .queryByIdFiltered(
                            postView.currentItem.getPost().getId(),
                            altLocation, RequestContextFactory.create());
            break;
        case Right:
            DataStoreFacade
                    .getInstance()
                    .deleteByIdFiltered(
                            postView.currentItem.getPost().getId(),
                            altLocation, RequestContextFactory.create());
            break;
        default:
            break;
        }
    }

}
