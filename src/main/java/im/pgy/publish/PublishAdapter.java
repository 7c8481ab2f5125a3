/*
 * Feeds a RecyclerView with ChatMessage cards and picks each row's layout from the type of the
 * card's first content: image and image-with-text cards use item_publish, and other types use
 * common_text. Only image rows have data bound: the resolved URL is loaded through
 * GlideImageLoader, text is set for image-with-text cards, the comment and praise views show the
 * card's kind and level, and a selection check box is added. selectedIds holds the chosen card
 * ids. ItemClickListener, ItemLongClickListener and SelectorListener change it through the
 * package-private selection methods, and each change is reported to the hosting activity when it
 * is a BaseGetAboutMeOperationCardActivity.
 */
package im.pgy.publish;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.a.b.a.util.Urls;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.app.client.core.account.chat.MessageContentType;
import im.pgy.R;
import im.pgy.emoji.EmojiSpans;
import im.pgy.mainview.BaseActivity;
import im.pgy.photo.ImageViewWithSelector;
import im.pgy.utils.Glide.GlideImageLoader;
import im.pgy.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Fixed at construction; when false, rows get no long-press handler and check boxes stay
     * hidden.
     */
    boolean multiSelect = false;

    /**
     * Set by toggleSelection and cleared by clearSelection. Together with multiSelect it shows the
     * check boxes and makes taps toggle selection instead of opening details.
     */
    boolean selectionChanged = false;
    /**
     * Card ids in the order they were chosen, with no duplicates. The list itself, not a copy, is
     * passed to the activity.
     */
    private List<Long> selectedIds = new ArrayList<>();
    BaseActivity activity;
    /**
     * The adapter's own copy of the cards; setItems replaces its contents instead of keeping the
     * caller's list.
     */
    private List<ChatMessage> items = new ArrayList<>();

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    public PublishAdapter(Context activity, boolean multiSelect) {

        this.activity = (BaseActivity) activity;
        this.multiSelect = multiSelect;
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
     * only to supply layout params.
     */
    private View inflateItem(ViewGroup parent, int id) {
        return LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
    }


    /**
     * Flips membership of the card id. remove takes Long.valueOf so that List.remove(Object) is
     * called; remove(int) would treat the id as an index.
     */
    void toggleSelection(ChatMessage card) {
        if (this.selectedIds.contains(card.getId())) {
            this.selectedIds.remove(Long.valueOf(card.getId()));
        } else {
            this.selectedIds.add(card.getId());
        }

        this.selectionChanged = true;
        // Rebinds every row, because the first toggle makes check boxes visible on all rows, not
        // just this one.
        this.notifyDataSetChanged();
        if (activity instanceof BaseGetAboutMeOperationCardActivity) {
            ((BaseGetAboutMeOperationCardActivity) activity).onSelectionChanged(true, selectedIds);
        }
    }

    /**
     * The box shows only when multiSelect and selectionChanged are both true, and its checked
     * state comes from selectedIds. A new SelectorListener is attached on every bind, so a
     * recycled view reports its current card id.
     */
    void bindCheckBox(ImageViewWithSelector checkBox, long cardId) {
        checkBox.setCheckBoxVisibility(true);

        checkBox.setSelectorViewPadding(ViewUtils.dpToPx(0.0F));
        ViewUtils.setVisibility(this.multiSelect && this.selectionChanged, new View[]{checkBox});
        checkBox.setSelectorPosition(ImageViewWithSelector.SelectorPosition.Center);
        checkBox.setSelectedWithSelector(this.selectedIds.contains(cardId));
        checkBox.setListener(new SelectorListener(this, checkBox, cardId));
    }


    /**
     * Unlike toggleSelection, this sets the state instead of flipping it, takes that state from
     * the check box, leaves selectionChanged as it is, and does not rebind rows.
     */
    void updateSelection(boolean checked, long cardId) {
        if (checked) {
            // The contains check stops repeated checked events from adding the same id twice.
            if (!selectedIds.contains(cardId)) {
                this.selectedIds.add(cardId);
            }
        } else {
            // Removing an id that is not in the list changes nothing; Long.valueOf again selects
            // remove(Object).
            this.selectedIds.remove(Long.valueOf(cardId));
        }
        if (activity instanceof BaseGetAboutMeOperationCardActivity) {
            ((BaseGetAboutMeOperationCardActivity) activity).onSelectionChanged(true, selectedIds);
        }
    }


    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when items change.
        return position;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Listeners are replaced on every bind, so a recycled row acts on the card it now shows.
        final ChatMessage card = items.get(position);
        holder.itemView.setOnClickListener(new ItemClickListener(this, card));

        // Long-press selection exists only in multi-select mode, which is fixed for the whole
        // adapter.
        if (multiSelect) {
            holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, card));
        }

        // Text rows and cards without contents get click listeners but no bound data;
        // TextViewHolder fields are not filled here.
        if (card.getContents().size() > 0 && holder instanceof ImageViewHolder) {

            // The view type comes from the same first content that the casts below read. An
            // ImageViewHolder here therefore holds an IMAGE_WITH_TEXT card, or an IMAGE card in
            // the else branch.
            if (getItemViewType(position) == MessageContentType.IMAGE_WITH_TEXT.getValue()) {
                ImageWithTextContent mainContent = (ImageWithTextContent) card.getContents().get(0);
                String url = Urls.resolveUrl(mainContent.getUrl());

                GlideImageLoader.from(activity.getApplicationContext()).loadUrlWithFallback(url, ((ImageViewHolder) holder).image, (Drawable) null, (Drawable) null);
                EmojiSpans.setEmojiText(mainContent.getText(), ((ImageViewHolder) holder).contentText);

                ((ImageViewHolder) holder).commentCount.setText(String.valueOf(card.getKind()));
                ((ImageViewHolder) holder).praiseCount.setText(String.valueOf(card.getLevel()));

            } else {
                ImageContent mainContent = (ImageContent) card.getContents().get(0);

                String url = Urls.resolveUrl(mainContent.getUrl());
                GlideImageLoader.from(activity.getApplicationContext()).loadUrlWithFallback(url, ((ImageViewHolder) holder).image, (Drawable) null, (Drawable) null);
                ((ImageViewHolder) holder).commentCount.setText(String.valueOf(card.getKind()));
                ((ImageViewHolder) holder).praiseCount.setText(String.valueOf(card.getLevel()));
            }

            // Keyed by card id, not position, so a selection follows the card when the items
            // change order.
            bindCheckBox(((ImageViewHolder) holder).checkBox, card.getId());


        }

    }


    /**
     * Selection is not cleared here, so ids of cards that are no longer shown stay in selectedIds.
     */
    public void setItems(List<ChatMessage> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    // The view type is the type value of the card's first content, 0 when it has none
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getContents().isEmpty() ? 0 :
                ((MessageContent) items.get(position).getContents().get(0)).getType().getValue();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // IMAGE and IMAGE_WITH_TEXT share item_publish, which has both an image view and a text
        // view; every other type gets common_text.
        MessageContentType type = MessageContentType.from(viewType);
        switch (type) {
            case IMAGE:
            case IMAGE_WITH_TEXT:
                holder = new ImageViewHolder(inflateItem(parent, R.layout.item_publish));
                break;
            default:
                holder = new TextViewHolder(inflateItem(parent, R.layout.common_text));
        }
        return holder;
    }

    /**
     * Leaves selectedIds and selectionChanged unchanged; clearSelection resets those.
     */
    public void clearItems() {
        this.items.clear();

        this.notifyDataSetChanged();
    }

    /**
     * Because selectionChanged goes false, the rebind hides every check box; the activity is not
     * notified.
     */
    public void clearSelection() {
        selectedIds.clear();
        this.selectionChanged = false;

        this.notifyDataSetChanged();
    }

    /**
     * Looks up the views of one item_publish row once, so each bind avoids repeated findViewById
     * calls.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView contentText;
        TextView commentCount, praiseCount;
        ImageView praiseIcon, commentIcon;
        ImageViewWithSelector checkBox;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_publish_iamge);
            contentText = (TextView) itemView.findViewById(R.id.tv_publish_content);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment);
            praiseCount = (TextView) itemView.findViewById(R.id.tv_praise);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
            commentIcon = (ImageView) itemView.findViewById(R.id.iv_comment);
            checkBox = (ImageViewWithSelector) itemView.findViewById(R.id.rbCheck);

        }
    }

    /**
     * Holds the views of a common_text row; onBindViewHolder does not fill them.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView commentCount, praiseCount;
        ImageView praiseIcon, commentIcon;
        ImageViewWithSelector checkBox;

        public TextViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_publish_content_only_text);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment);
            praiseCount = (TextView) itemView.findViewById(R.id.tv_praise);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
            commentIcon = (ImageView) itemView.findViewById(R.id.iv_comment);
            checkBox = (ImageViewWithSelector) itemView.findViewById(R.id.rbCheck);

        }
    }


}
