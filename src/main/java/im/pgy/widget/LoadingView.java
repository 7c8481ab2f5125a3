/*
 * Loading indicator that inflates view_loading_layout and plays an endless animation on three
 * dots, each drifting up and to the right while fading out, next to a ProgressBar that callers can
 * reach. The constructor starts the animation at once. Attaching to a window starts it again if it
 * isn't running, and detaching cancels it so that a detached view doesn't keep animating.
 */
package im.pgy.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import im.pgy.R;

public class LoadingView extends RelativeLayout {

    private View onePoint;
    private View twoPoint;
    private View threePoint;
    private ProgressBar progressBar;
    private AnimatorSet animatorSet;

    public LoadingView(Context context) {

        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation and the animation start happen once per
     * instance.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.view_loading_layout, this);

        onePoint = findViewById(R.id.one_point);
        twoPoint = findViewById(R.id.two_point);
        threePoint = findViewById(R.id.three_point);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);

        startDotAnimation();
    }

    private ObjectAnimator createAlphaAnimator(View v) {

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 1f, 0f);
        // -1 is ValueAnimator.INFINITE. Each child animator repeats on its own, because an
        // AnimatorSet has no repeat count of its own.
        alphaAnimator.setRepeatCount(-1);
        return alphaAnimator;
    }

    private ObjectAnimator createTranslationAnimator(View v, String property, int to) {

        // With a single value the animator starts from the property's current value when it starts
        // and moves to the given value.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(v, property, to);
        translationAnimator.setRepeatCount(-1);
        return translationAnimator;
    }

    private void startDotAnimation() {

        animatorSet = new AnimatorSet();
        // Setting the duration and interpolator on the set applies them to every child, so all
        // nine animators loop every 2000 ms in step.
        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(0);
        animatorSet.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator oneXa = createTranslationAnimator(onePoint, "translationX", 60);
        ObjectAnimator oneYa = createTranslationAnimator(onePoint, "translationY", -90);
        ObjectAnimator oneAlpha = createAlphaAnimator(onePoint);

        ObjectAnimator twoXa = createTranslationAnimator(twoPoint, "translationX", 70);
        ObjectAnimator twoYa = createTranslationAnimator(twoPoint, "translationY", -100);
        ObjectAnimator twoAlpha = createAlphaAnimator(twoPoint);

        ObjectAnimator threeXa = createTranslationAnimator(threePoint, "translationX", 62);
        ObjectAnimator threeYa = createTranslationAnimator(threePoint, "translationY", -54);
        ObjectAnimator threeAlpha = createAlphaAnimator(threePoint);

        animatorSet.playTogether(oneXa, oneYa, oneAlpha, twoXa, twoYa, twoAlpha, threeXa, threeYa, threeAlpha);
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        // The isStarted check avoids restarting a set that is still running from the constructor.
        if (animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        if (animatorSet != null) {
            // Cancelling stops the infinitely repeating children, which would otherwise keep
            // running after the view leaves the window.
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void centerLoadingIcon() {

        // The params are changed in place and not reassigned, so the new centering appears at the
        // icon's next layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)findViewById(R.id.iv_loading).getLayoutParams();
        params.topMargin = 0;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    public ProgressBar getProgressBar() {

        return progressBar;
    }
}
