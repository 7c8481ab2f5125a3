/*
 * Shows one post with an image or video header, its metadata and a list of replies and comments,
 * and lets a registered user comment, reply, subscribe, share and open profiles. onCreate reads
 * the intent extras, builds the navigation menu and the views, and then loadPostData picks the
 * source. It does a local lookup by postId, or a remote lookup by the key taken from a deep-link
 * URI. Data store queries get callback objects that are given this activity. The fields replies,
 * replyTarget, pageStart, pageEnd, reachedEnd, sendingComment and lastReadTime are shared between
 * the adapter, the input bar and those callbacks. Package-private wrappers near the end expose
 * private operations to other classes in the same package.
 */
package im.pgy.mainview.postdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.common.base.Optional;

import im.pgy.R;
import im.pgy.download.ImageDownloader;
import im.pgy.login.LoginActivity;
import im.pgy.mainview.BaseActivityWithBack;
import im.pgy.mainview.MainActivity;
import im.pgy.mainview.PGYApplication;
import im.pgy.mainview.ShareInviteHelper;
import im.pgy.mainview.detail.ReplyTarget;
import im.pgy.photo.PhotoRegion;
import im.pgy.photo.PhotoSelection;
import im.pgy.photo.PhotosViewActivityPost;
import im.pgy.progfile.PersonProfileActivity;
import im.pgy.invite.InviteItem;
import im.pgy.invite.InvitePopup;
import im.pgy.invite.ShareTarget;
import im.pgy.share.ImageShare;
import im.pgy.share.QQShare;
import im.pgy.share.QZoneShare;
import im.pgy.share.WechatMomentsShare;
import im.pgy.share.WechatShare;
import im.pgy.share.WeiboShare;
import im.pgy.utils.CommentCache;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.DateUtils;
import im.pgy.utils.FocusHelper;
import im.pgy.utils.ImageUtils;
import im.pgy.utils.KeyboardHider;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.utils.Glide.CircleCropTransformation;
import im.pgy.utils.Glide.GlideImageLoader;
import im.pgy.widget.ExpandableTextView;
import im.pgy.widget.MaterialFavoriteButton;
import im.pgy.widget.edittext.EditTextWithByteCountCheck;
import im.pgy.widget.listview.PagingListView;
import im.pgy.widget.materialrefresh.MaterialRefreshLayout;

import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Urls;
import com.d.b.a.facade.ChannelFacade;
import com.d.b.a.facade.DataStoreFacade;
import com.d.b.a.facade.GroupFacade;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.app.client.core.account.chat.MessageReceipt;
import com.app.client.core.account.chat.MessageTag;
import com.app.client.core.account.chat.UnknownContent;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.type.UserType;
import com.app.client.core.service.remote.api.transport.request.param.Caption;
import com.app.client.core.service.remote.api.transport.request.param.Price;
import com.app.client.core.service.remote.api.transport.request.param.Range;
import com.app.client.core.service.remote.api.transport.request.param.Weight;
import com.lanvevo.android.runtime.ImageUrlUtils;
import com.lanvevo.android.runtime.MainThreadPoster;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Implements four listener interfaces, so one instance receives view clicks, download events,
 * share popup item clicks and comment menu actions.
 */
