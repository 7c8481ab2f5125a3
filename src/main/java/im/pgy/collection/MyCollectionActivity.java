/*
 * Supplies a shared card-list screen with the data source and texts for a list of collected cards.
 * Pages are fetched through DataStoreFacade with the current cursor, and this activity is the
 * callback target. Each result arrives as a SearchResultState, from which the cards, the next
 * cursor and the no-more flag are read. Selected cards are removed one at a time or in a batch
 * through the facade. After a change, the list is reloaded from a reset cursor.
 */
package im.pgy.collection;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.b.a.facade.DataStoreFacade;
import com.app.client.core.account.chat.ChatMessage;
import com.d.b.a.l.a.b.b.a.a.SearchResultState;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.publish.BaseGetAboutMeOperationCardActivity;
import im.pgy.utils.CommentCache;
import im.pgy.utils.ToastUtils;

import java.util.List;

public class MyCollectionActivity extends BaseGetAboutMeOperationCardActivity {

    @Override
    protected void onSingleSelected(long cardId) {
        // Selecting a single card records false for that card id in the shared
        // CommentCache.collectStates map.
        CommentCache.collectStates.put(cardId, false);
    }

    @Override
    protected void fetchPage(Optional<Integer> optional) {
        // The cursor is the timestamp stored by onCardsLoaded, or -1 after reloadAfterChange.
        DataStoreFacade.getInstance().updatePaged(cursor, optional, this);
    }

    @Override
    protected void deleteCard(Long cardId) {
        // A single removal goes through updateById, while a batch goes through queryByIds. Both
        // report to the same base-class listener.
        DataStoreFacade.getInstance().updateById(cardId.longValue(), getResultListener());
    }

    @Override
    protected void deleteCards(List<Long> selectedCardIds) {
        DataStoreFacade.getInstance().queryByIds(selectedCardIds, getResultListener());
    }

    @Override
    protected ImmutableList<ChatMessage> extractCards(NetEvent event) {
        // Every NetEvent passed here must be a SearchResultState; any other event type throws
        // ClassCastException.
        SearchResultState state = (SearchResultState) event;
        return state.getItems();
    }

    @Override
    protected void onErrorCode(int errorCode) {
        // Only these three codes get their own toast. Any other code falls back to the generic
        // removal-failure toast.
        switch (errorCode) {
            case 30002:
                ToastUtils.show(PGYApplication.getSharedContext(), R.string.card_not_exist);
                break;
            case 30015:
                ToastUtils.show(PGYApplication.getSharedContext(), R.string.unsubscribe_subSuc);
                break;
            case 8:
                ToastUtils.show(PGYApplication.getSharedContext(), R.string.have_no_permission);
                break;
            default:
                showRemoveFailed();
                break;
        }
    }

    @Override
    protected boolean hasNoMore(NetEvent event) {
        SearchResultState state = (SearchResultState) event;
        // The result state's active flag is what the base class receives as its no-more-pages
        // signal.
        return state.isActive();
    }

    @Override
    protected void onCardsLoaded(NetEvent event) {
        SearchResultState state = (SearchResultState) event;
        // The page's timestamp becomes the cursor that the next fetchPage call passes to
        // updatePaged.
        setCursor(state.getTimestamp());
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.menu_my_collection);
    }

    @Override
    protected ImmutableList<ChatMessage> getCachedCards() {
        // The cards shown before the network answers come from the facade's listCompleted result.
        return DataStoreFacade.getInstance().listCompleted();
    }

    @Override
    protected String[] getEmptyTexts() {
        // The order is the title first, then the body text.
        return new String[]{getString(R.string.empty_my_collection_title), getString(R.string.empty_my_collection)};
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.iv_no_collect;
    }

    @Override
    protected boolean isMultiSelect() {
        return true;
    }

    @Override
    protected boolean isSelectable() {
        return true;
    }

    @Override
    protected void showRemoveFailed() {
        ToastUtils.show(PGYApplication.getSharedContext(), R.string.card_cancel_collection_failed);
    }

    @Override
    protected void showRemoveSuccess() {
        ToastUtils.show(PGYApplication.getSharedContext(), R.string.card_cancel_collection_success);
    }

    @Override
    protected int getDeleteLabel() {
        return R.string.cancel_collection;
    }

    @Override
    protected void reloadAfterChange() {
        // The base reload runs first. The cursor is then set to -1 before requestCards, so the
        // reload does not reuse the timestamp kept from the last page.
        super.reloadAfterChange();
        setCursor(-1L);
        requestCards();
    }
}
