/*
 * FragmentTabHost whose onAttachedToWindow catches an IllegalStateException thrown by the base
 * class, logging its message and stack trace rather than letting it escape the attach call.
 */
package im.pgy.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;
import android.util.Log;

import com.d.a.b.a.util.Logger;

public class CustomFragmentTabHost extends FragmentTabHost {
  public CustomFragmentTabHost( Context context, AttributeSet attrs ) {
    super(context, attrs);
  }

  @Override
  protected void onAttachedToWindow() {
    Logger.debug( "MainActivity", "FragmentTabHost onAttachedToWindow()" );
    try {
      super.onAttachedToWindow();
    } catch( IllegalStateException ex ) {
      Log.e( "CustomFragmentTabHost", ex.getLocalizedMessage() );
      Log.e( "CustomFragmentTabHost", Log.getStackTraceString(ex) );
    }
  }
}
