/*
 * Handles the response to a request for a list of posts and fills the host PostView's list with
 * them. A successful item list hides the empty view and clears CommentCache, optionally restarts
 * the list around the shown post, then appends unseen posts to the host's items, the PostPreloader
 * and CommentCache. A failure shows the empty view only while nothing has been shown, then shows a
 * toast. The two flags are fixed per request and choose the reset and empty-list behaviour.
 */
package im.pgy.mainview.detail;

import android.view.View;

import im.pgy.R;
import im.pgy.utils.CommentCache;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtils;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.account.chat.ChatMessage;
import com.example.app.core.model.user.CurrentUserManager;
import com.d.b.a.l.a.b.b.a.a.ItemsState;
import com.lanvevo.android.cache.SessionCache;

/**
 * Each instance serves one request; the flags are read in onResponse.
 */
class CommentLoadCallback implements RequestContext {
    final PostView host;
    final boolean resetSlidable;
    final boolean showEmptyOnNone;

    CommentLoadCallback(PostView host, boolean resetSlidable, boolean showEmptyOnNone) {
        this.host = host;
        this.resetSlidable = resetSlidable;
        this.showEmptyOnNone = showEmptyOnNone;
    }

    @Override
    public void onResponse(NetEvent event) {
        this.host.activity.findViewById(R.id.net_loadingView).setVisibility(View.GONE);
        // The current user id is stored as a string, built by concatenating it with an empty
        // string; this runs for every response, successful or not.
        SessionCache.saveUserId(CurrentUserManager.getInstance().getUserId() + "");
        if (event.isSuccess()) {
            // A successful event that is not an ItemsState changes nothing beyond the loading
            // view.
            if (event instanceof ItemsState) {
                ItemsState state = (ItemsState) event;
                if (!state.getItems().isEmpty()) {
                    this.host.activity.showEmptyView(false);
                    // Cleared before the loop so the cache holds only posts from this response.
                    CommentCache.entries.clear();
                    // The reset needs both the flag and a child in the slider; without a child,
                    // new posts are appended to the existing list.
                    boolean offset = resetSlidable && host.slider.getSlidableChild() != null;
                    if (offset) {
                        // Restart the list with the currently shown post as its first entry
                        this.host.items.clear();
                        this.host.postIds.clear();
                        this.host.items.add(this.host.currentItem);
                        PostPreloader.getInstance().clear();
                        PostPreloader.getInstance().addItem(this.host.currentItem);
                        // Setting position to 1 means the showNextPost check below is skipped,
                        // because the current post is already on screen.
                        this.host.position = 1;
                    }

                    for (int i = 0; i < state.getItems().size(); ++i) {
                        // Posts whose id is already in postIds are skipped. For example, if id 42
                        // was loaded earlier, a second post 42 is not added again.
                        if (!this.host.postIds.contains(((ChatMessage) state.getItems().get(i)).getId())) {
                            PostItem item = new PostItem((ChatMessage) state.getItems().get(i));
                            item.setIndex(i);
                            this.host.items.add(item);
                            PostPreloader.getInstance().addItem(item);
                            this.host.postIds.add(item.getPost().getId());
                            CommentCache.entries.put(item.getPost().getId(), item.getPost().getCacheValue());
                        }

                    }

                    // Position 0 means nothing has been shown yet, so the first loaded post is
                    // shown.
                    if (this.host.position == 0) {
                        this.host.showNextPost();
                    }
                } else if (this.showEmptyOnNone) {
                    this.host.activity.showEmptyView(true);
                }
            }
        } else {
            if (this.host.position == 0) {
                this.host.activity.showEmptyView(true);
            }

            switch (event.getErrorCode()) {
                // Error code 8 gets a permission message; every other code goes to the generic
                // response error toast.
                case 8:
                    ToastUtils.show(this.host.activity, this.host.activity.getString(R.string.have_no_permission));
                    break;
                default:
                    ErrorToaster.showResponseError(this.host.activity, event);
            }

        }
    }
}
