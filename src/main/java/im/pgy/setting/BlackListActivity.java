/*
 * Blocked-users list: onCreate wires a vertical list whose adapter shares the activity's blacklist
 * list, then starts a background load. Pages arrive through onResponse, which appends users,
 * records the cursor and last-page flag, and posts an empty-state refresh to the main thread.
 * Reaching the bottom loads another page unless the last page was seen or a load is running.
 * Tapping a row opens a one-item dialog whose choice runs CancelBlackTask for the selected user.
 */
package im.pgy.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;

import im.pgy.R;
import im.pgy.mainview.BaseActivityWithBack;
import im.pgy.mainview.PGYApplication;
import im.pgy.mainview.postnotify.adapter.NotificationRecyclerView;
import im.pgy.utils.ToastUtil;
import im.pgy.text.format.NameFormatter;
import com.d.a.b.a.scheduling.Tasks;
import im.pgy.widget.image.CustomRoundImage;
import im.pgy.widget.alert.AlertItem;
import im.pgy.widget.alert.AlertItemClickListener;
import im.pgy.widget.alert.AlertListDialog;
import im.pgy.widget.alert.ItemType;
import im.pgy.widget.materialrefresh.MaterialRefreshLayout;
import im.pgy.widget.materialrefresh.MaterialRefreshListener;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.StringUtils;
import com.sdk.client.core.model.user.BlacklistUser;
import com.sdk.client.core.api.response.social.data.result.blacklist.BlacklistResponse;
import com.lanvevo.android.cache.net.KeyboardUtil;
import com.lanvevo.android.helper.ImageUrls;
import com.lanvevo.android.runtime.MainThreadPoster;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivityWithBack implements RequestContext,
        NotificationRecyclerView.SlideToBottomListener,
        ItemActionListener,
        AlertItemClickListener,
        MaterialRefreshListener{

    private NotificationRecyclerView recyclerView;
    private View emptyView;
    View loadingView;
    MaterialRefreshLayout refreshLayout;
    BlackListAdapter adapter;

    /**
     * Shared with the adapter by reference, so users appended here are the ones the adapter shows.
     */
    List<BlacklistUser> blacklist = new ArrayList<>();
    /**
     * Set from the last successful reply; stops further loads in onSlideToBottom.
     */
    boolean lastPage;
    private AlertListDialog cancelDialog;
    /**
     * User chosen when the dialog was last opened; read when its item is clicked.
     */
    private long selectedUserId;
    /**
     * Set before each background task and cleared by any reply in onResponse.
     */
    boolean loading;
    /**
     * Cursor from the latest successful reply; -1 before the first.
     */
    long nextCursor = -1;


    @Override
    protected String getTitleText() {
        return getString(R.string.activity_myself_blacklist);
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

    }

    @Override
    public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);

        initViews();
        initAdapter();
        loadBlacklist();
    }

    private void initViews() {
        recyclerView = (NotificationRecyclerView) findViewById(R.id.recyclerView);
        loadingView = findViewById(R.id.loadingView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSlideToBottomListener(this);
        loadingView.setVisibility(View.VISIBLE);
        emptyView = findViewById(R.id.layout_empty);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.loadMoreView);
        if (refreshLayout != null){
            refreshLayout.setMaterialRefreshListener(this);
            refreshLayout.setRefresh(false);
        }
    }

    private void initAdapter() {
        adapter = new BlackListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setItems(blacklist);
        adapter.setListener(this);
    }

    private void loadBlacklist() {
        // The flag is set before the task is queued, so onSlideToBottom starts no second load
        // until a reply arrives.
        loading = true;
        Tasks.execute(new BlacklistLoadTask(this));
    }

    private void loadBlacklistPage(long userId) {
        // Same flag as a page load, so reaching the bottom also waits for this task's reply.
        loading = true;
        Tasks.execute(new CancelBlackTask(this, userId));
    }

    // Lets the background tasks outside this class post an update by index.
    static void dispatchItemUpdate(BlackListActivity activity, int index) {
        activity.postItemUpdate(index);
    }

    private void postItemUpdate(int index) {
        MainThreadPoster.post(new ItemUpdateTask(this, index));
    }

    final void scheduleEmptyStateUpdate() {
        MainThreadPoster.post(new EmptyStateTask(this));
    }

    final void updateEmptyState() {
        // With no users, the main line is hidden, the secondary line shows the first hint, and the
        // placeholder image is set before the empty view appears; otherwise the empty view is
        // hidden.
        if (blacklist.size() == 0) {
            emptyView.findViewById(R.id.tv_empty_content).setVisibility(View.GONE);
            ((TextView)emptyView.findViewById(R.id.tv_empty_content_more)).setText(getEmptyHints()[0]);
            emptyView.findViewById(R.id.iv_empty_view).setBackgroundResource(getEmptyPlaceholderRes());
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private String[] getEmptyHints() {
        return new String[] {getString(R.string.empty_black_list_toast)};
    }


    private int getEmptyPlaceholderRes() {
        return R.drawable.empty_black_list_placeholder;
    }

    @Override
    public void onItemClick(int which, AlertItem item, int requestCode) {
        // The dialog has one item, so any click acts on selectedUserId.
        loadBlacklistPage(selectedUserId);
    }


    @Override
    public void showCancelDialog(long userId) {
        // Built once on first use and reused afterwards.
        if (cancelDialog == null) {
            cancelDialog = new AlertListDialog(this);
            cancelDialog.addItem(ItemType.NORMAL, getString(R.string.cancel_black), 0);
            cancelDialog.setItemClickListener(this);
        }
        // Stored before show so the click acts on the user of this tap.
        selectedUserId = userId;
        cancelDialog.show();
    }

    @Override
    public void onResponse(NetEvent response) {
        // Cleared for every reply type, including replies that are not blacklist pages.
        loading = false;
        if (response instanceof BlacklistResponse) {
            // Failed replies change no state but still refresh the empty view.
            if (response.isSuccess()) {
                lastPage = ((BlacklistResponse) response).isLastPage();
                nextCursor = ((BlacklistResponse) response).getNextCursor();
                ImmutableList<BlacklistUser> blacklist1 = ((BlacklistResponse) response).getBlacklist();
                // A null user list is skipped while the cursor and flag still update.
                if(blacklist1 != null) {
                    blacklist.addAll(blacklist1);
                }
            }
            scheduleEmptyStateUpdate();
        }
    }

    @Override
    public void onSlideToBottom() {
        // Guarded by the last-page and loading flags. With no network a toast shows and the
        // indicator is ended; loadBlacklist runs in both cases.
        if (!lastPage && !loading) {
            refreshLayout.startLoadMore();
            if (!KeyboardUtil.isNetworkConnected(this)){
                ToastUtil.show(PGYApplication.getSharedContext(), R.string.toast_plscheckconnect);
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
            }
            loadBlacklist();
        }
    }


    static final class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<BlacklistUser> items = new ArrayList<>();
        Context context;
        private LayoutInflater inflater;
        ItemActionListener listener;

        public BlackListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows are bound only through UserViewHolder, the one holder type onCreateViewHolder
            // makes.
            if(holder instanceof UserViewHolder) {
                ((UserViewHolder) holder).bind(items.get(position));
            }
            // New click and long-click handlers are attached on every bind, replacing those from
            // the row's previous position.
            holder.itemView.setOnClickListener(new ItemClickHandler(this,holder));
            holder.itemView.setOnLongClickListener(new ItemLongClickHandler(this,holder));
        }

        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }

        public void setItems(List<BlacklistUser> items) {
            // Keeps the given list itself, then redraws every row.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout; viewType is ignored.
            return new UserViewHolder(inflater.inflate(R.layout.item_black_list, parent, false));
        }
    }
    /**
     * Caches the avatar and name views of one row so bind needs no lookups.
     */
    private static final class UserViewHolder extends RecyclerView.ViewHolder {
        private final CustomRoundImage avatarView;
        private final TextView nameView;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatarView = (CustomRoundImage) itemView.findViewById(R.id.ivAvatar);
            nameView = (TextView) itemView.findViewById(R.id.tvUserName);
        }

        public void bind(BlacklistUser smallUser) {
            // A null user leaves the row showing whatever it held before.
            if(smallUser!=null){
                // A non-empty avatar URL is used as is; otherwise a URL is built from the key
                // extracted from the avatar key, using an empty key when none is present. Both
                // paths fall back to the gray placeholder and pass the nickname.
                if (StringUtils.hasText(smallUser.getAvatarUrl().or(""))) {
                    avatarView.setAvatar(smallUser.getAvatarUrl().or(""), R.drawable.default_head_placeholder_gray, smallUser.getNickname());
                } else {
                    String avatarUrl = ImageUrls.toAvatarUrl(StringUtils.extractKey(smallUser.getAvatarKey().or("")));
                    avatarView.setAvatar(avatarUrl, R.drawable.default_head_placeholder_gray, smallUser.getNickname());
                }
                NameFormatter.setText(smallUser.getNickname(), nameView);
            }

        }
    }


}
