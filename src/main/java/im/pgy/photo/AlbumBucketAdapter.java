/*
 * A list adapter for a media-store cursor with one row per image bucket (album). Each row shows a
 * cached thumbnail, the bucket title and the image count. `newView` inflates a row and tags it
 * with a `BucketViewHolder`; `bindView` reads the cursor columns by position into that holder and
 * attaches a click listener carrying the bucket's title and id. `startMultiSelect` launches
 * `MultiSelectAlbumActivity`, filtered to one bucket and passing on the crop and size limits given
 * to the constructor. The projections here fix the column positions that `bindView` reads.
 */
package im.pgy.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevo.android.runtime.ImageUrlUtils;

import im.pgy.R;
import im.pgy.memory.TaskQueues;
import im.pgy.download.ImageCache2;

import java.util.ArrayList;

public class AlbumBucketAdapter extends CursorAdapter {

    /**
     * Chooses between plain bucket titles (`SOLUTION_1`) and a cursor whose extra `order_name`
     * column marks an all-images row (`SOLUTION_2`).
     */
    public static enum BucketSolution {
        SOLUTION_1, SOLUTION_2
    }

    public static final AlbumBucketAdapter.BucketSolution DEFAULT_SOLUTION = AlbumBucketAdapter.BucketSolution.SOLUTION_1;
    /**
     * The column order is relied on by `bindView`: index 1 is the bucket id, 2 the display name, 3
     * the file path and 4 the count, so inserting a column shifts every read.
     */
    public static final String[] BUCKET_PROJECTION = new String[]
            {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    Media.DATA,
                    "COUNT(*)"
            };
    /**
     * The sixth entry embeds `from images UNION SELECT` in the column list. The query therefore
     * unions one row whose `order_name` is always '00000' with per-bucket rows, where the Camera
     * bucket gets '1' and the rest keep their display name. `bindView` checks index 5 for '00000'
     * to label the all-images row.
     */
    public static final String[] BUCKET_ORDER_PROJECTION = new String[]
            {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    Media.DATA,
                    "COUNT(*)",
                    "CASE 0 WHEN 0 THEN '00000' ELSE bucket_display_name END AS order_name from images UNION SELECT _id",
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    Media.DATA,
                    "COUNT(*)",
                    "CASE bucket_display_name WHEN 'Camera' THEN '1' ELSE bucket_display_name END AS order_name"
            };
    protected Context context;
    private long minSize = -1;
    private int minWidth = -1;
    private int minHeight = -1;
    private boolean cropPhoto;
    private boolean hideEditButton = true;

