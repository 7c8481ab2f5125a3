/*
 * Supplies the collection-specific pieces to BaseGetAboutMeOperationCardActivity, which drives the
 * paging and the list. loadPage asks LikeService for collections and passes this activity as the
 * callback. Each response is cast to CollectedCardsResponse and read back through extractItems,
 * hasNextPage and consumeResult. Cancelling one or many collections goes through a single
 * LikeService call whose outcome goes to the base class's cancel callback, while
 * showCancelSuccess, showCancelFailed and handleError supply the toasts.
 */
package im.pgy.thumbup;

import com.sdk.base.core.common.net.api.model.response.ApiResponse;
import com.sdk.app.client.service.LikeService;
import com.sdk.app.client.model.card.CardItem;
import com.sdk.app.client.protocol.api.card.operation.mine.response.CollectedCardsResponse;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.publish.BaseGetAboutMeOperationCardActivity;
import im.pgy.utils.ToastUtil;

import java.util.List;

public class MyCollectionActivity extends BaseGetAboutMeOperationCardActivity {
    /**
     * Going through an ImmutableSet drops duplicate ids and keeps first-seen order, so [5, 5, 7]
     * is sent as [5, 7]. Guava's copy also rejects null ids with an exception.
     */
    private void removeCollections(ImmutableSet<Long> ids){
        LikeService.getInstance().cancelCollections(ids.asList(), getCancelCallback());
    }

    @Override
    protected int getCancelTextRes() {
        return R.string.cancel_collection;
    }

    @Override
    protected void cancelCollection(Long cardId){
        removeCollections(ImmutableSet.of(cardId));
    }

    @Override
    protected void cancelCollections(List<Long> ids) {
        removeCollections(ImmutableSet.copyOf(ids));
    }

    @Override
    protected ImmutableList<CardItem> extractItems(ApiResponse result) {
        // The cast assumes the base class only hands over responses from loadCollections; any
        // other ApiResponse type throws ClassCastException.
        CollectedCardsResponse response = (CollectedCardsResponse) result;
        List<CardItem> cardItems = response.getCards();
        return ImmutableList.copyOf(cardItems);
    }

    @Override
    protected void loadPage(int page) {
        // A lastCardId of zero or less, as before any card is known, sends no cursor. A positive
        // one, such as 120, is sent as the cursor alongside the page number.
        LikeService.getInstance().loadCollections(lastCardId <= 0 ? Optional.absent() : Optional.of(lastCardId), Optional.of(page), this);
    }

    @Override
    protected void handleError(int errCode) {
        // Codes 8 and 30002 get their own messages; every other code falls back to the generic
        // cancel-failed toast.
        switch (errCode) {
            case 8:
                ToastUtil.show(PGYApplication.getSharedContext(), R.string.have_no_permission);
                break;
            case 30002:
                ToastUtil.show(PGYApplication.getSharedContext(), R.string.card_not_exist);
                break;
            default:
                showCancelFailed();
                break;
        }
    }

    @Override
    protected boolean hasNextPage(ApiResponse response) {
        return ((CollectedCardsResponse) response).hasMore();
    }

    @Override
    protected void consumeResult(ApiResponse response) {
        // The ids the response lists as removed are passed to cancelCollections, which sends a
        // cancel request for them through LikeService.
        cancelCollections(((CollectedCardsResponse) response).getRemovedIds());
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.menu_my_collection);
    }

    @Override
    protected ImmutableList<CardItem> getCachedItems() {
        return LikeService.getInstance().getCachedCollections();
    }

    @Override
    protected String[] getEmptyTexts() {
        return new String[]{getString(R.string.no_collection), getString(R.string.empty_my_collection)};
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.iv_no_collection;
    }

    @Override
    protected boolean isEmptyViewEnabled() {
        return true;
    }

    @Override
    protected void showCancelFailed() {
        ToastUtil.show(PGYApplication.getSharedContext(), R.string.collection_of_menu_cancel);
    }

    @Override
    protected void showCancelSuccess() {
        ToastUtil.show(PGYApplication.getSharedContext(), R.string.collection_of_menu_success);
    }

    @Override
    protected void onReset() {
        // super.onReset runs before refreshList, so the reload starts only after the base class
        // has done its own reset.
        super.onReset();
        refreshList();
    }
}
