/*
 * Base activity for a paged list of ChatMessage cards with load-more on scroll, cached cards shown
 * first and optional multi-select deletion. onCreate builds the views and the adapter, then queues
 * a RefreshTask. Subclasses supply the cache, the fetch, the page parsing (extractCards,
 * hasNoMore, onCardsLoaded) and the empty-state content. onResult clears the request flag, drops
 * cached cards once a successful result lands, appends the page and posts the list to the adapter.
 * The shared cards list, cursor, noMore and requesting flags tie these steps together, and
 * requestCards goes through tryStartRequest so that only one request runs at a time.
 */
package im.pgy.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.client.core.account.chat.ChatMessage;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.R;
import im.pgy.mainview.BaseActivityWithCreate;
import im.pgy.mainview.PGYApplication;
import im.pgy.memory.TaskQueues;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.CommonRecyclerView;
import im.pgy.widget.ScrollSpeedGridViewLayoutManager;
import im.pgy.widget.materialrefresh.MaterialRefreshLayout;
import im.pgy.widget.materialrefresh.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGetAboutMeOperationCardActivity extends BaseActivityWithCreate
        implements RequestContext, CommonRecyclerView.SlideToBottomListener, MaterialRefreshListener {
    protected CommonRecyclerView recyclerView;
    protected PublishAdapter adapter;

    View loadingView;

    private View emptyView;
    /**
     * Page size of 12, shared by every instance.
     */
    protected static final Optional<Integer> pageSize = Optional.of(12);
    /**
     * Absent until a page sets it. setCursor stores a page timestamp, and a negative timestamp
     * resets it to absent.
     */
    protected Optional<Long> cursor = Optional.absent();
    protected ArrayList<ChatMessage> cards = new ArrayList<>();
    /**
     * Recomputed through hasNoMore on each result that reaches a live activity; while it is true,
     * onSlideToBottom requests nothing.
     */
    protected boolean noMore = false;
    private MaterialRefreshLayout refreshLayout;

    List<Long> selectedIds = new ArrayList<Long>();

    /**
     * Set by tryStartRequest and cleared only in onResult while the activity is alive.
     */
    private boolean requesting = false;

    /**
     * True while cards holds cached entries, so the first successful result replaces them instead
     * of appending to them.
     */
    boolean cacheShown = false;
    /**
     * Created lazily by getResultListener.
     */
    private RequestContext resultListener;

    private void initViews() {
        this.recyclerView = (CommonRecyclerView) findViewById(R.id.recycleview_publish);
        this.loadingView = findViewById(R.id.loading_view);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setSlideToBottomListener(this);
        // The loading view is shown from the start.
        this.loadingView.setVisibility(View.VISIBLE);
        ScrollSpeedGridViewLayoutManager linearLayoutManager = new ScrollSpeedGridViewLayoutManager(this, 2);
        emptyView = findViewById(R.id.layout_empty);

        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.load_more_publish);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The refresh layout is optional here, so listener and refresh state are only set when the
        // layout contains it.
        if (refreshLayout != null) {
            refreshLayout.setMaterialRefreshListener(this);
            refreshLayout.setRefresh(false);
        }
    }

    private void initAdapter() {
        // Hands the activity's own cards list to the adapter; the multi-select mode comes from the
        // subclass hook.
        adapter = new PublishAdapter(this, isMultiSelect());
        cards.clear();
        adapter.setItems(cards);
        recyclerView.setAdapter(adapter);
    }

    final void clearSelection(){
        if (adapter != null) {
            selectedIds.clear();
            adapter.clearSelection();
            getCreateButton().setVisibility(View.GONE);
        }
    }

    // returns true while a request is already running, otherwise marks one as started
    final boolean tryStartRequest() {
        boolean flag = false;
        if (!this.requesting) {
            this.requesting = true;
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Queues a RefreshTask on TaskQueues instead of running it inline in onCreate.
     */
    private void loadCachedCards() {
        RefreshTask task = new RefreshTask(this);
        TaskQueues.postBehind(task);
    }

    protected boolean isMultiSelect() {
        return false;
    }

    protected abstract ImmutableList<ChatMessage> getCachedCards();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 15 triggers the subclass reload hook.
        if (resultCode == RESULT_OK && requestCode == 15) {
            reloadAfterChange();
        }
    }

    protected void reloadAfterChange() {
        //ignore by default
    }


    /**
     * Does nothing when the cache is null or empty. Otherwise it appends the cached cards, marks
     * cacheShown so the first successful result replaces them, and pushes the list to the adapter.
     */
    final void showCachedCards() {
        ImmutableList<ChatMessage> cachedCards = getCachedCards();
        if (cachedCards != null && cachedCards.asList().size() > 0) {
            cacheShown = true;
            this.cards.addAll(cachedCards);
            updateCards(cards);
        }
    }

    @Override
    public void onBackPressed() {
        // A visible create button means selection mode is active, so back leaves selection mode
        // before it closes the screen.
        if (getCreateButton().getVisibility() == View.VISIBLE) {
            clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        // Kept hidden until onSelectionChanged reports a selectable state.
        getCreateButton().setVisibility(View.GONE);
        // initViews must run first because initAdapter attaches to recyclerView, and loading
        // cached cards needs the adapter, since updateCards skips posting while adapter is null.
        initViews();
        initAdapter();
        loadCachedCards();
    }

    @Override
    protected void onDestroy() {
        this.adapter.clearItems();
        super.onDestroy();
    }

    @Override
    protected void onCreateClicked() {
        if (selectedIds == null || selectedIds.isEmpty()) {
            ToastUtils.show(PGYApplication.getSharedContext(), R.string.select_count_none);
        }
        TaskQueues.postBehind(new TagListRunnable(this));
    }

    protected void requestCards() {
        // Posts LoadStateTask only when no request is already running; otherwise the call is
        // dropped.
        if (!tryStartRequest()) {
            LoadStateTask task = new LoadStateTask(this);
            TaskQueues.postBehind(task);
        }
    }

    /**
     * Built once and reused. Delete requests report through it, so their results are posted to the
     * main thread as ResultHandlerTask rather than arriving in onResult.
     */
    protected RequestContext getResultListener() {
        if (resultListener == null) {
            resultListener = new ResultListener();
        }
        return resultListener;
    }


    @Override
    public void onSlideToBottom() {
        // The load-more indicator starts even when noMore is true, and no request follows in that
        // case.
        refreshLayout.startLoadMore();
        if (!noMore) {
            // When offline, it shows a toast, stops the indicator and shows the empty view if no
            // cards exist, without sending a request.
            if (!CacheFactory.PreferenceStore.isNetworkAvailable(this)) {
                ToastUtils.show(PGYApplication.getSharedContext(),
                        PGYApplication.getSharedContext().getString(R.string.toast_plscheckconnect));
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
                showEmptyView();
            } else {
                requestCards();
            }
        }
    }

    protected void onSingleSelected(long id) {

    }

    @Override
    public void onResult(NetEvent event) {
        // Results that arrive after destroy are ignored entirely, including the requesting flag.
        if (!isActivityDestroyed()) {
            this.requesting = false;
            noMore = hasNoMore(event);
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
            }
            // A failed result still pushes the current list and checks for the empty view.
            if (event.isSuccess()) {
                if (noMore && refreshLayout != null) {
                    refreshLayout.setLoadMore(false);
                }
                // Cached cards are cleared only on success, so a failed request leaves them on
                // screen.
                if (cacheShown) {
                    cards.clear();
                    cacheShown = false;
                }
                // Runs before the page is appended. If the subclass passes a negative timestamp to
                // setCursor here, cards is cleared first, so only this page remains.
                onCardsLoaded(event);
                ImmutableList<ChatMessage> result = extractCards(event);

                cards.addAll(cards.size(), result);
                if (this.cards.size() > 0) {
                    Runnable task = new TrimListTask(this);
                    MainThreadPoster.post(task);
                }
            }
            updateCards(cards);
            // showEmptyView touches views, so it runs inline only on the main thread; from any
            // other thread, FinishTask is posted instead.
            if (MainThreadPoster.isMainThread()) {
                showEmptyView();
            } else {
                MainThreadPoster.post(new FinishTask(this));
            }
        }
    }

    protected abstract void fetchPage(Optional<Integer> pageSize);

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        //ignore drag refresh by default
    }


    @Override
    public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        //ignore load more by default
    }

    /**
     * Null or empty input does nothing. A single id goes to deleteCard and two or more go to
     * deleteCards, so a subclass can send a separate request type for each.
     */
    void removeCards(List<Long> idList) {
        if (idList != null && idList.size() > 0) {
            if (idList.size() == 1) {
                Long id = idList.get(0);
                deleteCard(id);
            } else {
                deleteCards(idList);
            }
        }
    }

    protected void deleteCard(Long id) {
        //ignore by default
    }

    protected void deleteCards(List<Long> idList) {
        //ignore by default
    }

    public void onSelectionChanged(boolean selectable, List<Long> selected) {
        ViewUtils.setVisibility(selectable, getCreateButton());
        // Keeps the caller's list itself and must be assigned before the label update, because
        // setCreateButtonText reads it to pick the color.
        selectedIds = selected;
        setCreateButtonText(getDeleteLabel());
    }

    protected int getDeleteLabel() {
        return R.string.delete;
    }

    protected abstract ImmutableList<ChatMessage> extractCards(NetEvent event);

    protected void onErrorCode(int errorCode) {
        //ignore by default
    }

    /**
     * A negative timestamp means a reset: it clears cards, allows loading again and drops the
     * cursor, so the next fetch sends none.
     */
    protected void setCursor(long timestamp) {
        if (timestamp < 0) {
            noMore = false;
            this.cards.clear();
            this.cursor = Optional.absent();
        } else {
            this.cursor = Optional.of(timestamp);
        }
    }

    protected abstract boolean hasNoMore(NetEvent event);

    @Override
    public void setCreateButtonText(int resId) {
        super.setCreateButtonText(resId);
        // The text is dimmed while nothing is selected and white once at least one id is selected.
        getCreateButton().getTextView().setTextColor(ViewUtils.getColor2(selectedIds == null || selectedIds.isEmpty() ?
                R.color.top_bar_font_not_click :
                R.color.white_color));
    }

    protected abstract void onCardsLoaded(NetEvent event);

    protected abstract String[] getEmptyTexts();

    protected abstract int getEmptyImageRes();

    protected boolean isSelectable() {
        return false;
    }

    /**
     * The list is handed to the main thread through ListUpdateTask; with no adapter yet, nothing
     * is posted.
     */
    protected void updateCards(List<ChatMessage> cards) {
        if (adapter != null) {
            ListUpdateTask task = new ListUpdateTask(this, cards);
            MainThreadPoster.post(task);
        }
    }

    protected void showRemoveFailed() {
        ToastUtils.show(PGYApplication.getSharedContext(), R.string.card_remove_failed);
    }

    protected void showRemoveSuccess() {
        ToastUtils.show(PGYApplication.getSharedContext(), R.string.card_remove_success);
    }

    final void showEmptyView() {
        // The empty state is shown only when no cards remain.
        if(cards.size() == 0) {
            recyclerView.showEmptyView(emptyView, getEmptyTexts(), getEmptyImageRes());
        }
    }

    /**
     * Routes delete results to the main thread as ResultHandlerTask, and exposes the outer
     * activity through the activity field for that task.
     */
    class ResultListener implements RequestContext {
        final BaseGetAboutMeOperationCardActivity activity = BaseGetAboutMeOperationCardActivity.this;

        @Override
        public void onResult(NetEvent event) {
            MainThreadPoster.post(new ResultHandlerTask(this, event));
        }

    }

}
