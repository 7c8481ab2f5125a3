/*
 * Copies a string to the system clipboard as plain text under a fixed label, then shows a toast
 * confirming the copy.
 */
package im.pgy.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import im.pgy.R;

public class ClipboardUtils {
	
	public static void copyToClipboard(Context context, String contentToBeCopied){
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("message content", contentToBeCopied);
		clipboard.setPrimaryClip(clip);
		
		ToastUtils.showToast(context, R.string.copy_success);
	}
}
