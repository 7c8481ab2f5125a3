/*
 * Runnable that applies the computed color to the editor window's status bar;
 * EditorPaletteCallback queues it through MainThreadPoster.
 */
package im.pgy.progfile;

class EditorStatusBarColorTask implements Runnable
{
    final EditorPaletteCallback callback;
    final int color;

    EditorStatusBarColorTask(EditorPaletteCallback this_callback, int this_color)
    {
        this.callback = this_callback;
        this.color = this_color;
    }

    public void run()
    {
        callback.thread.activity.getWindow().setStatusBarColor(color);
    }
}
