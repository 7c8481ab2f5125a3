package im.pgy.thumbup;

import com.sdk.base.core.common.net.api.model.response.ApiResponse;
import com.sdk.app.client.service.LikeService;
import com.sdk.app.client.model.card.CardItem;
import com.sdk.app.client.protocol.api.card.operation.mine.response.SpreadCardsResponse;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import im.pgy.R;
import im.pgy.publish.BaseGetAboutMeOperationCardActivity;

/**
 * Lists the cards the user spread. It shares the base activity's paging and empty-view flow with
 * MyCollectionActivity.
 */
public class MySpreadActivity extends BaseGetAboutMeOperationCardActivity {
    @Override
    protected ImmutableList<CardItem> extractItems(ApiResponse result) {
        SpreadCardsResponse thumbUpResponse = (SpreadCardsResponse) result;
        // getCards already yields an ImmutableList here, so no copy is made.
        return thumbUpResponse.getCards();
    }

    @Override
    protected void loadPage(int page) {
        // A lastCardId of zero or less sends no cursor, only the page number.
        LikeService.getInstance().loadSpreads(lastCardId <= 0 ? Optional.absent() : Optional.of(lastCardId), Optional.of(page), this);
    }

    @Override
    protected boolean hasNextPage(ApiResponse response) {
        SpreadCardsResponse thumbUpResponse = (SpreadCardsResponse) response;
        return thumbUpResponse.hasMore();
    }

    @Override
    protected void consumeResult(ApiResponse response) {
        // Ids the response lists as removed go through the inherited cancel path.
        cancelCollections(((SpreadCardsResponse) response).getRemovedIds());
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.menu_my_spread);
    }

    @Override
    protected ImmutableList<CardItem> getCachedItems() {
        return LikeService.getInstance().getCachedSpreads();
    }

    @Override
    protected String[] getEmptyTexts() {
        return new String[]{getString(R.string.empty_my_thumbUpHistory_subtitle), getString(R.string.empty_my_thumbUpHistory)};
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.iv_no_spread;
    }
}
