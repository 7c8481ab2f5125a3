/*
 * NavigationBar variant that only swaps the inflated layout for view_navigationbar_textbutton;
 * that layout needs the same ids, since the parent constructor looks them up right after
 * inflateLayout.
 */
package im.pgy.mainview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import im.pgy.R;

public class NavigationBar_TextButton extends NavigationBar {

	private LayoutInflater inflater;

	public NavigationBar_TextButton(Context context) {
		this(context, null);
	}

	public NavigationBar_TextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void inflateLayout(Context context) {
		// Runs inside the super constructor, before this class's field initialisers; inflater has
		// none, so this value survives.
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_navigationbar_textbutton, this, true);
	}
}
