/*
 * A Dialog whose window is centered on screen and whose dismiss can be intercepted. When a
 * DismissListener is set, dismiss() only notifies it and leaves the dialog open, while
 * dismissDirectly() closes it in either case.
 */
package im.pgy.dialogue;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.d.a.b.a.util.ManagedStoppable;

public class CenteredDialog extends Dialog {

	private DismissListener dismissListener;
	private ManagedStoppable backPressListener;

	/**
	 * The flag is handed to Dialog as its theme id. Centering is done by editing the window's
	 * attributes and writing them back with setAttributes.
	 */
	public CenteredDialog(Context context, View view, int flag) {
		super(context, flag);
		setContentView(view);
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	/**
	 * Dismisses without going through the dismiss listener
	 */
	public void dismissDirectly() {
		super.dismiss();
	}

	public void setDismissListener(DismissListener listener) {
		this.dismissListener = listener;
	}

	public interface DismissListener {
		void onDismiss();
	}

	@Override
	public void dismiss() {
		// With a listener set the dialog stays open here, and closing it is left to the listener.
		if (dismissListener != null) {
			dismissListener.onDismiss();
		} else {
			super.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// Stops backPressListener first, when one is set, before the default back handling runs.
		if (backPressListener != null)
			backPressListener.stop();
		super.onBackPressed();
	}
}
