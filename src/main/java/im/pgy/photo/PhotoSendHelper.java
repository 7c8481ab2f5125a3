/*
 * Static helpers that read the shared PhotoSelector to hand the chosen media back to the caller
 * and to refresh the album screen's buttons and counter. buildSendIntent and confirmSelection
 * package the selected paths and URIs into a result Intent. The update methods rebuild button text
 * and the video counter from the current count and item types, so they need calling again after
 * each selection change.
 */
package im.pgy.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.memory.TaskQueues;
import im.pgy.photo.events.EventBusProvider;
import im.pgy.photo.events.EventsStub;
import im.pgy.utils.FileUtils;
import im.pgy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoSendHelper {

    /**
     * Shows a toast and returns null when nothing is selected. Otherwise the intent carries the
     * path list, the first selected path and its type (1 for a GIF file, 2 for anything else) and
     * the URI list, all in selection order. The activity result is set only when isSend is false;
     * otherwise the returned intent is left to the caller.
     */
    public static Intent buildSendIntent(Activity activity, long damMediaId, int maxSourceWidth, int maxSourceHeight, boolean isSend) {
        Intent intent = null;
        if (PhotoSelector.getInstance().getCount() <= 0) {
            ToastUtils.showToast(activity, R.string.toast_have_not_chosen_images_or_video);
        } else {
            intent = new Intent();
            ArrayList<Integer> positions = new ArrayList<Integer>();
            String mediaPath = PhotoSelector.getInstance().getSelectedPaths(positions).get(0);
            intent.putStringArrayListExtra("INTENT_KEY_PASS_PHOTO_URL_LIST", PhotoSelector.getInstance().getSelectedPaths(positions));
            int type = FileUtils.isGifFile(mediaPath) ? 1 : 2;
            intent.putExtra("path", mediaPath);
            intent.putExtra("type", type);
            List<String> selected = PhotoSelector.getInstance().getSelectedPaths(positions);
            intent.putStringArrayListExtra("INTENT_URI_LIST", PhotoSelector.getInstance().getSelectedUris(positions));
            for (String data : selected) {
                if (maxSourceWidth > 0 && maxSourceHeight > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(data);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    TaskQueues.requestGc();
                }
            }
            if (!isSend) {
                activity.setResult(Activity.RESULT_OK, intent);
            }
        }
        return intent;
    }

    /**
     * With a selection, both buttons are enabled, and the confirm text is the format string filled
     * with the label and the count, for example Send and 3. With none, the confirm button shows
     * only the label, and the preview button is disabled and greyed. A null confirm button skips
     * everything; a null preview button is simply left alone.
     */
    public static void updateSendButtons(TextView previewButton, TextView confirmButton, boolean isSend) {
        if (confirmButton == null) {
            return;
        }
        // The label is the send string when isSend is set and the ok string otherwise; both
        // branches below use it.
        String current = isSend ? confirmButton.getContext().getString(R.string.send) : confirmButton.getContext().getString(R.string.ok);
        final int total = PhotoSelector.getInstance().getCount();
        if (total > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.select_album_list_send_photo);
            if (previewButton != null) {
                previewButton.setEnabled(true);
                previewButton.setTextColor(Color.WHITE);
                previewButton.setBackgroundResource(R.drawable.select_album_list_send_photo);
            }
            ArrayList<PhotoItem> itemList = PhotoSelector.getInstance().getSelectedItems();
            if (!itemList.isEmpty() && itemList.get(0).getType() == PhotoType.VIDEO) {
                confirmButton.setText(String.format(confirmButton.getContext().getString(R.string.photosview_with_selector_sender_senderokbtn_text), current, total));
            } else {
                confirmButton.setText(String.format(confirmButton.getContext().getString(R.string.photosview_with_selector_sender_senderokbtn_text), current, total));
            }
        } else {
            confirmButton.setText(current);
            if (previewButton != null) {
                previewButton.setEnabled(false);
                previewButton.setTextColor(Color.parseColor("#4f4f4f"));
                previewButton.setBackgroundResource(R.drawable.shape_album_enable_bg);
            }
        }
    }

    /**
     * Text-only variant of updateSendButtons: it follows the same label and count rules but does
     * no enabling or styling.
     */
    public static void updateSendButton(TextView confirmButton, boolean isSend) {
        if (confirmButton == null) {
            return;
        }
        String current = isSend ? confirmButton.getContext().getString(R.string.send) : confirmButton.getContext().getString(R.string.ok);
        final int total = PhotoSelector.getInstance().getCount();
        if (total > 0) {
            ArrayList<PhotoItem> itemList = PhotoSelector.getInstance().getSelectedItems();
            if (itemList.size() > 0 && itemList.get(0).getType() == PhotoType.VIDEO) {
                confirmButton.setText(String.format(confirmButton.getContext().getString(R.string.photosview_with_selector_sender_senderokbtn_text), current, total));
            } else {
                confirmButton.setText(String.format(confirmButton.getContext().getString(R.string.photosview_with_selector_sender_senderokbtn_text), current, total));
            }

        } else {
            confirmButton.setText(current);
        }
    }

    /**
     * Counts only selected videos: non-video items are removed from the list returned by
     * getSelectedItems. With two images and no video the view becomes invisible; with one video it
     * shows 1.
     */
    public static void updateSelectionCount(ActivityNumberTextView countText) {
        if (countText == null) {
            return;
        }
        ArrayList<PhotoItem> itemList = PhotoSelector.getInstance().getSelectedItems();
        if (itemList.size() > 0) {
            for (Iterator<PhotoItem> iterator = itemList.iterator(); iterator.hasNext(); ) {
                PhotoItem item = iterator.next();
                if (item.getType() != PhotoType.VIDEO) {
                    iterator.remove();
                }
            }
        }

        int selectedCout = itemList.size();
        if (itemList.size() > 0) {
            countText.setText(String.valueOf(selectedCout));
            countText.setVisibility(View.VISIBLE);
        } else {
            countText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a toast and returns false when nothing is selected. Otherwise it sets an OK result
     * carrying the path and URI lists, posts an EventsStub on the event bus and returns true.
     */
    public static boolean confirmSelection(Activity activity) {
        if (PhotoSelector.getInstance().getCount() <= 0) {
            ToastUtils.showToast(activity, R.string.toast_have_not_chosen_images_or_video);
            return false;
        } else {
            Intent intent = new Intent();
            ArrayList<Integer> positions = new ArrayList<Integer>();
            intent.putStringArrayListExtra("INTENT_KEY_PASS_PHOTO_URL_LIST", PhotoSelector.getInstance().getSelectedPaths(positions));
            intent.putStringArrayListExtra("INTENT_URI_LIST", PhotoSelector.getInstance().getSelectedUris(positions));
            activity.setResult(Activity.RESULT_OK, intent);
            EventBusProvider.getBus().post(new EventsStub());
            return true;
        }
    }
}
