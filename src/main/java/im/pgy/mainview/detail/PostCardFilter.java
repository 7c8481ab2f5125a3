/*
 * Collects the current user's sendbox items of type 1854, keeping only VideoPublishHandler items
 * whose status is 99. List order follows SendboxManager.listItems. An empty sendbox or no matching
 * item gives an empty list, never null.
 */
package im.pgy.mainview.detail;

import com.example.app.core.model.user.CurrentUserManager;
import com.lanvevo.android.publish.PublishItem;
import com.lanvevo.android.publish.VideoPublishHandler;

import im.pgy.publish.SendboxManager;

import java.util.ArrayList;
import java.util.List;

public class PostCardFilter {

    public static List<VideoPublishHandler> getPromotedCards() {
        List<VideoPublishHandler> viewItems = new ArrayList<>();
        for (PublishItem item : SendboxManager
                .getInstance()
                .listItems(1854,
                        CurrentUserManager.getInstance().getUserId())) {
            if (item instanceof VideoPublishHandler) {
                VideoPublishHandler videoHandler = (VideoPublishHandler) item;
                if (videoHandler.getStatus() == 99) {
                    viewItems.add(videoHandler);
                }
            }
        }
        return viewItems;
    }

}
