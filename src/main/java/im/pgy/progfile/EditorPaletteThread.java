/*
 * Thread that starts palette generation for a loaded bitmap, with EditorPaletteCallback receiving
 * the result and reaching the activity through this thread's fields.
 */
package im.pgy.progfile;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

class EditorPaletteThread extends Thread
{
    final MyEditorProgfileActivity activity;
    final Bitmap bitmap;

    EditorPaletteThread(MyEditorProgfileActivity this_activity, Bitmap this_bitmap)
    {
        this.activity = this_activity;
        this.bitmap = this_bitmap;
    }

    public void run()
    {
        Palette.generateAsync(bitmap, new EditorPaletteCallback(this));
    }
}
