/*
 * Runnable that calls the profile screen's loadCurrentPage on whatever thread runs it.
 */
package im.pgy.progfile;

class NextPageTask implements Runnable
{
    final OtherPersonActivity activity;

    NextPageTask(OtherPersonActivity this_activity)
    {
        this.activity = this_activity;
    }

    public void run()
    {
        activity.loadCurrentPage();
    }
}
