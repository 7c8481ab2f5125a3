/*
 * Runnable that sets the status bar of the owning listener's activity to the stored color when it
 * runs.
 */
package im.pgy.progfile;

class StatusBarColorTask implements Runnable {
    final PaletteStatusBarListener owner;
    final int color;

    StatusBarColorTask(PaletteStatusBarListener owner, int color) {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void run() {
        this.owner.holder.activity.getWindow().setStatusBarColor(this.color);
    }
}
