/*
 * Reply handler for the usr/i profile request. A successful OfferHolder reply fills the activity's
 * nickname field, both UserCache maps for the user, the background image and the nickname text.
 * Every other reply is ignored.
 */
package im.pgy.progfile;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Urls;
import com.app.client.core.service.remote.api.transport.event.offer.OfferHolder;

import im.pgy.text.format.NameFormatter;
import im.pgy.utils.UserCache;
import im.pgy.utils.Glide.GlideImageLoader;

/**
 * The usr/i profile for the header: the avatar as the background image and the nickname, kept in
 * UserCache so the next visit shows them without asking.
 */
class RequestCallback implements RequestContext
{
    final OtherPersonActivity activity;

    RequestCallback(OtherPersonActivity this_activity)
    {
        this.activity = this_activity;
    }

    public void onResponse(NetEvent event)
    {
        // Failures leave the header as it is.
        if (event.isSuccessful() && event instanceof OfferHolder)
        {
            OfferHolder holder = (OfferHolder) event;
            // The avatar is in the offer's note, read as "" when absent, and resolved into a full
            // address before it is cached and loaded.
            String avatarUrl = Urls.resolveUrl((String) holder.getOffer().getNote().or(""));
            // Stored on the activity as well as in the cache, so the screen keeps the latest name.
            activity.nickname = holder.getOffer().getSummary();
            // Both maps are keyed by the user id, so a later visit to the same user reads these
            // values back.
            UserCache.avatarUrls.put(activity.userId, avatarUrl);
            UserCache.nicknames.put(activity.userId, activity.nickname);
            GlideImageLoader.from(activity.getApplicationContext()).loadUrl(avatarUrl, activity.backgroundImage, null);
            NameFormatter.setText(activity.nickname, activity.nicknameText);
        }
    }
}
