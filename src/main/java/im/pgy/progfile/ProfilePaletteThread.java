/*
 * Thread that starts palette generation for the profile background and passes itself to
 * PaletteStatusBarListener, which reaches the activity through this thread's fields.
 */
package im.pgy.progfile;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

class ProfilePaletteThread extends Thread
{
    final PersonProfileActivity activity;
    final Bitmap bitmap;

    ProfilePaletteThread(PersonProfileActivity this_activity, Bitmap this_bitmap)
    {
        this.activity = this_activity;
        this.bitmap = this_bitmap;
    }

    public void run()
    {
        Palette.generateAsync(bitmap, new PaletteStatusBarListener(this));
    }
}
