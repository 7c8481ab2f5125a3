/*
 * Runnable that sends the request for activity.userId, with the activity as the context that
 * receives the reply.
 */
package im.pgy.progfile;

import com.d.b.a.facade.ContactFacade;

/**
 * Asks for the page of the user's cards after the cursor; the page reaches the activity's
 * onResponse. usr/i is the one request that names the user and it takes no cursor, so the cursor
 * is not sent and its reply ends the list.
 */
class PageFetchTask implements Runnable
{
    final OtherPersonActivity activity;

    /**
     * The cursor argument is taken but not kept, since the request sends none.
     */
    PageFetchTask(OtherPersonActivity this_activity, long cursor)
    {
        this.activity = this_activity;
    }

    public void run()
    {
        ContactFacade.getInstance().storeById(activity, activity.userId);
    }
}
