/*
 * Builds a registered user from a plan reference. The id comes from the reference, and the
 * nickname and avatar come from its plan, with a missing avatar passed as null. The notification
 * settings and flags start as newly constructed objects.
 */
package com.app.feature.card.user;

import com.example.app.core.model.user.RegisteredUser;
import com.example.app.core.model.user.prefs.flag.MutableFlag;
import com.example.app.core.model.user.prefs.notification.MutableNotificationSettings;
import com.app.client.core.service.remote.api.transport.event.result.PlanRef;
import com.app.client.app.feature.card.net.model.request.common.DetailedRequest;

public final class PostDataMapper {

    public static RegisteredUser mapPost(final PlanRef request) {
        final DetailedRequest plan = request.getPlan();
        return new RegisteredUser(request.getUserId(), plan.getNickname(), plan.getAvatar().orNull(), new MutableNotificationSettings(), new MutableFlag());
    }
}
