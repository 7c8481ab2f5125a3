/*
 * Runnable that calls the profile screen's requestUserData on whatever thread runs it.
 */
package im.pgy.progfile;

class UserInfoTask implements Runnable
{
    final OtherPersonActivity activity;

    UserInfoTask(OtherPersonActivity this_activity)
    {
        this.activity = this_activity;
    }

    public void run()
    {
        activity.requestUserData();
    }
}