    public AlbumBucketAdapter(Context context, Cursor c, boolean cropPhoto, long minSize, int minWidth, int minHeight) {
        // The `true` argument asks `CursorAdapter` to requery automatically when the cursor's
        // content changes.
        super(context, c, true);
        this.context = context;
        this.cropPhoto = cropPhoto;
        this.minSize = minSize;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    /**
     * @param imageView 图片显示View
     * @param imageUrl  图片的地址
     */
    public static void loadImage(Context context, ImageView imageView, String imageUrl, int resDefault) {
        // A null view or url, or a zero placeholder resource, makes this return without touching
        // the view.
        if (imageView == null || imageUrl == null || resDefault == 0) {
            return;
        }
        // The cache is keyed by the 160-scaled url, so a hit shows the bitmap at once. A miss
        // shows the placeholder and queues an `ImageLoadTask` carrying both the original and the
        // scaled url.
        String cacheUrl = ImageUrlUtils.toScaled160Url(imageUrl);
        Bitmap bitmap = ImageCache2.getInstance().getBitmap(cacheUrl);
        if (bitmap == null) {
            imageView.setImageResource(resDefault);
            TaskQueues.post(new ImageLoadTask(imageUrl, context, cacheUrl, imageView));
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    private void loadThumbnail(ImageView imageView, String thumbnailPath) {
        loadImage(context, imageView, thumbnailPath, R.drawable.album_loading);
    }

    public void setHideEditButton(boolean hideEditButton) {
        this.hideEditButton = hideEditButton;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        BucketViewHolder holder = new BucketViewHolder();

        // Inflated with no parent, so the row's root layout parameters from the XML are not
        // applied by this call.
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.item_pgy_album_bucket, null);

        holder.thumbnailView = (ImageView) rootView.findViewById(R.id.ivPhoto);

        holder.titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        holder.countView = (TextView) rootView.findViewById(R.id.tvCount);
        holder.selectedCountView = (TextView) rootView.findViewById(R.id.tvSelectedInBucket);
        holder.rootView = rootView;

        // The holder is stored on the view so `bindView` can skip the `findViewById` calls when
        // rows are recycled.
        rootView.setTag(holder);
        return rootView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Object tag = view.getTag();
        // A view without a holder tag was not made by `newView`, so it is left unbound.
        if (tag == null) {
            return;
        }

        BucketViewHolder holder = (BucketViewHolder) tag;

        int bucketId = cursor.getInt(1);
        String thumbnailPath = cursor.getString(3);
        String title = cursor.getString(2);
        int count = cursor.getInt(4);

        switch (DEFAULT_SOLUTION) {
            case SOLUTION_1:
                holder.titleView.setText(title);
                break;
            case SOLUTION_2:
                String orderPosition = cursor.getString(5);
                // Only reachable with the `BUCKET_ORDER_PROJECTION` cursor, since index 5
                // (`order_name`) is absent from `BUCKET_PROJECTION`.
                if (orderPosition.compareToIgnoreCase("00000") == 0) {
                    holder.titleView.setText(R.string.all_phone_label);
                } else {
                    holder.titleView.setText(title);
                }
                break;
        }

        loadThumbnail(holder.thumbnailView, thumbnailPath);
        // Builds the count text, for example 12 placed between the two surrounding string
        // resources.
        holder.countView.setText(this.context.getString(R.string.openparenthesis)
                + count + this.context.getString(R.string.closeparenthesis));

        // Assumes PhotoSelector has a SelectionBucket for every bucket id in the cursor.
        SelectionBucket bucket = PhotoSelector.getInstance().getBucket(bucketId);
        int selectedCount = bucket.getCount();

        if (selectedCount > 0) {
            ArrayList<PhotoItem> items = PhotoSelector.getInstance().getSelectedItems();
            // The count text is written only when the first selected item is not a video.
            if (items.size() > 0 && items.get(0).getType() != PhotoType.VIDEO) {
                holder.selectedCountView.setText(String.valueOf(selectedCount));
                holder.selectedCountView.setVisibility(View.INVISIBLE);
            } else {
                holder.selectedCountView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.selectedCountView.setVisibility(View.INVISIBLE);
        }

        // A new listener is created on every bind, so a recycled row always carries the title and
        // id of the bucket it currently shows.
        holder.rootView.setOnClickListener(new AlbumBucketClickListener(this, title, bucketId));
    }


    /**
     * Casts the context to `Activity`, so the adapter must be built with an `Activity` context.
     * Extras copied from the host intent default to false for `is_sender_key` and true for
     * `HIDE_ORIGINAL_IMAGE_BUTTON`. Request code 2021 matches the whole-library launch in
     * `AlbumBucketListActivity`, whose `onActivityResult` branches on the result code only.
     */
    protected void startMultiSelect(String name, int bucketId) {
        Intent intent = new Intent(context, MultiSelectAlbumActivity.class);
        intent.putExtra("MULTIPHOTOSEL_FILTERBUCKET", true);
        intent.putExtra("INTENT_MULTIPHOTOSEL_BUCKETID", bucketId);
        intent.putExtra("INTENT_MULTIPHOTOSEL_BUCKETNAME", name);
        intent.putExtra("is_sender_key", ((Activity) context).getIntent().getBooleanExtra("is_sender_key", false));
        intent.putExtra("HIDE_ORIGINAL_IMAGE_BUTTON", ((Activity) context).getIntent().getBooleanExtra("HIDE_ORIGINAL_IMAGE_BUTTON", true));
        intent.putExtra("is_intent_key_to_crop_photo", cropPhoto);
        intent.putExtra("intent_photo_min_size", minSize);
        intent.putExtra("intent_photo_min_width", minWidth);
        intent.putExtra("intent_photo_min_height", minHeight);
        intent.putExtra("IS_HIDE_EDIT_PICTURE_BUTTON", hideEditButton);
        intent.putExtra("intent_photo_have_gif", false);
        intent.putExtra("MULTIPHOTOSEL_MEDIA_TYPE", PhotoType.IMAGE.getValue());
        ((Activity) context).startActivityForResult(intent, 2021);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * A `Runnable` that sets a stored bitmap on an `ImageView`. Because it touches a view, it has
     * to be run on the UI thread.
     */
    public static class BitmapSetterTask implements Runnable {

        protected ImageView imageView;

        protected Bitmap bitmap;

        public BitmapSetterTask(ImageView imageView, Bitmap bitmap) {
            this.imageView = imageView;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            imageView.setImageBitmap(bitmap);
        }
    }

    public static class BucketViewHolder {

        View rootView;
        ImageView thumbnailView;
        TextView titleView;
        TextView countView;
        TextView selectedCountView;
    }

}
