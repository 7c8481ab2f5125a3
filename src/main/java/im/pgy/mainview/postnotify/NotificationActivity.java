/*
 * Shows a two-column list of local posts from PostCardFilter followed by paged notifications.
 * Loads go through loadData, which sets the loading flag and runs LoadNotificationsTask on
 * TaskQueues; that task refreshes local posts, may show cached notifications, and asks
 * DataStoreFacade for the page after cursor. When onLoadFinished receives the NetEvent, it clears
 * the flag, appends the entries, moves the cursor and pushes both lists to the adapter on the main
 * thread. Bus events and activity results reset paging with setCursor(-1) and reload.
 */
package im.pgy.mainview.postnotify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ProgressBar;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.b.a.facade.DataStoreFacade;
import com.app.client.core.account.chat.MessageStatus;
import com.d.b.a.l.a.b.b.a.a.EntriesState;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.eventbus.Subscribe;
import com.lanvevo.android.cache.PreferenceStore;
import com.lanvevo.android.publish.VideoPublishHandler;
import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.R;
import im.pgy.mainview.BaseActivityWithBack;
import im.pgy.mainview.PGYApplication;
import im.pgy.mainview.detail.PostCardFilter;
import im.pgy.memory.TaskQueues;
import im.pgy.mainview.postnotify.adapter.NotificationAdapter;
import im.pgy.utils.ToastUtils;
import im.pgy.widget.CommonRecyclerView;
import im.pgy.widget.materialrefresh.MaterialRefreshLayout;
import im.pgy.widget.materialrefresh.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationActivity extends BaseActivityWithBack implements RequestContext,
        MaterialRefreshListener {

    /**
     * Absent page count; every loadData call in this class passes it, so the page size is left to
     * replacePaged.
     */
    public static final Optional<Integer> EMPTY_PAGE = Optional.absent();
    private ProgressBar loadingView;
    private CommonRecyclerView recyclerView; // 历史评论消息列表.
    private View emptyView;
    /**
     * Timestamp of the last loaded page, sent with each request; absent after a reset and replaced
     * after each successful load.
     */
    protected Optional<Long> cursor = Optional.absent();
    /**
     * True from loadData until onLoadFinished, so a second load is dropped while one is in flight.
     */
    private boolean loading = false;
    /**
     * Taken from each finished event by isLastPage; while true, onLoadMore does nothing.
     */
    private boolean lastPage = false;
    /**
     * True while notifications holds cached entries, so the next successful load drops them
     * instead of appending after them.
     */
    private boolean showingCache;
    /**
     * Appended on TaskQueues by loadFromCache and by onLoadFinished; the adapter copies its
     * entries on each setData.
     */
    private ArrayList<MessageStatus> notifications = new ArrayList<>();
    protected NotificationAdapter adapter;
    private MaterialRefreshLayout refreshLayout; // 下拉和上拉刷新.
    /**
     * Replaced by registerReceivers on each load and given to the adapter by reference, so clear
     * and remove here change what the adapter lists.
     */
    List<VideoPublishHandler> localPosts = new ArrayList<>();

    /**
     * A negative cursor resets paging: the cursor becomes absent, loaded notifications are dropped
     * and lastPage is cleared. For example, setCursor(-1) runs before every full reload.
     */
    private void setCursor(long cursor_) {
        if (cursor_ < 0) {
            cursor = Optional.absent();
            notifications.clear();
            lastPage = false;
        } else {
            cursor = Optional.of(cursor_);
        }
    }

    /**
     * Starts a load unless one is running; count is passed through to replacePaged, and cached
     * also shows stored notifications before the request.
     */
    private void loadData(Optional<Integer> count, boolean cached) {
        if (loading) {
            return;
        }
        loading = true;
        TaskQueues.post(new LoadNotificationsTask(this, cached, count));
    }

    /**
     * Runs on TaskQueues. Appends cached statuses after what is already loaded (empty on first
     * load or after a reset) and marks them as cache; the adapter is updated even when the cache
     * is empty.
     */
    void loadFromCache(boolean cached) {
        if (cached) {
            ImmutableList<MessageStatus> cachedList = DataStoreFacade.getInstance()
                    .listStatuses();
            if (cachedList != null && cachedList.size() > 0) {
                showingCache = true;
                notifications.addAll(notifications.size(), cachedList);
            }
            updateAdapter(notifications);
            // This runs on TaskQueues, and the empty view may only be touched on the main thread.
            MainThreadPoster.post(this::unregisterReceivers);
        }
    }

    /**
     * Binds the views, sets a two-column grid, makes this activity the refresh listener and shows
     * the spinner until a load finishes. Must run after setContentView and before
     * registerKillReceiver, which needs recyclerView.
     */
    private void checkPushMessage() {
        loadingView = (ProgressBar) findViewById(R.id.loading_view);
        recyclerView = (CommonRecyclerView) findViewById(R.id.recycleview_publish);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        emptyView = findViewById(R.id.layout_empty);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.load_more_publish);
        recyclerView.setLayoutManager(gridLayoutManager);
        if (refreshLayout != null) {
            refreshLayout.setMaterialRefreshListener(this);
            refreshLayout.setRefresh(false);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates and attaches the adapter; until this runs, updateAdapter does nothing.
     */
    private void registerKillReceiver() {
        adapter = new NotificationAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs on TaskQueues from LoadNotificationsTask and NotificationReloadTask, replacing
     * localPosts with the current list from PostCardFilter.
     */
    final void registerReceivers() {
        localPosts = PostCardFilter.getPromotedCards();
        if (localPosts == null) {
            // Mutable, since the list is cleared and edited later.
            localPosts = new ArrayList<>();
        }
    }

    /**
     * Shows the empty view with the notification empty texts and icon only when neither list has
     * an entry; otherwise the list is left as is.
     */
    final void unregisterReceivers() {
        if (isListEmpty()) {
            recyclerView.showEmptyView(emptyView, new String[]{getString(R.string.empty_my_notification_title), getString(R.string.empty_my_notification)}, R.drawable.iv_no_message);
        }
    }

    private boolean isListEmpty() {
        return notifications.size() + localPosts.size() == 0;
    }

    /**
     * Pull-down has no action here; full reloads come from bus events and activity results.
     */
    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

    }

    /**
     * Loads the next page from the current cursor. Offline, it stops the refresh animation and
     * checks for the empty view instead; on the last page it returns without calling
     * finishRefreshing.
     */
    @Override
    public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        if (lastPage) {
            return;
        }
        if (!PreferenceStore.connectivity.isConnected(this)) {
            ToastUtils.show(PGYApplication.getSharedContext(), PGYApplication.getSharedContext().getString(R.string.toast_plscheckconnect));
            if (refreshLayout != null) {
                refreshLayout.finishRefreshing();
            }
            unregisterReceivers();
            return;
        }
        Optional<Integer> count = EMPTY_PAGE;
        loadData(count, false);
    }

    @Override
    public void onLoadFinished(NetEvent event) {
        loading = false;
        // Computed before the success check, so a failed event also sets lastPage.
        lastPage = isLastPage(event);
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (event.isSuccessful()) {
            if (lastPage && refreshLayout != null) {
                refreshLayout.setLoadMore(false);
            }
            // Treats the event as an EntriesState, as isLastPage does.
            ImmutableList<MessageStatus> newContent = ((EntriesState) event).getEntries();
            if (newContent == null) {
                newContent = ImmutableList.of();
            }
            // Cached entries are dropped on the first successful load, so server results replace
            // them rather than follow them.
            if (showingCache) {
                notifications.clear();
                showingCache = false;
            }
            // 替换cursor.
            setCursor(((EntriesState) event).getTimestamp());
            // setCursor runs first, so a negative timestamp clears notifications and leaves only
            // newContent; otherwise entries add up, e.g. 20 held plus 20 new gives 40.
            notifications.addAll(notifications.size(), newContent);
        }
        updateAdapter(notifications);
        unregisterReceivers();
    }

    /**
     * Asks DataStoreFacade for the page after cursor, with this activity as the RequestContext;
     * called on TaskQueues from LoadNotificationsTask.
     */
    protected void requestNotifications(Optional<Integer> count) {
        DataStoreFacade.getInstance().replacePaged(cursor, count, this);
    }

    /**
     * Posts to the main thread because it is called from TaskQueues; the adapter receives local
     * posts and messages together.
     */
    protected void updateAdapter(List<MessageStatus> messages) {
        if (adapter != null) {
            MainThreadPoster.post(new AdapterUpdateTask(this, messages));
        }
    }

    /**
     * Casts every event to EntriesState; its isActive value becomes lastPage.
     */
    protected boolean isLastPage(NetEvent c) {
        return ((EntriesState) c).isActive();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.notification);
    }

    @Subscribe
    public void handle(NotificationBus.ClearEvent event) {
        if (isActivityDestroyed()) {
            return;
        }
        if (event != null && event.getSuccess()) {
            localPosts.clear();
            setCursor(-1);
            loadData(EMPTY_PAGE, true);
        }
    }

    @Subscribe
    public void handle(NotificationBus.ReloadEvent event) {
        if (isActivityDestroyed()) {
            return;
        }
        if (event != null && event.getSuccess()) {
            TaskQueues.post(new NotificationReloadTask(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setCursor(-1);
            if (requestCode == 11) {
                loadingView.setVisibility(View.VISIBLE);
                loadData(EMPTY_PAGE, true);
            }
            if (requestCode==12) {
                // data is dereferenced without a check here. Every local post whose key equals the
                // returned id is removed; a null id matches nothing.
                String id = data.getStringExtra("POST_FAILED_LOCAL_RECORD_ID");
                Iterator<VideoPublishHandler> iterator = localPosts.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getKey().equals(id)) {
                        iterator.remove();
                    }
                }
                adapter.setLocalPosts(localPosts);
                unregisterReceivers();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationBus.getPostBus().register(this);
        NotificationBus.getNoticeBus().register(this);
        setContentView(R.layout.activity_notification);
        checkPushMessage();
        registerKillReceiver();
        loadData(EMPTY_PAGE, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationBus.getPostBus().unregister(this);
        NotificationBus.getNoticeBus().unregister(this);
    }
}
