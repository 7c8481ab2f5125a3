/*
 * Shows a paged list of likes on one card, using the card id and post URL that were passed in the
 * launching intent. onCreate reads the extras, finds the views and starts the first load. Later
 * pages load when the list is scrolled to the bottom. Each load runs as a LikeLoadTask in the
 * background and reports back through onLikesLoaded. That method appends the items to the shared
 * cards list and posts the whole list to the main thread through a CardListUpdater. The noMore and
 * loading flags gate loadLikes, so only one request is in flight and none is sent after the last
 * page.
 */
package im.pgy.like;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.platform.base.kit.common.network.protocol.ResponseCallback;
import com.platform.base.kit.common.network.protocol.message.response.ApiResponse;
import com.d.a.b.a.util.StringUtils;
import com.platform.business.app.model.card.LikeItem;
import com.platform.business.app.api.content.card.like.response.list.LikeListResponse;
import com.google.common.collect.ImmutableList;
import com.lanvevo.android.helper.ImageUrls;
import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.R;
import im.pgy.common.text.NameFormatter;
import com.d.a.b.a.scheduling.Tasks;
import im.pgy.mainview.BaseActivityWithBack;
import im.pgy.mainview.postnotify.adapter.NotificationRecyclerView;
import im.pgy.utils.Glide.AvatarLoader;
import im.pgy.utils.DateUtils;
import im.pgy.widget.image.CustomRoundImage;
import im.pgy.widget.materialrefresh.MaterialRefreshLayout;
import im.pgy.widget.materialrefresh.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LikeListOnMyCardActivity extends BaseActivityWithBack implements ResponseCallback, NotificationRecyclerView.SlideToBottomListener, MaterialRefreshListener {
    /**
     * Card id from the CARD_ID extra, or -1 when the extra is absent.
     */
    long cardId;
    String postUrl;
    MaterialRefreshLayout refreshLayout;
    CardListAdapter adapter;
    /**
     * Set from isLastPage on each successful response; once true, loadLikes returns at once.
     */
    boolean noMore;
    /**
     * Grows across pages: onLikesLoaded appends each successful page's items here, and
     * showEmptyView treats an empty list as the empty state.
     */
    private List<LikeItem> cards = new ArrayList<>();
    /**
     * Starts at -1 before any page is loaded and is replaced with the response cursor after every
     * successful load.
     */
    long cursor = -1;
    private View emptyView;
    private ProgressBar loadingView;
    /**
     * True from the moment a load task is started until onLikesLoaded runs, so repeated
     * bottom-scroll events cannot start overlapping requests.
     */
    private boolean loading;

    private void dispatchCards(List<LikeItem> cards) {
        // Passes the shared list itself to the posted updater, not a copy, for both successful and
        // failed loads.
        MainThreadPoster.post(new CardListUpdater(this, cards));
    }

    private void setLoadingVisibility(int visibility){
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    /**
     * Returns without doing anything while a request is pending or after the last page. The
     * load-more animation is shown only when showAnimation is true, which is the case on the
     * scroll path but not on the first load from onCreate.
     */
    private void loadLikes(boolean showAnimation) {
        if (!noMore && !loading) {
            if (showAnimation && refreshLayout != null) {
                refreshLayout.setLoadMore(true);
                refreshLayout.startLoadMore();
            }
        } else {
            return;
        }
        // Set before the task is started, so a second call made before the response arrives takes
        // the early return.
        loading = true;
        Tasks.runInBackground(new LikeLoadTask(this));
    }

    private void readIntentExtras() {
        cardId = getIntent().getLongExtra("CARD_ID", -1);
        postUrl = getIntent().getStringExtra("POST_URL");
    }

    private void initViews() {
        NotificationRecyclerView recyclerView = (NotificationRecyclerView) this.findViewById(R.id.likeList);
        this.refreshLayout = (MaterialRefreshLayout) this.findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.layout_empty);
        loadingView = (ProgressBar) findViewById(R.id.loading_view);
        if (this.refreshLayout != null) {
            refreshLayout.setMaterialRefreshListener(this);
            this.refreshLayout.setRefresh(false);
        }
        // If the list view is missing from the layout, no adapter is created and adapter stays
        // null.
        if (recyclerView != null) {
            recyclerView.setSlideToBottomListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            this.adapter = new CardListAdapter();
            recyclerView.setAdapter(adapter);
        }
        // The spinner is made visible before the first load starts.
        setLoadingVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when any items are loaded. When the list is empty it fills the empty layout
     * with the no-likes image and title and hides the secondary line. Unlike the other views,
     * emptyView is not null-checked here.
     */
    final void showEmptyView() {
        if (cards == null || cards.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            ImageView emptyImageView = (ImageView)emptyView.findViewById(R.id.iv_empty_view);
            emptyImageView.setImageResource(R.drawable.iv_nothumb_up);
            TextView emptyTextView = (TextView)emptyView.findViewById(R.id.tv_empty_content);
            emptyTextView.setText(R.string.empty_my_like_title);
            emptyView.findViewById(R.id.tv_empty_content_more).setVisibility(View.GONE);
        }
    }



    @Override
    public void onDataCleared() {
    }

    @Override
    public void onSlideToBottom() {
        // The only paging trigger: reaching the bottom of the list requests the next page with the
        // load-more animation.
        loadLikes(true);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.like_list_on_my_card);
    }

    /**
     * Clears loading first, so a failed response still allows another attempt on the next scroll.
     * On failure, cursor and noMore keep their values and the unchanged list is dispatched again.
     * For example, a successful first page of 20 items with isLastPage false leaves 20 entries in
     * cards, and the next scroll loads more.
     */
    @Override
    public void onLikesLoaded(ApiResponse response) {
        loading = false;
        if (response.isSuccess()) {
            // A successful response is assumed to be a LikeListResponse; any other type would
            // throw here.
            LikeListResponse likeListResponse = (LikeListResponse) response;
            this.cursor = likeListResponse.getCursor();
            this.noMore = likeListResponse.isLastPage();

            ImmutableList<LikeItem> likeItems = likeListResponse.getItems();
            // A null or empty page adds nothing, but cursor and noMore are still updated from it.
            if (likeItems != null && !likeItems.isEmpty()) {
                for (LikeItem card : likeItems) {
                    cards.add(card);
                }
            }
        }
        dispatchCards(cards);
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

    }

    /**
     * Keeps its own item list, whose contents are replaced wholesale by setItems.
     */
    class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<LikeItem> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Treats viewType as a layout resource id and inflates it into the parent without
         * attaching it.
         */
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            CardViewHolder holder = (CardViewHolder) viewHolder;
            // Every row is bound with the activity's single postUrl, so all rows show the same
            // card image next to different users.
            holder.bind(items.get(position), postUrl);
            ((CardViewHolder)viewHolder).avatarView.setOnClickListener(new AvatarClickListener(this,viewHolder));
            holder.itemView.setOnClickListener(new CardClickListener(this));
        }

        /**
         * Copies the given items into the adapter's own list and redraws everything. Later changes
         * to the activity's list appear only after setItems is called again.
         */
        public void setItems(List<LikeItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passes a fixed layout id in place of viewType, so every row uses the same layout
            // whatever viewType is.
            return new LikeListOnMyCardActivity.CardViewHolder(createItemView(parent, R.layout.item_notification_new_notification));
        }
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        private final CustomRoundImage avatarView;
        private final TextView nameView;
        private final TextView likeView;
        private final ImageView cardImageView;
        private final TextView timeView;

        public CardViewHolder(View item) {
            super(item);
            this.avatarView = (CustomRoundImage)item.findViewById(R.id.ivAvatar_card_new);
            this.nameView = (TextView)item.findViewById(R.id.tv_card_name);
            this.likeView = (TextView)item.findViewById(R.id.tv_card_like);
            this.cardImageView = (ImageView)item.findViewById(R.id.iv_card_image);
            this.timeView =(TextView)item.findViewById(R.id.tv_card_time);
        }

        public void bind(LikeItem cardItem, String cardUrl) {
            // Uses an empty string when the user has no avatar URL, and passes the nickname along
            // with the gray placeholder.
            avatarView.setAvatar(cardItem.getUser().getAvatarUrl().or(""), R.drawable.default_head_placeholder_gray, cardItem.getUser().getNickname());
            // nullToEmpty keeps a missing post URL from reaching toImageUrl. The loading and
            // failure drawables cover the fetch.
            AvatarLoader.with(likeView.getContext()).load(ImageUrls.toImageUrl(StringUtils.nullToEmpty(cardUrl)), cardImageView, R.drawable.album_loading, R.drawable.album_load_failure);
            NameFormatter.setName(cardItem.getUser().getNickname(), nameView);
            timeView.setText(DateUtils.formatReplyTime(likeView.getContext().getResources(), cardItem.getTime()));
            likeView.setText(R.string.like_you_image);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews so the findViewById calls succeed, and the load
        // starts last, once the views and intent extras are ready.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setContentView(R.layout.like_list_on_my_card_activity);
        initViews();
        loadLikes(false);
    }
}
