/*
 * Receives the loaded post for PostDetailActivity and ignores results that arrive once the
 * activity is finishing. On success, the first item becomes the post, its edited flag is cached by
 * id, and the views are refreshed. Error code 8 is dropped silently; other errors are toasted.
 */
package im.pgy.mainview.postdetail;

import im.pgy.utils.CommentCache;
import im.pgy.utils.ErrorToaster;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.b.a.facade.DataStoreFacade;
import com.app.client.core.account.chat.ChatMessage;
import com.d.b.a.l.a.b.b.a.a.ItemsState;

class PostDetailLoadCallback implements RequestContext {
    final PostDetailActivity activity;
    final boolean scrollAfterLoad;

    PostDetailLoadCallback(PostDetailActivity activity, boolean scrollAfterLoad) {
        this.activity = activity;
        this.scrollAfterLoad = scrollAfterLoad;
    }

    @Override
    public void onResult(NetEvent event) {
        if (!activity.isFinishing()) {
            if (event.isSuccess()) {
                ItemsState state = (ItemsState) event;
                // Expects at least one item; an empty list throws here.
                activity.post = (ChatMessage) state.getItems().get(0);
                if (activity.fromNotice) {
                    // For posts opened from a notice, the last read time is the latest id stored
                    // for the post, or 0 when none is stored.
                    activity.lastReadTime = (Long) DataStoreFacade.getInstance()
                            .findLatestId(activity.postId)
                            .or(Long.valueOf(0L));
                }
                CommentCache.editedFlags.put(activity.post.getId(),
                        activity.post.isEdited());

                activity.refreshViews();
                // The replies are fetched only after refreshViews has bound the post.
                if (scrollAfterLoad) {
                    activity.fetchPostRemote();
                }
            } else {
                switch (event.getErrorCode()) {
                    case 8:
                        break;

                    default:
                        ErrorToaster.showResponseError(activity, event);
                        break;
                }
            }
        }
    }
}
