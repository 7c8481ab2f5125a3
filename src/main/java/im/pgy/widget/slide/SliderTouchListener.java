/*
 * Attached by Slider to each added child. On ACTION_DOWN, unless a non-completing settle is under
 * way, it asks the mode for the slidable child of the touched view. When that is the touched view
 * itself, it records the origin and brings the view to the front.
 */
package im.pgy.widget.slide;

import android.view.MotionEvent;
import android.view.View;

class SliderTouchListener implements View.OnTouchListener {

    final Slider slider;

    SliderTouchListener(Slider paramSlider) {
        this.slider = paramSlider;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                if (!slider.dragging) {
                    slider.slidableChild = slider.config.getMode().findSlidableChild(paramView);
                    if ((slider.slidableChild != null) && (slider.slidableChild == paramView)) {
                        slider.originLeft = slider.slidableChild.getLeft();
                        slider.originTop = slider.slidableChild.getTop();
                        slider.slidableChild.bringToFront();
                    }
                }
                break;
        }
        // Always false, so the touch still reaches the child's own handling and Slider's drag
        // helper.
        return false;
    }
}
