/*
 * Callbacks for a start-time or end-time change, each receiving two ints.
 */
package im.pgy.setting;

public interface NoDisturbTimeListener
{
    public abstract void onEndTimeChanged(int i, int j);

    public abstract void onStartTimeChanged(int i, int j);
}
