/*
 * A depth effect for ViewPager: the page coming in from the right fades in and grows from 0.75 to
 * full size while held in place, the page on the left is reset to normal, and pages out of range
 * are hidden.
 */
package im.pgy.widget.pagertransform;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class DepthPageTransformer extends BasePageTransformer {

    private float minScale = 0.75f;

    public DepthPageTransformer() {
    }

    @Override
    public void transformRightPage(View page, float position) {
        page.setAlpha(1 - position);
        page.setTranslationX(-page.getWidth() * position);
        // Example at position 0.5: alpha 0.5, translationX equal to minus half the width, which
        // cancels the pager's shift, and scale 0.75 + 0.25 × 0.5 = 0.875.
        float scaleFactor = minScale + (1 - minScale) * (1 - position);
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }

    @Override
    public void transformLeftPage(View page, float position) {
        page.setAlpha(1);
        page.setTranslationX(0);
        page.setScaleX(1);
        page.setScaleY(1);
    }

    @Override
    public void transformOutOfRange(View page, float position) {
        ViewCompat.setAlpha(page, 0);
    }
}
