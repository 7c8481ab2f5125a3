/*
 * Picks one swatch from a generated Palette and tints the activity's status bar with a partly
 * transparent form of its RGB. onGenerated scores six swatches through
 * holder.activity.getSwatchColor and keeps the highest-scoring one. It then sets the window up to
 * draw its own system bar background and posts a StatusBarColorTask that applies the final color
 * on the main thread. The window calls need API 21, as the TargetApi annotation marks.
 */
package im.pgy.progfile;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvevo.android.runtime.MainThreadPoster;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class PaletteStatusBarListener implements Palette.PaletteAsyncListener {
    final ProfilePaletteThread holder;

    PaletteStatusBarListener(ProfilePaletteThread holder) {
        this.holder = holder;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onGenerated(Palette palette) {
        Palette.Swatch s1 = palette.getVibrantSwatch();
        Palette.Swatch s2 = palette.getDarkVibrantSwatch();
        Palette.Swatch s3 = palette.getLightVibrantSwatch();
        Palette.Swatch s4 = palette.getMutedSwatch();
        Palette.Swatch s5 = palette.getDarkMutedSwatch();
        Palette.Swatch s6 = palette.getLightMutedSwatch();

        // Swatches are the keys, so every null swatch shares the single null key and only the last
        // put survives; the same swatch object returned for two targets also collapses to one
        // entry.
        Map map = new HashMap();
        int color1 = holder.activity.getSwatchColor(s1);
        int color2 = holder.activity.getSwatchColor(s2);
        int color3 = holder.activity.getSwatchColor(s3);
        int color4 = holder.activity.getSwatchColor(s4);
        int color5 = holder.activity.getSwatchColor(s5);
        int color6 = holder.activity.getSwatchColor(s6);

        map.put(s1, color1);
        map.put(s2, color2);
        map.put(s3, color3);
        map.put(s4, color4);
        map.put(s5, color5);
        map.put(s6, color6);

        // Starts at 0, so if every score is negative no entry matches below, s stays null and the
        // status bar is left alone.
        int mostPopulationColorCount = 0;
        for (Map.Entry<Palette.Swatch, Integer> entry : ((Set<Map.Entry<Palette.Swatch, Integer>>) map.entrySet())) {
            mostPopulationColorCount = (mostPopulationColorCount < entry.getValue() ? entry.getValue() : mostPopulationColorCount);
        }

        Palette.Swatch s = null;
        // HashMap order is unspecified, so when scores tie, any of the tied swatches may be
        // chosen; a winning null key also leaves s null.
        for (Map.Entry<Palette.Swatch, Integer> entry : ((Set<Map.Entry<Palette.Swatch, Integer>>) map.entrySet())) {
            if (entry.getValue() == mostPopulationColorCount) {
                s = entry.getKey();
                break;
            }
        }

        if (s != null) {
            Window window = holder.activity.getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to have any
            // effect, and the bar stays fully transparent until the posted task sets the tint.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x00000000);
            int getColor = s.getRgb();
            // Splits the swatch RGB into channels; for example 0x336699 gives red 51, green 102
            // and blue 153, and argb rebuilds them with alpha 100 out of 255.
            int red = (getColor & 0x00ff0000) >> 16;
            int green = (getColor & 0x0000ff00) >> 8;
            int blue = (getColor & 0x000000ff);
            int colorToUse = Color.argb(100, red, green, blue);
            MainThreadPoster.post(new StatusBarColorTask(this, colorToUse));
        }
    }

}
