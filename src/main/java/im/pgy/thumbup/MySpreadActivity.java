/*
 * Fills in the spread-history screen for BaseGetAboutMeOperationCardActivity. fetchPage requests a
 * page from DataStoreFacade with the current cursor and this activity as callback. Each response
 * is cast to FeedState to yield its items, the no-more flag and the next cursor, and
 * getCachedCards reads from the same facade.
 */
package im.pgy.thumbup;

import com.app.client.core.account.chat.ChatMessage;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.b.a.facade.DataStoreFacade;
import com.d.b.a.l.a.b.b.a.a.FeedState;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import im.pgy.R;
import im.pgy.publish.BaseGetAboutMeOperationCardActivity;

public class MySpreadActivity extends BaseGetAboutMeOperationCardActivity {
    @Override
    protected ImmutableList<ChatMessage> extractCards(NetEvent result) {
        FeedState thumbUpResponse = (FeedState) result;
        // getItems already yields an ImmutableList here, so no copy is made.
        return thumbUpResponse.getItems();
    }

    @Override
    protected void fetchPage(Optional<Integer> page) {
        // An absent cursor sends only the page size.
        DataStoreFacade.getInstance().deletePaged(cursor, page, this);
    }

    @Override
    protected boolean hasNoMore(NetEvent response) {
        // The cast assumes every response here came from fetchPage; hasNoMore reports
        // FeedState.isActive unchanged.
        FeedState thumbUpResponse = (FeedState) response;
        return thumbUpResponse.isActive();
    }

    @Override
    protected void onCardsLoaded(NetEvent response) {
        // The response timestamp becomes the cursor, so the next fetchPage call sends it to
        // deletePaged.
        setCursor(((FeedState) response).getTimestamp());
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.menu_my_spread);
    }

    @Override
    protected ImmutableList<ChatMessage> getCachedCards() {
        return DataStoreFacade.getInstance().listFailed();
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
