/*
 * Fills in the hooks that BaseGetAboutMeOperationCardActivity calls for the list of cards the user
 * has liked. Loads go through LikeService, either as a first page or as a page after the inherited
 * cursor. Deletes of one or many like records share one request path whose result returns through
 * the base class's delete callback. The remaining overrides supply the parsed cards, the paging
 * flag, error toasts and the empty-state content.
 */
package im.pgy.like;

import com.platform.base.kit.common.network.protocol.message.response.ApiResponse;
import com.platform.business.app.service.LikeService;
import com.platform.business.app.model.card.CardItem;
import com.platform.business.app.api.content.card.like.response.list.LikeCardResponse;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.publish.BaseGetAboutMeOperationCardActivity;
import im.pgy.utils.ToastUtil;

import java.util.List;

public class MyLikeRecordActivity extends BaseGetAboutMeOperationCardActivity {
    @Override
    protected void deleteCard(Long cardId) {
        // Wraps a single id in a set, so single and batch deletes share sendDeleteRequest.
        sendDeleteRequest(ImmutableSet.of(cardId));
    }

    @Override
    protected void deleteCards(List<Long> cardIds) {
        // copyOf drops duplicate ids and, being a Guava immutable set, rejects null elements.
        sendDeleteRequest(ImmutableSet.copyOf(cardIds));
    }
    private void sendDeleteRequest(ImmutableSet<Long> targetIs) {
        // Results are routed to the callback supplied by the base class.
        LikeService.getInstance().deleteLikeRecords(targetIs,getDeleteCallback());
    }
    @Override
    protected ImmutableList<CardItem> extractCards(ApiResponse apiResponse) {
        // Casts the response to LikeCardResponse and copies its cards into an immutable list.
        return ImmutableList.copyOf(((LikeCardResponse)apiResponse).getCards());
    }

    @Override
    protected void loadCards(int cardCount) {
        // A cursor of zero or less means no page has been loaded yet, so the first page is
        // requested; otherwise the page after the cursor is requested. cardCount is not used.
        if(cursor <= 0){
            LikeService.getInstance().loadLikeRecords(this);
        }else {
            LikeService.getInstance().loadMoreLikeRecords(cursor, this);
        }
    }

    @Override
    protected void onDeleteError(int errorCode) {
        // Two server codes map to specific toasts: card-not-exist and no-permission. Any other
        // code falls back to the generic delete-failed toast.
        switch (errorCode) {
            case 30002:
                ToastUtil.show(PGYApplication.getSharedContext(), R.string.card_not_exist);
                break;
            case 8:
                ToastUtil.show(PGYApplication.getSharedContext(), R.string.have_no_permission);
                break;
            default:
                showDeleteFailed();
                break;
        }
    }

    @Override
    protected boolean hasMoreData(ApiResponse apiResponse) {
        return ((LikeCardResponse)apiResponse).hasMore();
    }

    @Override
    protected void collectIds(ApiResponse apiResponse) {
        // Passes every card id in the response straight to deleteCards, so this issues a delete
        // request rather than only gathering ids.
        deleteCards(((LikeCardResponse) apiResponse).getCardIds());
    }



    @Override
    protected String getActionBarTitle() {
        return getString(R.string.menu_my_like_card);
    }

    @Override
    protected ImmutableList<CardItem> emptyCards() {
        return ImmutableList.of();
    }

    @Override
    protected String[] emptyHints() {
        // Two hints in order: the empty title first, then the prompt to like a card.
        return new String[]{getString(R.string.empty_my_like_title),getString(R.string.like_card_now)};
    }

    @Override
    protected int emptyImageRes() {
        return R.drawable.iv_nothumb_up;
    }

    @Override
    protected boolean isDeletable() {
        return true;
    }

    @Override
    protected void showDeleteFailed() {
        ToastUtil.show(PGYApplication.getSharedContext(),R.string.delete_failed);
    }

    @Override
    protected void showDeleteSuccess() {
        ToastUtil.show(PGYApplication.getSharedContext(),R.string.delete_success);
    }

    @Override
    protected void resetAfterLoad() {
        super.resetAfterLoad();
    }
}
