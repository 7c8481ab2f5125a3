/*
 * Handles the profile reply for PersonProfileActivity, loading the background image and showing
 * the nickname from the returned offer.
 */
package im.pgy.progfile;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Urls;
import com.app.client.core.service.remote.api.transport.event.offer.OfferHolder;

import im.pgy.utils.Glide.GlideImageLoader;

class ProfileRequestCallback implements RequestContext
{
    final PersonProfileActivity activity;

    ProfileRequestCallback(PersonProfileActivity this_activity)
    {
        this.activity = this_activity;
    }

    public void onResponse(NetEvent event)
    {
        // Events that fail or are not OfferHolder leave the screen unchanged.
        if (event.isSuccessful() && event instanceof OfferHolder)
        {
            OfferHolder localUserInfoHolder = (OfferHolder) event;
            // A missing note falls back to an empty string before URL resolution, and the image is
            // loaded only when resolution returns non-null.
            final String bgUrl = (String) localUserInfoHolder.getOffer().getNote().or("");
            final String bgDownloadUrl = Urls.resolveUrl(bgUrl);
            if (bgDownloadUrl != null)
            {
                GlideImageLoader.from(activity.getActivityContext().getApplicationContext())
                        .loadUrl(bgDownloadUrl, activity.bgImage, activity.bgRequestListener);
            }
            activity.nicknameText.setText(localUserInfoHolder.getOffer().getSummary());
        }
    }
}
