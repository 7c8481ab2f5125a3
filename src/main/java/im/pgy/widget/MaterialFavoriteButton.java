/*
 * setFavorite swaps the star drawable and plays a pop only for an animated change to favorite;
 * turning it off is never animated. The button starts with the off star.
 */
package im.pgy.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import im.pgy.R;

/**
 * The subscribe (favorite) button: a star that is filled while favorite, and pops when it turns
 * favorite with animation.
 */
public class MaterialFavoriteButton extends ImageView {
    public MaterialFavoriteButton(Context context) {
        this(context, null);
    }

    public MaterialFavoriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.favorite_off);
    }

    public void setFavorite(boolean favorite, boolean animate) {
        setImageResource(favorite ? R.drawable.favorite_on : R.drawable.favorite_off);
        if (animate && favorite) {
            AnimatorSet pop = new AnimatorSet();
            // Both axes grow together from 60% to full size over 300 ms, and the overshoot of 3
            // lets the star swell past full size before it settles.
            pop.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 0.6f, 1f),
                    ObjectAnimator.ofFloat(this, "scaleY", 0.6f, 1f));
            pop.setDuration(300);
            pop.setInterpolator(new OvershootInterpolator(3f));
            pop.start();
        }
    }
}