public class PostDetailActivity extends BaseActivityWithBack
        implements View.OnClickListener,
        ImageDownloader.DownloadListener2,
        InvitePopup.ItemClickListener,
        CommentMenuController.CommentMenuListener {
    PagingListView listView;
    EditTextWithByteCountCheck commentInput;
    ImageButton sendButton;
    MaterialRefreshLayout refreshLayout;
    ImageView headerImage;
    ImageView backToTopButton;
    private TextView personView;
    private TextView timeView;
    private TextView commentCountView;
    private ImageView praiseButton;
    private TextView subscribeCountView;
    private TextView contentView;
    private ImageView moreButton;
    private MaterialFavoriteButton subscribeButton;
    private TextView spreadRatioView;
    private TextView locationView;
    private TextView categoryView;
    private PostMenuController postMenu;
    CommentMenuController commentMenu;
    private ImageView videoImage;
    View bottomBar;
    private VideoView videoView;
    /**
     * Backing list of ReplyAdapter. The reply type of each entry selects the row layout, and
     * addReply inserts into it at a computed position or at the end.
     */
    List<ReplyTarget> replies = new ArrayList<>();

    /**
     * Read from the "CARD_ID" extra. It is 0 when the extra is absent, and that 0 is still used
     * for lookups and queries.
     */
    long postId;
    /**
     * Null until a lookup succeeds. bindPost, the share actions, deleteFromGroup and the
     * author-name click all dereference it without a null check.
     */
    ChatMessage post;
    /**
     * Read by addReply: a new top-level comment is appended to the local list only when this is
     * true.
     */
    boolean reachedEnd;
    int replyPageSize;
    /**
     * Set by onReply and cleared by addReply. A non-null value makes sendComment attach a parent
     * id and makes addReply insert in place instead of appending.
     */
    private ReplyTarget replyTarget;
    boolean subscribed;
    /**
     * Passed unchanged to queryRange on every fetchPostRemote call. Both start absent, which
     * leaves the page bounds unspecified on the first request.
     */
    Optional<Long> pageStart = Optional.absent();
    Optional<Integer> pageEnd = Optional.absent();
    boolean isLoading;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private View dividerView;
    boolean loggedIn;
    /**
     * Filled either from a deep-link URI in isDeepLinkIntent or from post.getKey() in bindPost. It
     * is appended to the share link prefix and used by fetchPostByKey.
     */
    private String postKey;
    private InvitePopup sharePopup;
    private String shareLink;
    private String shareText;
    /**
     * Set to true before a submit. While it stays true, sendComment ignores further presses.
     */
    boolean sendingComment;
    boolean fromNotice;
    /**
     * Newest entry id seen before opening from a notice. A value of 0 turns every unread dot off.
     */
    long lastReadTime;
    /**
     * URL of the last header image requested. A confirmed single tap opens this URL in the photo
     * viewer.
     */
    private String previewUrl;

    GestureDetectorCompat gestureDetector;
    /**
     * On API 21 and above headerView is a view of the activity layout and headerParent stays null.
     * Below 21 headerView is inflated on its own, and headerParent holds the layout view.
     */
    View headerView;
    View headerParent;
    /**
     * The deep-link check also stores postKey as a side effect, so it must run before
     * fetchPostByKey reads that field.
     */
    private void loadPostData() {
        boolean isDeepLinkIntent = isDeepLinkIntent();

        if (!isDeepLinkIntent) {
            loadLocalPost();
        } else {
            fetchPostByKey();
        }
    }

    /**
     * Looks the post up in the local store. If it is found, the post is bound immediately and then
     * refreshed remotely; if not, a remote load is started with the early-return flag set. When
     * opened from a notice, lastReadTime becomes the latest stored id, or 0 if there is none.
     */
    final void loadLocalPost() {
        if (DataStoreFacade.getInstance().findById(postId).isPresent()) {
            post = (ChatMessage) DataStoreFacade.getInstance().findById(postId).get();
            if (fromNotice) {
                lastReadTime = (long)DataStoreFacade.getInstance().findLatestId(postId).or(0L);
            }
            bindPost();
            fetchPostRemote();
        } else {
            //Fallback to remote loading, due to a missing post in local storage
            loadReplies(true);
        }
    }

    /**
     * List adapter over replies with two row layouts, chosen by the reply type of each entry. Row
     * views are recycled through a ReplyViewHolder stored in the view tag.
     */
    class ReplyAdapter extends BaseAdapter {
        final PostDetailActivity activity = PostDetailActivity.this;

        @Override
        public int getCount() {
            return replies.size();
        }

        @Override
        public Object getItem(int position) {
            return replies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids shift whenever addReply inserts above an
            // existing row.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // ListView requires values from 0 to getViewTypeCount() - 1. getView maps 0 to the
            // reply layout and 1 to the comment layout.
            return replies.get(position).getReplyType().getValue();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Reuses the holder from a recycled view or inflates reply_item and caches its child
         * views. All listeners are set again on every bind because a recycled row may have
         * belonged to another entry.
         */
        private View bindReplyView(View rootView, int position, ViewGroup parent) {
            ReplyViewHolder holder;
            ReplyTarget instance = (ReplyTarget) getItem(position);
            final MessageReceipt reply = instance.getTarget();

            if (rootView != null) {
                holder = (ReplyViewHolder) rootView.getTag();
            } else {
                holder = new ReplyViewHolder();
                rootView = LayoutInflater.from(getActivityContext()).inflate(R.layout.reply_item, parent, false);
                holder.avatar = (ImageView) rootView.findViewById(R.id.ivPortrait);
                holder.content = (ExpandableTextView) rootView.findViewById(R.id.tvReplyContent);
                holder.senderName = (TextView) rootView.findViewById(R.id.tvSenderName);
                holder.container = (RelativeLayout) rootView.findViewById(R.id.rlContent);
                holder.shader = (FrameLayout) rootView.findViewById(R.id.shader);
                holder.sendTime = (TextView) rootView.findViewById(R.id.tvSendTime);
                holder.ownerFlag = (TextView) rootView.findViewById(R.id.tvPostOwnerFlag);
                holder.unreadDot = (ImageView) rootView.findViewById(R.id.ivUnread);
                rootView.setTag(holder);
            }

            // Resolves the avatar URL and requests its center-crop variant, then crops it to a
            // circle. The dotted avatar drawable is used both while loading and on error.
            GlideImageLoader.from(getActivityContext()).loadUrlWithTransformation(ImageUrlUtils.toCenterCropUrl(Urls.resolveUrl(reply.getSender().getAvatarUrl())), holder.avatar, R.drawable.bg_avatar_dotted, R.drawable.bg_avatar_dotted, new CircleCropTransformation(getActivityContext()));
            holder.content.setText(reply.getContent());
            holder.senderName.setText(reply.getSender().getName());
            holder.container.setOnLongClickListener(new ReplyLongClickListener(this, instance));
            holder.container.setOnClickListener(new ReplyClickListener2(this, instance));
            holder.avatar.setOnClickListener(new UserAvatarClickListener(this, reply));
            holder.senderName.setOnClickListener(new UserProfileClickListener(this, reply));
            
            holder.sendTime.setText(DateUtils.formatReplyTime(getResources(), reply.getSendTime()));
            
            // Marks replies written by the post author. The mark stays hidden while post is still
            // null.
            if (post != null && post.getAuthor().getUserId() == reply.getSender().getUserId()) {
                holder.ownerFlag.setVisibility(View.VISIBLE);
            } else {
                holder.ownerFlag.setVisibility(View.GONE);
            }
            
            // Example: with lastReadTime 500, a reply with id 620 from another user shows the dot,
            // and one with id 480 does not. The user's own replies never show it, and nothing
            // shows it while lastReadTime is 0.
            boolean isUnread = reply.getSender().getUserId() != CurrentUserManager.getInstance().getUserId() && lastReadTime > 0 && reply.getId() > lastReadTime;

            holder.unreadDot.setVisibility(isUnread ? View.VISIBLE : View.GONE);

            return rootView;
        }

        /**
         * Same binding as bindReplyView but with the reply_comment_item layout and a different set
         * of click listener classes for the row, avatar and name.
         */
        private View bindCommentView(View rootView, int position, ViewGroup parent) {
            final ReplyViewHolder holder;
            ReplyTarget instance = (ReplyTarget) getItem(position);
            final MessageReceipt comment = instance.getTarget();

            if (rootView != null) {
                holder = (ReplyViewHolder) rootView.getTag();
            } else {
                holder = new ReplyViewHolder();
                rootView = LayoutInflater.from(getActivityContext()).inflate(R.layout.reply_comment_item, parent, false);
                holder.avatar = (ImageView) rootView.findViewById(R.id.ivPortrait);
                holder.content = (ExpandableTextView) rootView.findViewById(R.id.tvReplyContent);
                holder.senderName = (TextView) rootView.findViewById(R.id.tvSenderName);
                holder.container = (RelativeLayout) rootView.findViewById(R.id.rlContent);
                holder.shader = (FrameLayout) rootView.findViewById(R.id.shader);
                holder.sendTime = (TextView) rootView.findViewById(R.id.tvSendTime);
                holder.ownerFlag = (TextView) rootView.findViewById(R.id.tvPostOwnerFlag);
                holder.unreadDot = (ImageView) rootView.findViewById(R.id.ivUnread);
                rootView.setTag(holder);
            }

            GlideImageLoader.from(getActivityContext()).loadUrlWithTransformation(ImageUrlUtils.toCenterCropUrl(Urls.resolveUrl(comment.getSender().getAvatarUrl())), holder.avatar, R.drawable.bg_avatar_dotted, R.drawable.bg_avatar_dotted, new CircleCropTransformation(getActivityContext()));
            holder.container.setOnLongClickListener(new CommentLongClickListener(this, instance));
            holder.container.setOnClickListener(new CommentClickListener2(this, instance));
            holder.avatar.setOnClickListener(new ReplyClickListener(this, comment));
            holder.senderName.setOnClickListener(new CommentClickListener(this, comment));
            holder.sendTime.setText(DateUtils.formatReplyTime(getResources(), comment.getSendTime()));
            holder.content.setText(comment.getContent());
            holder.senderName.setText(comment.getSender().getName());

            if (post != null && post.getAuthor().getUserId() == comment.getSender().getUserId()) {
                holder.ownerFlag.setVisibility(View.VISIBLE);
            } else {
                holder.ownerFlag.setVisibility(View.GONE);
            }

            boolean isUnread = comment.getSender().getUserId() != CurrentUserManager.getInstance().getUserId() && lastReadTime > 0 && comment.getId() > lastReadTime;

            holder.unreadDot.setVisibility(isUnread ? View.VISIBLE : View.GONE);

            return rootView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any type other than 0 or 1 yields an empty placeholder view instead of throwing.
            View getView;
            switch (getItemViewType(position)) {
                case 0:
                    getView = bindReplyView(convertView, position, parent);
                    break;
                case 1:
                    getView = bindCommentView(convertView, position, parent);
                    break;
                default:
                    getView = new View(getActivityContext());
            }
            return getView;
        }

        /**
         * After every data change, EmptyViewUpdater is posted with a 300 ms delay, so it runs
         * after the list has processed the change.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            MainThreadPoster.postDelayed(new EmptyViewUpdater(this), 300L);
        }

        class ReplyViewHolder {
            ImageView avatar;
            TextView senderName;
            ExpandableTextView content;
            RelativeLayout container;
            FrameLayout shader;
            TextView sendTime;
            TextView ownerFlag;
            ImageView unreadDot;
        }
    }

    ReplyAdapter adapter;
    TextView emptyView;

    /**
     * Works out the parent id. For REPLY_POST it is the target's own id; for REPLY_COMMENT it is
     * the target's parent id. Example: replying to comment 77 under top-level entry 12 sends 12.
     * Guava's Optional.get() throws when the parent id is absent, so comment-type targets must
     * carry one.
     */
    private void sendComment() {
        Long replyTo = null;

        if (replyTarget != null) {
            switch (replyTarget.getReplyType()) {
                case REPLY_POST:
                    replyTo = replyTarget.getTarget().getId();
                    break;
                case REPLY_COMMENT:
                    replyTo = (Long) replyTarget.getTarget().getParentId().get();
                    break;
                default:
                    break;
            }
        }

        // The text is trimmed before sending. The sendingComment flag drops a second press while a
        // submit is already in flight.
        String content = commentInput.getText().toString().trim();
        if (!sendingComment) {
            sendingComment = true;
            submitComment(content, replyTo);
        }
    }

    private boolean isDeepLinkIntent() {
        boolean isDeepLinkIntent;
        if (StringUtils.equalsNullSafe(Intent.ACTION_VIEW, getIntent().getAction())) {
            Set<String> categories = getIntent().getCategories();
            if (categories != null) {
                isDeepLinkIntent = categories.contains(Intent.CATEGORY_BROWSABLE);
            } else {
                isDeepLinkIntent = getIntent().getData() != null;
            }
        } else {
            isDeepLinkIntent = false;
        }

        if (isDeepLinkIntent) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.toString().contains("pgy://")) {
                postKey = uri.toString().replace("pgy://","");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks loading and asks the store for the entries of postId within the current page bounds.
     * Results go to LoadCommentsCallback.
     */
    final void fetchPostRemote() {
        isLoading = true;
        DataStoreFacade.getInstance().queryRange(
                this.postId,
                this.pageStart,
                this.pageEnd,
                new LoadCommentsCallback(this)
        );
    }

    /**
     * Looks the post up by its key instead of by id. This is used when the screen was opened from
     * a deep link, where no local postId is known.
     */
    private void fetchPostByKey() {
        Caption caption = new Caption(postKey);
        DataStoreFacade.getInstance().queryByDescriptor(caption, new PostIdCallback(this));
    }

    void openProfile(final long userId) {
        Intent intent = new Intent(this, PersonProfileActivity.class);
        intent.putExtra("INTENT_KEY_USER_ID", userId);
        startActivityWithTransition(intent);
    }

    /**
     * Passes the source view's on-screen bounds to the viewer. The same single-URL list is sent as
     * both the URL list and the UUID list.
     */
    private void openPhotoPreview(View view, String url) {
        Intent intent = new Intent(getActivityContext(), PhotosViewActivityPost.class);
        Rect rect = ViewUtils.getScreenRect(view);

        intent.putExtra("CHAT_LARGE_IMAGE_lOCALWIDTH", rect.width());
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALHEIGHT", rect.height());
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALX", rect.left);
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALY", rect.top);
        intent.putExtra("INTENT_KEY_USE_ORIGINAL_SIZE", true);

        List<String> urls = new ArrayList<>();
        urls.add(url);

        List<PhotoRegion> regions = new ArrayList<>();
        regions.add(new PhotoRegion(url, rect));
        PhotoSelection.getInstance().replaceItems(regions);

        // Publishes the current post through a static field on CommentCache for the viewer screen
        // to read.
        CommentCache.currentMessage = post;

        intent.putStringArrayListExtra("INTENT_KEY_PASS_PHOTO_URL_LIST",
                (ArrayList<String>) urls);

        intent.putStringArrayListExtra("INTENT_KEY_PASS_PHOTO_UUID_LIST",
                (ArrayList<String>) urls);

        // Animation is turned off both by the intent flag and by overridePendingTransition(0, 0).
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        overridePendingTransition(0, 0);
        getActivityContext().startActivity(intent);
    }

    @Override
    public Object onDecode(String url, boolean fromCache, String mimetype, int width, byte[] data, Object decoded) {
        return null;
    }

    @Override
    public void onProgress(String url, Object view, Object param, int i, long l, long l2) {
    }

    /**
     * Called when a download finishes. If it succeeded with a local path, the still image is
     * swapped for the VideoView, which then plays that file. Errors or a missing path leave the
     * header unchanged.
     */
    @Override
    public void onComplete(String s, boolean b, Object o, Object o2, int width, String path, byte[] data, Object decoded, Exception err, boolean fromCache) {
        if (err != null || path == null) {
            return;
        }
        videoImage.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(path);
        videoView.requestFocus();
        videoView.start();
    }

    private class HeaderGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * onDoubleTapEvent receives the down, move and up events of the second tap. Acting only on
         * ACTION_UP runs the subscribe toggle once per double tap. It passes animate = true; see
         * toggleSubscribe for what that flag changes.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                if (loggedIn) {
                    toggleSubscribe(true);
                } else {
                    openLoginActivity();
                }
            }
            return true;
        }

        /**
         * Confirmed single taps arrive only when no second tap follows, so a double tap never
         * opens the preview as well.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            openPhotoPreview(headerImage, previewUrl);
            return true;
        }
    }

    /**
     * Loads at screen size through the application context. ImageLoadListener is given the URL and
     * this activity.
     */
    private void loadHeaderImage(String url) {
        previewUrl = url;
        ImageLoadListener listener = new ImageLoadListener(this, url);

        GlideImageLoader.from(PGYApplication.getSharedContext()).loadUrlWithListener(url, headerImage,
                CommonFunc.getScreenWidth(), CommonFunc.getScreenHeight(), 0, 0, listener);
    }

    /**
     * Each submit gets a fresh random UUID as its client-side id. A null repliedTo becomes
     * Optional.absent(), meaning a top-level comment. The keyboard is hidden before the request
     * goes out.
     */
    private void submitComment(String content, Long repliedTo) {
        Price criteria = new Price(
                UUID.randomUUID().toString(),
                this.postId,
                content,
                repliedTo == null ? Optional.<Long>absent() : Optional.of(repliedTo)
        );
        KeyboardHider.hide(this, this.commentInput);
        DataStoreFacade.getInstance().queryByCriteria(criteria, new CommentSubmitCallback(this));
    }

    /**
     * Decides from the field this.replyTarget, not from the parameter. With a pending reply
     * target, the new entry is inserted at the position findInsertPosition returns and the list
     * scrolls there on the next main-loop pass. Without one, it is appended only when the end of
     * the list has been reached; otherwise it is not added locally. Input and reply target are
     * cleared in both cases.
     */
    void addReply(ReplyTarget replyTarget) {
        if (this.replyTarget != null) {
            int pos = PostImageUtils.findInsertPosition(replies, replyTarget);
            replies.add(pos, replyTarget);
            MainThreadPoster.post(new ScrollToPositionTask(this, pos));
        } else {
            if (reachedEnd) {
                replies.add(replies.size(), replyTarget);
                listView.scrollToBottom();
            }
        }
        adapter.notifyDataSetChanged();
        commentInput.setText("");
        this.replyTarget = null;
    }

    /**
     * Sizes the header before the image arrives, using dimensions parsed from the file name.
     * Example: a 1000×1500 image on a 1080 px wide screen gives scale 1.08 and a height of 1620.
     * If either dimension is not positive, the layout is left as it is.
     */
    private void adjustHeaderSize(String path) {
        int width1;
        int dimensionsFromFileName[] = ImageUtils.getImageDimensionsFromFileName(path);
        width1 = dimensionsFromFileName[0];
        int height1 = dimensionsFromFileName[1];

        if (width1 > 0 && height1 > 0) {
            float scale = (float) CommonFunc.getScreenWidth()
                    / (float) width1;

            ViewGroup.LayoutParams params = headerImage.getLayoutParams();
            params.width = CommonFunc.getScreenWidth();
            params.height = (int) (height1 * scale);

            headerImage.setLayoutParams(params);
        }

    }


    /**
     * Maps the popup item value back to a ShareTarget. Every branch except COPY_LINK shares the
     * cover thumbnail or cover URL of post. The QQ and QZone calls take an empty first string, and
     * QZone takes the link before the text.
     */
    @Override
    public void onItemClick(int value, InviteItem item, int index) {
        switch (ShareTarget.from(value)) {
            case WeChat:
                WechatShare.dispatchImage().share(true, shareText, shareLink,
                        ShareInviteHelper.getInstance().getShareThumbnail(ShareInviteHelper.getInstance().getCoverUrl(post)));
                break;
            case WeChatMoments:
                WechatMomentsShare.dispatchImage().share(true, shareText, shareLink,
                        ShareInviteHelper.getInstance().getShareThumbnail(ShareInviteHelper.getInstance().getCoverUrl(post)));
                break;
            case WeiBo:
                WeiboShare.dispatchImage().share( shareText, shareLink,
                        ShareInviteHelper.getInstance().getShareThumbnail(ShareInviteHelper.getInstance().getCoverUrl(post)));
                break;
            case QQ:
                QQShare.dispatchImage().share( "", shareText, shareLink,
                        ShareInviteHelper.getInstance().getShareThumbnail(ShareInviteHelper.getInstance().getCoverUrl(post)));
                break;
            case QZone:
                QZoneShare.dispatchImage().share( "", shareLink,
                        shareText, ShareInviteHelper.getInstance().getShareThumbnail(ShareInviteHelper.getInstance().getCoverUrl(post)));
                break;
            case COPY_LINK:
                ShareInviteHelper.getInstance().copyLink(shareLink);
                break;
            case MORE:
                ImageShare.dispatchImage().share(this, shareText, shareLink,
                        ShareInviteHelper.getInstance().getCoverUrl(post), post.getAuthor().getName(), post.getSubscribeCount());
                break;
            default:
                break;
        }
    }


    /**
     * For a named sender, the input is prefilled with "name, " and the cursor is placed at the
     * end. For an anonymous sender, only the hint changes. The keyboard is shown 200 ms later
     * through ShowKeyboardTask.
     */
    @Override
    public void onReply(final ReplyTarget replyTarget) {
        if (!replyTarget.isAnonymous()) {
            commentInput.setText(replyTarget.getTarget().getSender().getName() + ", ");
            commentInput.setSelection(commentInput.getText().length());
        } else {
            commentInput.setHint(getString(R.string.reply) + replyTarget.getTarget().getSender().getName());
        }

        FocusHelper.focusEditText(commentInput);
        this.replyTarget = replyTarget;

        MainThreadPoster.postDelayed(new ShowKeyboardTask(this), 200L);
    }

    @Override
    public void onDelete(final ReplyTarget replyTarget) {
        deleteReply(replyTarget);
    }

    /**
     * Sends the id of the entry to remove. LocalCommentAddCallback also receives the target.
     */
    private void deleteReply(ReplyTarget replyTarget) {
        Weight criteria = new Weight(replyTarget.getTarget().getId());
        DataStoreFacade.getInstance().queryByHandle(criteria, new LocalCommentAddCallback(this, replyTarget));
    }

    public void updateSubscribeButton(boolean subscribed, boolean animate) {
        subscribeButton.setFavorite(subscribed, animate);
    }

    /**
     * Shows a loading dialog and asks GroupFacade to remove the post by its id from the named
     * group. The dialog is given BlacklistCallback.
     */
    private void deleteFromGroup(String groupName) {
        LoadingDialogHelper.showLoading(this);
        GroupFacade.getInstance().removeByName(new BlacklistCallback(this), post.getId(), groupName);
    }

    /**
     * With subscribed false, it calls deleteById with SubscribeCallback. With subscribed true, it
     * calls updateById only when animate is false (the toolbar button). With subscribed true and
     * animate true (the double-tap path), nothing is sent.
     */
    public void toggleSubscribe(boolean animate) {
        if (!subscribed) {
            DataStoreFacade.getInstance().deleteById(this.postId, new SubscribeCallback(this));
        } else if (!animate) {
            DataStoreFacade.getInstance().updateById(this.postId, new UnsubscribeCallback(this));
        }
    }

    /**
     * Queries by a Range holding postId and an absent second bound. The earlyReturn flag is passed
     * on to PostDetailLoadCallback.
     */
    final void loadReplies(final boolean earlyReturn) {
        Range descriptor = new Range(Optional.of(this.postId), Optional.absent());
        DataStoreFacade.getInstance().queryByFilter(
                descriptor, new PostDetailLoadCallback(this, earlyReturn)
        );
    }

    /**
     * loggedIn needs both an active login and the REGISTERED profile type. Example: a logged-in
     * user with another profile type is treated as logged out.
     */
    private void readIntentExtras() {
        postId = getIntent().getLongExtra("CARD_ID", 0L);
        fromNotice = getIntent().getBooleanExtra("IS_FROM_NOTICE", false);
        loggedIn = CurrentUserManager.getInstance().isLoggedIn() && ChannelFacade.getInstance().getCurrentProfile() == UserType.REGISTERED;
    }

    /**
     * The order matters. The animations are loaded before initViews starts them, and the menu
     * buttons and commentMenu exist before loadPostData can reach bindPost, which uses both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slideInAnim = AnimationUtils.loadAnimation(
                this, R.anim.slide_in_pullup);
        slideOutAnim = AnimationUtils.loadAnimation(
                this, R.anim.slide_out_pullup);
        readIntentExtras();
        setContentView(R.layout.activity_post_detail);
        initRightMenu();
        initViews();
        loadPostData();
    }

    /**
     * The adapter is attached here only on API 21 and above, while HeaderSwapRunnable is posted in
     * every case. dividerView is assigned in initHeaderViews, which must run before it is
     * animated.
     */
    private void initViews() {
        listView = (PagingListView) findViewById(R.id.lvPost);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.mdRefreshLayout);
        assert refreshLayout != null;
        refreshLayout.setRefresh(false);
        backToTopButton = (ImageView) findViewById(R.id.ivBackTo);
        initHeaderViews();
        adapter = new ReplyAdapter();
        MainThreadPoster.post(new HeaderSwapRunnable(this));
        if (Build.VERSION.SDK_INT >= 21) {
            listView.setAdapter(adapter);
        }
        commentInput = (EditTextWithByteCountCheck) findViewById(R.id.etInputMessage);
        updateHint();
        sendButton = (ImageButton) findViewById(R.id.btnSend);
        bottomBar = findViewById(R.id.bottomBar);
        commentInput.startAnimation(slideInAnim);
        sendButton.startAnimation(slideInAnim);
        dividerView.startAnimation(slideInAnim);

        setupListeners();
        setupFooter();
    }

    /**
     * Logged-out users see a login prompt as the hint instead of the normal input hint.
     */
    private void updateHint() {
        commentInput.setHint(loggedIn ? R.string.chat_input_hint : R.string.login_to_comment);
    }

    /**
     * The comment menu is created once and reused. The send button starts disabled, and
     * CommentTextWatcher receives later text changes.
     */
    private void setupListeners() {
        if (commentMenu == null) {
            commentMenu = new CommentMenuController(this);
            commentMenu.setListener(this);
        }

        backToTopButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        commentInput.setOnClickListener(this);
        PostImageUtils.setButtonEnabled(sendButton, false);
        refreshLayout.setMaterialRefreshListener(new RefreshHandler(this));
        listView.setPagingableListener(new PagingScrollListener(this));
        commentInput.addTextChangedListener(new CommentTextWatcher(this));
    }

    /**
     * Below API 21 the header layout is inflated with no parent, which is what the suppressed lint
     * warning refers to. An "iamge_uri" extra lets the header be sized from its file name before
     * the post loads.
     */
    @SuppressLint("InflateParams")
    private void initHeaderViews() {

        if (Build.VERSION.SDK_INT >= 21) {
            headerView = findViewById(R.id.postDetailRelativeLayout);
        } else {
            LayoutInflater inflater = LayoutInflater.from(getActivityContext());
            headerView = inflater.inflate(R.layout.inner_layout_detatil_header, null);
            headerParent = findViewById(R.id.postDetailRelativeLayout);
        }
        assert headerView != null;
        headerImage = (ImageView) headerView.findViewById(R.id.iv_detail_header);
        videoImage =  (ImageView)headerView.findViewById(R.id.videoImage);
        categoryView = (TextView) headerView.findViewById(R.id.tvCategory);
        videoView = (VideoView)headerView.findViewById(R.id.videoPost);
        contentView = (TextView) headerView.findViewById(R.id.tv_detail_content);

        timeView = (TextView) headerView.findViewById(R.id.tv_detail_time);
        personView = (TextView) headerView.findViewById(R.id.tv_detail_person);
        subscribeCountView = (TextView) headerView.findViewById(R.id.tvSubscribeCount);
        praiseButton = (ImageView) headerView.findViewById(R.id.iv_detail_praise);
        commentCountView = (TextView) headerView.findViewById(R.id.tvCommentCount);
        spreadRatioView = (TextView) headerView.findViewById(R.id.tvSpreadRatio);
        locationView = (TextView) headerView.findViewById(R.id.tvLocation);

        dividerView = findViewById(R.id.viewDivider);
        final RelativeLayout tileView = (RelativeLayout) headerView.findViewById(R.id.detailTile);
        final LinearLayout contentLayout = (LinearLayout) headerView.findViewById(R.id.rlContent);

        tileView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

        String imageUrl = getIntent().getStringExtra("iamge_uri");

        if (imageUrl != null) {
            adjustHeaderSize(imageUrl);
        }

        gestureDetector = new GestureDetectorCompat(this, new HeaderGestureListener());
    }

    /**
     * Adds a footer holding the 50 dp "no replies" text view above a 20 dp white spacer. The text
     * view starts hidden, and the adapter's delayed EmptyViewUpdater follows later changes.
     */
    private void setupFooter() {
        LinearLayout footer = new LinearLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setLayoutParams(params);
        listView.addFooterView(footer);

        emptyView = new TextView(this);
        listView.removeFooterView(emptyView);
        emptyView.setTextColor(ViewUtils.getColor2(R.color.plag_font_comments));
        emptyView.setText(R.string.empty_reply);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setBackgroundResource(R.drawable.selector_item_background);
        emptyView.setLayoutParams(new AbsListView.LayoutParams
                (AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(50.0F)));

        View divider = new View(this);
        divider.setLayoutParams(new AbsListView.LayoutParams
                (AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(20.0F)));
        footer.addView(emptyView);
        footer.addView(divider);


        emptyView.setBackgroundColor(Color.WHITE);
        emptyView.setVisibility(View.GONE);
        divider.setBackgroundColor(Color.WHITE);
    }

    /**
     * Fills the header from post. The first content item picks the header type; with no contents,
     * UnknownContent hits the default branch and no image is loaded. The displayed subscription
     * state may then be overridden from CommentCache.
     */
    @SuppressLint("SetTextI18n")
    final void bindPost() {
        postKey = post.getKey();
        MessageContent cnt = new UnknownContent();
        if (postMenu != null) {
            postMenu.setComment(post);
        }
        if (!post.getContents().isEmpty()) {
            cnt = (MessageContent) post.getContents().get(0);
        }

        subscribed = post.isSubscribed();
        commentMenu.setPostData(post);

        // a locally toggled subscription state overrides the one stored with the post
        Boolean localSubscribed = CommentCache.subscribeStates.get(post.getId());
        if (localSubscribed != null) {
            subscribed = localSubscribed;
        }

        updateSubscribeButton(subscribed, false);

        // Tag names are joined with single spaces. Example: tags "a" and "b" give "a b". With no
        // tags, the category view is hidden.
        if (post.getTags() != null && !post.getTags().isEmpty()) {
            StringBuilder categoryBuilder = new StringBuilder();
            boolean first = true;
            for (MessageTag tag : post.getTags()) {

                if (!first) {
                    categoryBuilder.append(" ");
                }
                categoryBuilder.append(tag.getName());
                first = false;
            }
            categoryView.setText(categoryBuilder.toString());
        } else {
            categoryView.setVisibility(View.GONE);
        }

        switch (cnt.getType()) {
            case IMAGE: {
                loadHeaderImage(Urls.resolveUrl(((ImageContent) cnt).getImageUrl()));
                contentView.setVisibility(View.GONE);
            }
            break;
            case IMAGE_WITH_TEXT: {
                ImageWithTextContent imageWithTextContent = (ImageWithTextContent) cnt;
                loadHeaderImage(Urls.resolveUrl(imageWithTextContent.getImageUrl()));
                contentView.setText(imageWithTextContent.getText());
            }
            break;
            default:
                break;
        }


        personView.setOnClickListener(this);
        personView.setText(post.getAuthor().getName());
        commentCountView.setText(post.getCommentCount() + "");

        if (post.getSubscribeCount() > 0) {

            ViewUtils.showViews(subscribeCountView, praiseButton);
            subscribeCountView.setText(post.getSubscribeCount() + "");
        } else {
            ViewUtils.hideViews(subscribeCountView, praiseButton);
        }

        // Uses integer division. With reach 0 the ratio is hidden. Subscribe 30 with reach 20
        // shows "100%". Subscribe 1 with reach 300 gives 100/300 = 0 and is hidden. Subscribe 45
        // with reach 150 gives 4500/150 = 30%.
        if (post.getReachCount() == 0) {
            spreadRatioView.setVisibility(View.GONE);
        } else if (post.getSubscribeCount() > post.getReachCount()) {
            spreadRatioView.setText("100%" + getString(R.string.choose_spread));
        } else if (post.getSubscribeCount() * 100 / post.getReachCount() <= 0) {
            spreadRatioView.setVisibility(View.GONE);
        } else {
            spreadRatioView.setText(post.getSubscribeCount() * 100 / post.getReachCount() + "%" + getString(R.string.choose_spread));
        }
        timeView.setText(DateUtils.formatPostTime(getResources(), post.getCreateTime()));

        // The time view is hidden when the formatter returns an empty string.
        if (StringUtils.isEmpty(timeView.getText().toString())) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
        }

        // Falls back to formatted coordinates when the post has no location name.
        if (StringUtils.isEmpty(post.getLocationName())) {
            locationView.setText(CommonFunc.formatLocation(post.getCoordinates()));
        } else {
            locationView.setText(post.getLocationName());
        }
    }

    /**
     * The NEED_RETURN_BACK extra is set to true. onResume re-reads the login state when this
     * screen comes back.
     */
    public void openLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("NEED_RETURN_BACK", true);
        startActivityWithTransition(intent);
    }

    /**
     * Request code 1 removes the post from the returned group, and 2 reports a comment with the
     * returned text. The superclass is called only for RESULT_OK with data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            String alert = data.getStringExtra("INTENT_KEY_STRING");
            switch (requestCode) {
                case 1:
                    if (alert != null) {
                        deleteFromGroup(alert);
                    }
                    break;

                case 2:
                    if (alert != null) {
                        commentMenu.reportComment(alert);
                    }
                    break;

                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An open share popup is dismissed first and consumes the press. Otherwise a screen opened
     * from a deep link first starts MainActivity with CLEAR_TOP, then the input bar slides out and
     * RESULT_OK is set before finishing.
     */
    @Override
    public void onBackPressed() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        } else {
            if (isDeepLinkIntent()) {
                Intent intent = new Intent(getActivityContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            commentInput.startAnimation(slideOutAnim);
            sendButton.startAnimation(slideOutAnim);
            dividerView.startAnimation(slideOutAnim);

            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etInputMessage: {
                if (!loggedIn) {
                    openLoginActivity();
                }
                break;
            }

            // Tapping the header tile or content area behaves like the back key.
            case R.id.detailTile:
            case R.id.rlContent: {
                onBackPressed();
                break;
            }

            case R.id.tv_detail_person: {
                openProfile(post.getAuthor().getUserId());
                break;
            }

            case R.id.ivBackTo: {
                listView.smoothScrollToPosition(0);
                backToTopButton.setVisibility(View.GONE);
                break;
            }

            // The link and text are rebuilt on every press. The popup is built once, with one item
            // per shareIconIds index, its value taken from ShareTarget.from(i), and its label from
            // the matching shareLabelIds entry.
            case R.id.ivShare: {
                shareLink = ShareInviteHelper.getInstance().getCardLinkPrefix() + postKey;
                shareText = ShareInviteHelper.getInstance().getShareText(post);

                if (sharePopup == null) {
                    sharePopup = new InvitePopup(this);
                    sharePopup.setItemClickListener(this);
                    sharePopup.clearItems();

                    for (int i = 0; i < ShareInviteHelper.getInstance().shareIconIds.length; i++) {
                        sharePopup.addItem(ShareTarget.from(i).getValue(), ShareInviteHelper.getInstance().
                                shareIconIds[i], getString(ShareInviteHelper.getInstance().shareLabelIds[i]));
                    }

                    sharePopup.refresh();
                }
                sharePopup.show();
                break;
            }

            case R.id.ivSubscribe: {
                if (loggedIn) {
                    toggleSubscribe(false);
                } else {
                    openLoginActivity();
                }
                break;
            }

            // Creates the post menu lazily, anchored to the more button. It then passes the login
            // flag and the current post before calling dismiss.
            case R.id.ivMore: {
                if (postMenu == null) {
                    postMenu = new PostMenuController(
                            this,
                            moreButton
                    );
                }

                postMenu.setAuthor(loggedIn);
                postMenu.setComment(this.post);
                postMenu.dismiss();
                break;
            }

            // Input that is empty after trimming is ignored. Users who are not logged in are sent
            // to login instead.
            case R.id.btnSend: {
                if (loggedIn) {
                    if (!StringUtils.isEmpty(commentInput.getText().toString().trim())) {
                        sendComment();
                    }
                } else {
                    openLoginActivity();
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Inflates the more, subscribe and share buttons into the navigation bar's right menu. All
     * three are routed to onClick by view id.
     */
    protected void initRightMenu() {
        RelativeLayout container = getNavigationBar().getRightMenuBar();
        getLayoutInflater().inflate(R.layout.post_detail_right_menu, container);

        moreButton = (ImageView) container.findViewById(R.id.ivMore);
        subscribeButton = (MaterialFavoriteButton) container.findViewById(R.id.ivSubscribe);
        ImageView shareButton = (ImageView) container.findViewById(R.id.ivShare);

        container.setVisibility(View.VISIBLE);

        moreButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageShare.dispatchImage().shareImage();
    }

    /**
     * Re-reads the login state, since it may have changed in LoginActivity. commentMenu already
     * exists here because onCreate runs setupListeners before any onResume.
     */
    @Override
    protected void onResume() {
        loggedIn = CurrentUserManager.getInstance().isLoggedIn() && ChannelFacade.getInstance().getCurrentProfile() == UserType.REGISTERED;
        updateHint();
        commentMenu.setAuthor(loggedIn);
        super.onResume();
    }

    void openUserProfile(long userId) {
        openProfile(userId);
    }

    /**
     * The token is the user id as text (MessageReceipt.ReceiptSender.getToken).
     */
    void openUserProfile(String token) {
        // Long.parseLong throws NumberFormatException when the token is not a plain decimal
        // number.
        openProfile(Long.parseLong(token));
    }

    void replyTo(ReplyTarget target) {
        onReply(target);
    }

    void openImage(View view, String url) {
        openPhotoPreview(view, url);
    }

    void loadPost() {
        loadLocalPost();
    }

    void refreshViews() {
        bindPost();
    }

    /**
     * Fetches again with whatever pageStart and pageEnd currently hold.
     */
    void loadMoreReplies() {
        fetchPostRemote();
    }

    /**
     * Shows or hides the soft keyboard of the comment box.
     */
    void setInputVisible(boolean visible) {
        if (visible) {
            KeyboardHider.showSoftInput(commentInput);
        } else {
            KeyboardHider.hide(this, commentInput);
        }
    }

    /**
     * Replying and reporting need a registered user.
     */
    void showNoPermissionHint() {
        ToastUtils.show(this, R.string.login_to_operate);
    }
}
