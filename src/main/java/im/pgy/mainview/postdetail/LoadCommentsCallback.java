/*
 * Handles one page of comments for the post detail screen. It always stops the load-more spinner
 * and clears the loading flag. On success it stores the paging cursors, marks ranges in the data
 * store, appends each item as a reply target, refreshes the adapter and sets result -1
 * (RESULT_OK). On failure it shows a toast.
 */
package im.pgy.mainview.postdetail;

import com.google.common.base.Optional;

import com.d.a.b.a.o.c.RequestContext;
import com.sdk.client.net.protocol.request.callback.RequestIds;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.b.a.facade.DataStoreFacade;
import com.app.client.core.account.chat.MessageReceipt;
import com.d.b.a.l.a.b.b.a.a.CardListState;
import im.pgy.R;
import im.pgy.mainview.detail.ReplyTarget;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtils;

class LoadCommentsCallback implements RequestContext {


    LoadCommentsCallback(final PostDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(final NetEvent netEvent) {
        activity.refreshLayout.finishLoadMore();
        activity.isLoading = false;
        if (netEvent.isSuccess()) {
            final CardListState state = (CardListState) netEvent;
            // The post is first marked with the initial request id, then with the last item's
            // message id when the page is not empty.
            DataStoreFacade.getInstance().markRange(activity.postId, RequestIds.initial());
            if (!state.getItems().isEmpty()) {
                activity.pageStart = Optional.of(state.getItems().get(state.getItems().size() - 1).getMessageId());//记录最后一个ID，以便加载更多用
                // pageEnd takes the current replyPageSize and the counter then increments; for
                // example, 3 becomes the cursor and the field becomes 4.
                activity.pageEnd = Optional.of(activity.replyPageSize++);
                DataStoreFacade.getInstance().markRange(activity.postId, state.getItems().get(state.getItems().size() - 1).getMessageId());
            }
            // Copied from the last-page flag on every successful page, including empty ones.
            activity.reachedEnd = state.isLastPage();

            if (state.isLastPage()) {
                // On the last page the layout's load-more is turned off, and reachedEnd stops both
                // load-more handlers from requesting again.
                activity.refreshLayout.setLoadMore(false);
            }

            for (MessageReceipt r : state.getItems()) {
                final ReplyTarget item = new ReplyTarget();
                item.setTarget(r);
                activity.replies.add(item);
            }

            activity.adapter.notifyDataSetChanged();

            activity.setResult(-1);
        } else {
            switch (netEvent.getCode()) {
                case 30002://动态不存在
                    ToastUtils.showToast(activity, R.string.card_not_exist);
                    break;
                default:
                    ErrorToaster.showResponseError(activity, netEvent);
                    break;
            }
        }

    }

    final PostDetailActivity activity;
}
