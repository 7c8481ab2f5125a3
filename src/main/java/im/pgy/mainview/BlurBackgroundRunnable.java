/*
 * Sets the menu screen's content container background to the blurred screenshot that MainActivity
 * keeps in its static tempBitmap.
 */
package im.pgy.mainview;

import android.graphics.drawable.BitmapDrawable;

import im.pgy.utils.ViewUtils;

/**
 * 模糊背景
 *
 */

class BlurBackgroundRunnable implements Runnable {

    final MenuActivity menuActivity;


    BlurBackgroundRunnable(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override
    public void run() {
        // The field is read when this runs, so the drawable wraps whatever it holds then,
        // including null.
        ViewUtils.setBackground(menuActivity.contentContainer, new BitmapDrawable(menuActivity.getResources(), MainActivity.tempBitmap));

    }
}
