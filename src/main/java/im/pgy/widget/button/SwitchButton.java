/*
 * Adds no behaviour to Switch: each constructor passes its arguments straight to the superclass,
 * so it inflates from XML and toggles just as the platform Switch does.
 */
package im.pgy.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The app's on/off switch: a tap toggles it, and listeners hear the change through
 * setOnCheckedChangeListener (a click listener runs after the toggle).
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
