/*
 * Palette listener that tints the status bar with the largest swatch of the generated palette. It
 * reads the six named swatches and ranks them by the population that the activity's getSwatchColor
 * returns. It then takes the first entry holding the maximum. The window is cleared of
 * translucency and set to a transparent status bar, and the final color is handed to
 * MainThreadPoster as an EditorStatusBarColorTask.
 */
package im.pgy.progfile;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.view.Window;
import android.view.WindowManager;

import com.lanvevo.android.runtime.MainThreadPoster;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class EditorPaletteCallback implements Palette.PaletteAsyncListener
{
    final EditorPaletteThread thread;

    EditorPaletteCallback(EditorPaletteThread this_thread)
    {
        this.thread = this_thread;
    }

    @TargetApi(21)
    public void onGenerated(Palette palette)
    {
        Palette.Swatch dominantSwatch;
        Palette.Swatch vibrant = palette.getVibrantSwatch();
        Palette.Swatch darkVibrant = palette.getDarkVibrantSwatch();
        Palette.Swatch lightVibrant = palette.getLightVibrantSwatch();
        Palette.Swatch muted = palette.getMutedSwatch();
        Palette.Swatch darkMuted = palette.getDarkMutedSwatch();
        Palette.Swatch lightMuted = palette.getLightMutedSwatch();
        // Keyed by swatch, so all missing swatches collapse into one null key with value 0, and a
        // swatch returned under two names is counted once.
        Map<Palette.Swatch, Integer> map = new HashMap<>();
        int vibrantValue = thread.activity.getSwatchColor(vibrant);
        int darkVibrantValue = thread.activity.getSwatchColor(darkVibrant);
        int lightVibrantValue = thread.activity.getSwatchColor(lightVibrant);
        int mutedValue = thread.activity.getSwatchColor(muted);
        int darkMutedValue = thread.activity.getSwatchColor(darkMuted);
        int lightMutedValue = thread.activity.getSwatchColor(lightMuted);
        map.put(vibrant, vibrantValue);
        map.put(darkVibrant, darkVibrantValue);
        map.put(lightVibrant, lightVibrantValue);
        map.put(muted, mutedValue);
        map.put(darkMuted, darkMutedValue);
        map.put(lightMuted, lightMutedValue);
        // 选取数值最大的色样作为状态栏颜色
        int dominantCount = 0;
        // The first pass finds the largest population. Because it starts at 0, a palette with
        // every swatch missing leaves the maximum at 0.
        Iterator<Map.Entry<Palette.Swatch, Integer>> it = map.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<Palette.Swatch, Integer> entry = it.next();
            if (dominantCount < entry.getValue().intValue())
            {
                dominantCount = entry.getValue().intValue();
            }
        }
        it = map.entrySet().iterator();
        // The second pass breaks on the first entry equal to the maximum, in HashMap order, so
        // ties have no fixed winner. If that entry is the null key, the status bar is left
        // untouched.
        while (true)
        {
            if (it.hasNext())
            {
                Map.Entry<Palette.Swatch, Integer> entry = it.next();
                if (entry.getValue().intValue() != dominantCount)
                {
                    continue;
                }
                else
                {
                    dominantSwatch = entry.getKey();
                    break;
                }
            }
            dominantSwatch = null;
            break;
        }
        if (dominantSwatch != null)
        {
            Window window = thread.activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(1024);
            window.addFlags(Integer.MIN_VALUE);
            // The bar is made transparent at once; the chosen tint only arrives later through the
            // posted task.
            window.setStatusBarColor(0);
            int color = dominantSwatch.getRgb();
            // Keeps the swatch's RGB channels and replaces alpha with statusBarAlpha; for example,
            // 0xFF336699 becomes argb(100, 51, 102, 153).
            color = Color.argb(thread.activity.statusBarAlpha, (0xff0000 & color) >> 16, (65280 & color) >> 8, color & 255);
            MainThreadPoster.post(new EditorStatusBarColorTask(this, color));
        }
    }
}
