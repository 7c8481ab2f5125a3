/*
 * One animation step for RoundProgressBar that turns the start angle by two degrees, moves
 * animProgress one step toward progress (never past 99), then redraws.
 */
package im.pgy.components.animation;

class ProgressTicker implements Runnable {

    final RoundProgressBar bar;

    ProgressTicker(RoundProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.startAngle+=2;
        if (bar.progress> bar.animProgress && bar.animProgress < 99) {
            bar.animProgress++;
        }
        bar.invalidate();
    }
}
