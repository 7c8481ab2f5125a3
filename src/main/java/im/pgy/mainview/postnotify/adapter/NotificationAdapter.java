/*
 * Feeds a RecyclerView with local posts first, then notification messages; a position p below the
 * local count is localPosts[p], otherwise feedItems[p minus local count]. getItemViewType gives 1
 * for a local post without a first file path, 2 for local posts with one and for image messages,
 * and 0 otherwise; onCreateViewHolder gives every type but 1 the image layout. Binding fills text,
 * badges and a Glide image, and sets click listeners that open a retry screen for local posts or
 * the detail screen for messages. setData and setLocalPosts swap contents and redraw every row.
 */
package im.pgy.mainview.postnotify.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Urls;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.app.client.core.account.chat.MessageContentType;
import com.app.client.core.account.chat.MessageStatus;
import com.app.client.core.account.chat.UnknownContent;
import com.lanvevo.android.publish.VideoPublishHandler;

import im.pgy.R;
import im.pgy.emoji.EmojiSpans;
import im.pgy.utils.DurationFormatter;
import im.pgy.utils.FileUtils;
import im.pgy.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy of the messages, cleared and refilled by setData.
     */
    private List<MessageStatus> feedItems = new ArrayList<>();
    /**
     * Held by reference to the caller's list, so the caller's edits show on the next redraw.
     */
    private List<VideoPublishHandler> localPosts = new ArrayList<>();
    /**
     * Package-visible so the click listeners can start activities for result on it.
     */
    Activity activity;
    private LayoutInflater inflater;

    public NotificationAdapter(Activity context) {
        activity = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Types 2 and 0 both get the image layout in onCreateViewHolder, and bindItem does not read
     * the view type.
     */
    private int getViewTypeForFormat(MessageContentType format) {
        switch (format) {
            case IMAGE:
                return 2;
            case IMAGE_WITH_TEXT:
                return 2;
            default:
                return 0;
        }
    }

    private View inflateItem(ViewGroup block, int layout) {
        return inflater.inflate(layout, block, false);
    }

    /**
     * Only IMAGE_WITH_TEXT yields text; other types and null content give null, which bindItem
     * shows as an empty string.
     */
    private String getContentText(MessageContent content) {
        String contentText = null;
        if (content != null) {
            switch (content.getType()) {
                case IMAGE_WITH_TEXT:
                    contentText = ((ImageWithTextContent) content).getText();
                    break;
            }
        }
        return contentText;
    }

    /**
     * Empty ids give null. For a video, every occurrence of the extension from
     * DurationFormatter.getFileExtension is replaced with ".jpg". Paths outside storage go through
     * Urls.resolveUrl.
     */
    private String resolveImageUrl(String imageId, boolean isVideo) {
        String tmp = null;
        if (StringUtils.isEmpty(imageId)) {
            return tmp;
        }

        if (isVideo) {
            String extension = DurationFormatter.getFileExtension(imageId);
            // String.replace changes every occurrence, including any inside the folder part of the
            // path.
            tmp = imageId.replace(extension, ".jpg");
        } else {
            tmp = imageId;
        }

        if (!FileUtils.isStoragePath(tmp)) {
            tmp = Urls.resolveUrl(tmp);
        }
        return tmp;
    }

    /**
     * Status 101 shows the sending text; 99 and every other status show the failure text.
     */
    private void setSendStatus(VideoPublishHandler fp, TextView sendFailedText) {
        switch (fp.getStatus()) {
            case 99:
                sendFailedText.setText(R.string.send_publish_failure);
                break;
            case 101:
                sendFailedText.setText(R.string.sending);
                break;
            default:
                sendFailedText.setText(R.string.send_publish_failure);
                break;
        }
    }

    /**
     * Fills an image-layout holder from either source. Local posts show the status label and get a
     * retry listener; messages show the unread-comment line and open the detail screen. A position
     * past getItemCount leaves every flag false and loads a null URL.
     */
    private void bindItem(final ImageViewHolder holder, int position) {
        String picUrl = null;
        String content = null;
        String notify = null;
        boolean isVideo = false;
        boolean isGif = false;
        boolean isNotify = false;
        boolean isSendFailed = false;
        if (position < getLocalPostCount()) {
            final VideoPublishHandler fp = (VideoPublishHandler) localPosts.get(position);
            // Local posts reach the image layout with type 2 only when getItemViewType found a
            // non-empty first file path.
            picUrl = (String) fp.getFilePaths().get(0);
            content = fp.getMessage();
            isVideo = fp.isVideo(picUrl);
            isGif = FileUtils.isGifFile(picUrl);
            isSendFailed = true;
            holder.sendFailedText.setVisibility(View.VISIBLE);
            setSendStatus(fp, holder.sendFailedText);
            holder.itemView.setOnClickListener(new PublishRetryClickListener(this, fp, picUrl, content));
        } else if (position < getItemCount()) {
            isNotify = true;
            // Message index is offset by the local count; e.g. with 3 local posts, position 5
            // reads feedItems[2].
            MessageStatus status = feedItems.get(position - getLocalPostCount());
            ChatMessage timelineMessage = status.getReceipt();
            // Starts as UnknownContent so a message with no contents gets no picture and no text.
            MessageContent content2 = new UnknownContent();
            if (!timelineMessage.getContents().isEmpty()) {
                content2 = timelineMessage.getContents().get(0);
            }
            if (content2.getType() == MessageContentType.IMAGE) {
                ImageContent imageContent = (ImageContent) content2;
                picUrl = imageContent.getUrl();
            } else if (content2.getType() == MessageContentType.IMAGE_WITH_TEXT) {
                ImageWithTextContent imageWithTextContent = (ImageWithTextContent) content2;
                picUrl = imageWithTextContent.getUrl();
            }
            content = getContentText(content2);
            isVideo = false;
            // The GIF badge appears only for image types whose URL FileUtils marks as GIF.
            isGif = content2.getType() == MessageContentType.IMAGE ||
                    content2.getType() == MessageContentType.IMAGE_WITH_TEXT ? FileUtils.isGifFile(picUrl) : false;
            // The unread_comment format receives status.getCode() as its argument.
            notify = String.format(activity.getString(R.string.unread_comment), status.getCode());
            isSendFailed = false;
            holder.itemView.setOnClickListener(new PostDetailClickListener(this, timelineMessage));
        }
        ViewUtils.setVisibility(isVideo, new View[]{holder.videoIcon});
        ViewUtils.setVisibility(isGif, new View[]{holder.gifIcon});
        ViewUtils.setVisibility(isSendFailed, new View[]{holder.sendFailedText});
        ViewUtils.setVisibility(isNotify, new View[]{holder.bottomText});
        // Empty values are set explicitly because holders are recycled and would otherwise keep
        // the previous row's text.
        if (!StringUtils.isEmpty(content)) {
            EmojiSpans.setEmojiText(content, holder.contentText);
        } else {
            holder.contentText.setText("");
        }

        if (!StringUtils.isEmpty(notify)) {
            holder.bottomText.setText(notify);
        } else {
            holder.bottomText.setText("");
        }
        // A local video file is loaded straight from disk; everything else goes through
        // resolveImageUrl and is cached as source on disk, at the same 172 by 136 dp size.
        if (FileUtils.isStoragePath(picUrl) && isVideo) {
            Glide.with(activity).load(Uri.fromFile(new File(picUrl)))
                    .override(ViewUtils.dpToPx(172.0F), ViewUtils.dpToPx(136.0F))
                    .placeholder(R.drawable.bg_activites_150)
                    .dontAnimate()
                    .into(holder.image);
        } else {
            Glide.with(activity).load(resolveImageUrl(picUrl, isVideo))
                    .override(ViewUtils.dpToPx(172.0F), ViewUtils.dpToPx(136.0F))
                    .placeholder(R.drawable.bg_activites_150)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(holder.image);
        }
    }

    /**
     * Both counts treat null as zero; rows are local posts plus messages, e.g. 2 plus 5 gives 7.
     */
    private int getFeedCount() {
        return feedItems != null ? feedItems.size() : 0;
    }

    private int getLocalPostCount() {
        return localPosts != null ? localPosts.size() : 0;
    }

    @Override
    public int getItemCount() {
        return getLocalPostCount() + getFeedCount();
    }

    /**
     * Only the local branch exists because getItemViewType never gives type 1 to a message. Unlike
     * bindItem, no click listener is set.
     */
    private void bindText(TextViewHolder holder, int position) {
        if (position < getLocalPostCount()) {
            VideoPublishHandler fp = (VideoPublishHandler) localPosts.get(position);
            String content = fp.getMessage();
            if (!StringUtils.isEmpty(content)) {
                EmojiSpans.setEmojiText(content, holder.contentText);
            } else {
                holder.contentText.setText("");
            }
            holder.sendFailedText.setVisibility(View.VISIBLE);
            setSendStatus(fp, holder.sendFailedText);
            ViewUtils.setVisibility(false, new View[]{holder.bottomText});
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            bindItem((ImageViewHolder) holder, position);
        } else if (holder instanceof TextViewHolder) {
            bindText((TextViewHolder) holder, position);
        }
    }

    /**
     * Keeps the caller's list by reference and redraws every row; used when local posts change but
     * messages do not.
     */
    public void setLocalPosts(List<VideoPublishHandler> list) {
        localPosts = list;
        notifyDataSetChanged();
    }

    /**
     * Messages are copied after clearing, so the activity's later appends reach the adapter only
     * on the next setData.
     */
    public void setData(List<VideoPublishHandler> list, List<MessageStatus> messages) {
        feedItems.clear();
        localPosts = list;
        feedItems.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Local posts: 0 for a null entry, 1 without a usable first file path, 2 otherwise. Messages:
     * 0 for a missing status, receipt or contents, else by the first content's type, e.g.
     * IMAGE_WITH_TEXT gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (getLocalPostCount() > 0 && position < getLocalPostCount()) {
            VideoPublishHandler fp = (VideoPublishHandler) localPosts.get(position);
            if (fp == null) {
                return 0;
            }
            if (fp.getFilePaths() == null || fp.getFilePaths().isEmpty() || StringUtils.isEmpty((CharSequence) fp.getFilePaths().get(0))) {
                return 1;
            } else {
                return 2;
            }
        }
        if (getFeedCount() > 0 && position >= getLocalPostCount() && position < getItemCount()) {
            int newPosition = position - getLocalPostCount();
            MessageStatus status = feedItems.get(newPosition);
            if (status == null) {
                return 0;
            }
            ChatMessage message = status.getReceipt();
            if (message == null) {
                return 0;
            }
            List<MessageContent> data = message.getContents();
            if (data == null || data.size() <= 0) {
                return 0;
            }
            MessageContentType format = ((MessageContent) data.get(0)).getType();
            viewType = this.getViewTypeForFormat(format);
        }
        return viewType;
    }

    /**
     * Type 1 uses the text layout. Every other type uses the image layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup block, int type) {
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case 1:
                holder = new TextViewHolder(inflateItem(block, R.layout.item_notification_txt));
                break;
            case 2:
            default:
                holder = new ImageViewHolder(inflateItem(block, R.layout.item_notification_img_or_img_txt));
                break;
        }
        return holder;
    }

    /**
     * Caches the image layout's views; bindItem resets their text and visibility on every bind.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private TextView bottomText;
        private TextView sendFailedText;
        private ImageView image;
        private ImageView gifIcon;
        private ImageView videoIcon;

        public ImageViewHolder(View card) {
            super(card);
            contentText = (TextView) card.findViewById(R.id.tvContent);
            bottomText = (TextView) card.findViewById(R.id.tvBottomContent);
            sendFailedText = (TextView) card.findViewById(R.id.tvSendFailed);
            image = (ImageView) card.findViewById(R.id.ivImage);
            gifIcon = (ImageView) card.findViewById(R.id.ivGifIcon);
            videoIcon = (ImageView) card.findViewById(R.id.ivVideoIcon);
        }
    }

    /**
     * The text layout has only the three text views, with no image or badges.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private TextView bottomText;
        private TextView sendFailedText;

        public TextViewHolder(View card) {
            super(card);
            contentText = (TextView) card.findViewById(R.id.tvContent);
            bottomText = (TextView) card.findViewById(R.id.tvBottomContent);
            sendFailedText = (TextView) card.findViewById(R.id.tvSendFailed);
        }
    }
}
