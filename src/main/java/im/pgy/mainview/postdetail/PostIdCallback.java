/*
 * Resolves the post id for PostDetailActivity, then loads the post. The id is stored before
 * loadPost runs, which reads it. Error code 5 is ignored silently and other errors are toasted.
 */
package im.pgy.mainview.postdetail;

import im.pgy.utils.ErrorToaster;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.b.a.l.a.b.b.a.a.CardHolderState;

class PostIdCallback implements RequestContext {
    final PostDetailActivity activity;

    PostIdCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(NetEvent event) {
        if (event.isSuccess()) {
            CardHolderState state = (CardHolderState) event;
            activity.postId = state.getHolder().getId();
            activity.loadPost();
        } else {
            switch (event.getErrorCode()) {
                case 5:
                    break;

                default:
                    ErrorToaster.showResponseError(activity, event);
                    break;
            }
        }
    }
}
