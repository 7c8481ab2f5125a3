/*
 * Profile screen for another user: it reads the user id from the launching intent, shows the
 * cached avatar and nickname or loads them in a background task, and fetches pages of that user's
 * items into a two-column grid. Replies come back through onResponse, which appends each page to
 * one shared item list and advances the cursor. A loading flag and a reachedEnd flag gate further
 * page loads. Outer scrolling drives the toolbar, which switches to a titled, solid look past a
 * threshold computed in onCreate.
 */
package im.pgy.progfile;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.mainview.BaseActivity;
import im.pgy.mainview.PGYApplication;
import im.pgy.mainview.postnotify.adapter.NotificationRecyclerView;
import com.d.a.b.a.util.StringUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.utils.ToastUtil;
import im.pgy.utils.UserCache;
import im.pgy.utils.Glide.GlideImageLoader;
import im.pgy.widget.materialrefresh.MaterialRefreshLayout;
import im.pgy.widget.materialrefresh.MaterialRefreshListener;
import im.pgy.text.format.NameFormatter;
import com.d.a.b.a.scheduling.Tasks;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Action;
import com.d.b.a.facade.ContactFacade;
import com.sdk.client.core.api.response.social.data.result.profile.UserProfileResponse;
import com.lanvevo.android.screen.StatusBarHelper;
import com.lanvevo.android.cache.net.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class OtherPersonActivity extends BaseActivity implements RequestContext ,MaterialRefreshListener{

    /**
     * Extra key under which the caller passes the user id as a long; a missing extra gives 0.
     */
    private static final String INTENT_KEY_USER_ID = "INTENT_KEY_USER_ID";

    private NotificationRecyclerView recyclerView;
    PersonInfoAdapter adapter;
    private MaterialRefreshLayout refreshLayout;

    View toolbar;
    ImageView backgroundImage;
    TextView nicknameText;
    private TextView titleView;
    String nickname;
    private View imageButton;

    long userId;
    protected boolean reachedEnd = false;
    private boolean loading = false;

    /**
     * Cursor for the next page; -1 means no page has been loaded yet, which is also how onResponse
     * decides to insert the header.
     */
    private long nextCursor = -1;
    /**
     * Action returned by the profile request, run in onDestroy when set.
     */
    private Action pendingRequest;
    private int scrollThreshold;

    /**
     * Header first, then the items of every successful page in order; the same list is handed to
     * the adapter after each page.
     */
    private List<Object> items = new ArrayList<>();

    private void readUserId() {
        userId = getIntent().getLongExtra(INTENT_KEY_USER_ID, 0L);
    }

    /**
     * Grid entry holding the total item count, added once ahead of the first page.
     */
    class ListHeader{
        int count;

        public ListHeader(int count) {
            this.count = count;
        }
    }

    private void initViews(){
        recyclerView = (NotificationRecyclerView) findViewById(R.id.recyclerView_person_info);
        toolbar = findViewById(R.id.myToolbar);
        if (toolbar != null)
            toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(this));
        backgroundImage = (ImageView)findViewById(R.id.iv_bg);
        nicknameText = (TextView) findViewById(R.id.tvNickname);
        imageButton = findViewById(R.id.ivBtnImg);
        titleView = (TextView)toolbar.findViewById(R.id.tvTitle);
    }

    private void initRefreshLayout() {
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.load_more);
        if (refreshLayout != null){
            refreshLayout.setMaterialRefreshListener(this);
            refreshLayout.setRefresh(false);
        }
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

    }

    @Override
    public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {

    }

    public void loadMore() {
        // Does nothing once the server reported the end. Without a network connection it shows a
        // toast, ends the indicator and returns without loading.
        if (!reachedEnd) {
            refreshLayout.setLoadMore(true);
            refreshLayout.startLoadMore();
            if (!KeyboardUtil.isNetworkConnected(this)) {
                ToastUtil.show(PGYApplication.getSharedContext(), PGYApplication.getSharedContext().getString(R.string.toast_plscheckconnect));
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
                return;
            }
            loadNextPage();
        }
    }

    @Override
    public void onLoadComplete() {

    }

    protected void loadNextPage() {
        // tryStartLoading returns false when it has just claimed the loading flag, so the task
        // runs only when no load was in progress; a second call during a load is dropped.
        if (!tryStartLoading()) {
            Tasks.execute(new NextPageTask(this));
        }
    }

    private void initRecyclerView() {
        // Two columns per row; per-item spans come from SpanSizeProvider.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        if (recyclerView!=null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(false);

            adapter = new PersonInfoAdapter();
            recyclerView.setAdapter(adapter);

            recyclerView.addOnScrollListener(new ScrollListener(this));

            layoutManager.setSpanSizeLookup(new SpanSizeProvider(this));
        }
    }

    private void initScrollView() {
        MyNestedScrollView scrollView= (MyNestedScrollView) findViewById(R.id.nsv_scrollview);
        if (scrollView!= null) {
            scrollView.setOnMyScrollChangeListener(new ScrollChangeListener(this));
            scrollView.setOnScrollChangeListener(new NestedScrollListener(this));
        }
    }

    /**
     * Returns false when the flag was clear and is now set (the caller may load), true when a load
     * is already running. Example: first call gives false and loading becomes true; a second call
     * before onResponse gives true.
     */
    private boolean tryStartLoading() {
        if (!loading) {
            loading = true;
            return false;
        }
        return true;
    }

    final void loadCurrentPage() {
        fetchPage(nextCursor);
    }

    private void fetchPage(long cursor) {
        Tasks.execute(new PageFetchTask(this, cursor));
    }

    // Lets the scroll listeners outside this class update the toolbar.
    static void dispatchScroll(OtherPersonActivity activity, int scrollY) {
        activity.updateToolbarBackground(scrollY);
    }

    private void updateToolbarBackground(int scrollY) {
        // Negative offsets are treated as 0.
        if (scrollY < 0) {
            scrollY = 0;
        }
        // Above the threshold the toolbar shows the nickname, when one is known, on the
        // navigation-bar colour; at or below it the title is cleared and the top-shadow drawable
        // is used. Backgrounds change only on API 16 and up.
        if (scrollY > scrollThreshold) {
            if (!StringUtils.isEmpty(nickname)) {
                NameFormatter.setText(nickname, titleView);
            }
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                toolbar.setBackground(ContextCompat.getDrawable(this, R.color.navigation_bar_bg));
            }
        } else {
            NameFormatter.setText("", titleView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_setting_top_shadow_bg));
            }
        }
    }

    private boolean hasCachedUserInfo() {
        // True only when both the avatar URL and the nickname for this user are non-null and
        // non-empty; otherwise onCreate loads them in the background.
        return UserCache.avatarUrls.get(userId) != null && !UserCache.avatarUrls.get(userId).equals("") &&
                UserCache.nicknames.get(userId) != null && !UserCache.nicknames.get(userId).equals("");
    }

    private void loadUserInfo() {
        Tasks.execute(new UserInfoTask(this));
    }

    final void requestUserData() {
        pendingRequest = ContactFacade.getInstance().storeById(new RequestCallback(this), userId);
    }

    private void initActionButton() {
        initScrollView();
        imageButton.setOnClickListener(new ActionButtonListener(this));
    }


    @Override
    public void onResponse(NetEvent response) {
        // Replies arriving after the activity is destroyed are ignored.
        if (isDestroy()) {
            return;
        }

        // The flag is cleared and reachedEnd updated before the success check, so a failed reply
        // still lets the next load start.
        loading = false;
        reachedEnd = ((UserProfileResponse)response).hasReachedEnd();
        if (refreshLayout != null)
            refreshLayout.finishRefresh();

        if (response.isSuccess()) {

            if (reachedEnd && refreshLayout != null)
                refreshLayout.setLoadMore(false);

            UserProfileResponse userProfileResponse = (UserProfileResponse) response;
            if (!userProfileResponse.getItems().isEmpty()) {
                // Header only on the first page, counting 0 when the total is absent; e.g. a first
                // reply with total 12 and 10 items leaves 11 entries.
                if (nextCursor == -1L)
                    items.add(new ListHeader(userProfileResponse.getTotalCount().or(0)));
                items.addAll(userProfileResponse.getItems().asList());
                adapter.setItems(items);
                // The cursor moves only when the page had items; an empty page leaves list and
                // cursor unchanged.
                nextCursor = userProfileResponse.getNextCursor();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_person);

        setStatusBarDark(true);
        getContentView().setFitsSystemWindows(false);

        initViews();
        initRecyclerView();
        initRefreshLayout();
        // The cache lookup right below needs the user id, so it must be read first.
        readUserId();
        if (hasCachedUserInfo()) {
            GlideImageLoader.from(this).loadUrl(UserCache.avatarUrls.get(userId), backgroundImage, null);
            NameFormatter.setText(String.valueOf(UserCache.nicknames.get(userId)), nicknameText);
            nickname = UserCache.nicknames.get(userId);
        } else {
            loadUserInfo();
        }
        initActionButton();

        fetchPage(nextCursor);
        // Threshold = image height minus (48dp bar + status bar) minus 30dp. Example: 600px image
        // at density 3 (48dp = 144px, 30dp = 90px) with a 72px status bar gives 600 - 216 - 90 =
        // 294px.
        scrollThreshold = backgroundImage.getLayoutParams().height - (ViewUtils.dpToPx(48.0F) + StatusBarHelper.getStatusBarHeight()) - ViewUtils.dpToPx(30.0F);
    }

    @Override
    protected void onDestroy() {
        // Runs the Action kept by requestUserData before the base teardown.
        if (pendingRequest != null) {
            pendingRequest.run();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerView.setFocusable(false);
    }
}
