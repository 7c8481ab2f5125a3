/*
 * Adapter for the profile grid, holding a copied list of items: one OtherPersonActivity.ListHeader
 * first, then ChatMessage cards. Each item's class picks its view type, and with it the layout it
 * inflates and how it binds. Each bind looks views up by id, fills the header's count text or
 * loads the card's first picture through GlideImageLoader.
 */
package im.pgy.progfile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.d.a.b.a.util.Urls;

import im.pgy.R;
import im.pgy.utils.Glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * OtherPersonActivity's grid: the header with the user's card count, then one picture per card.
 */
class PersonInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Package-visible because SpanSizeProvider compares view types against it to let the header
     * span the row.
     */
    static final int TYPE_HEADER = 1;
    private static final int TYPE_CARD = 2;

    private List<Object> items = new ArrayList<>();

    /**
     * Copies the list, so the activity's later additions show only on the next call.
     */
    public void setItems(List<Object> items)
    {
        // Replaces the whole list and redraws every row; no per-item change is reported.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Anything that is not a ListHeader is taken for a card and cast to ChatMessage when
        // bound.
        return items.get(position) instanceof OtherPersonActivity.ListHeader ? TYPE_HEADER : TYPE_CARD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        int layout = viewType == TYPE_HEADER ? R.layout.item_person_info_header : R.layout.item_person_info;
        // The anonymous subclass exists because RecyclerView.ViewHolder is abstract; it holds no
        // view references, so each bind looks its views up again.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        Object item = items.get(position);
        View view = holder.itemView;
        if (item instanceof OtherPersonActivity.ListHeader)
        {
            ((TextView) view.findViewById(R.id.tvPostCount)).setText(
                    view.getContext().getString(R.string.person_info_post_count, ((OtherPersonActivity.ListHeader) item).count));
        }
        else
        {
            // The card's first content holds its picture; a card without one shows none.
            List<MessageContent> contents = ((ChatMessage) item).getContents();
            // Stays null when the first content is neither kind of image or the card has no
            // contents.
            String url = null;
            if (!contents.isEmpty() && contents.get(0) instanceof ImageContent)
            {
                url = ((ImageContent) contents.get(0)).getUrl();
            }
            else if (!contents.isEmpty() && contents.get(0) instanceof ImageWithTextContent)
            {
                url = ((ImageWithTextContent) contents.get(0)).getUrl();
            }
            ImageView image = (ImageView) view.findViewById(R.id.ivCardImage);
            // Every card bind issues a load, so a recycled view is always given this card's image
            // request. The load uses the application context, not the view's screen context.
            GlideImageLoader.from(view.getContext().getApplicationContext()).loadUrl(Urls.resolveUrl(url), image, null);
        }
    }
}
