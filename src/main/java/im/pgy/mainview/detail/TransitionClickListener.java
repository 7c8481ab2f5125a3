/*
 * Click listener that opens the host's detail intent, with a shared-element transition on API 21
 * and above and the activity's own transition below that.
 */
package im.pgy.mainview.detail;

import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

class TransitionClickListener implements View.OnClickListener {
    final PostView host;

    TransitionClickListener(PostView host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Scene transitions need API 21; older devices fall back to the plain transition.
        if (Build.VERSION.SDK_INT >= 21) {
            // Shared element transition into the detail screen
            Pair mediaPair = this.host.imagePost.getVisibility() == View.VISIBLE
                    ? Pair.create(this.host.imagePost, "imagePost")
                    : Pair.create(this.host.videoImage, "videoPost");
            // The host's action listener is told about the detail opening before the activity
            // starts.
            this.host.actionListener.openDetail();
            // Each pair links a view to the shared-element name that the transition matches on.
            Pair contentPair = Pair.create(this.host.contentLayout, "content");
            Pair titlePair = Pair.create(this.host.detailTitleLayout, "detailTitleContent");
            ActivityOptionsCompat transition = ActivityOptionsCompat.makeSceneTransitionAnimation(this.host.activity,
                    mediaPair, contentPair, titlePair);
            // The options bundle carries the image or video view, the content and the title as
            // shared elements.
            ActivityCompat.startActivity(this.host.activity, this.host.detailIntent, transition.toBundle());
        } else {
            this.host.activity.startActivityWithTransition(this.host.detailIntent);
        }
    }
}
