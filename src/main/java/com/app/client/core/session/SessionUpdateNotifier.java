/*
 * Consumer that hands one fixed CommentNotice to each listener's onSyncUpdate;
 * SessionListenerRegistry.notifyProfileUpdate passes it to forEachListener.
 */
package com.app.client.core.session;

import com.example.app.core.model.notice.CommentNotice;
import com.d.a.b.a.util.Consumer;

class SessionUpdateNotifier implements Consumer<SessionListener> {
    final SessionListenerRegistry registry;
    final CommentNotice profile;

    SessionUpdateNotifier(SessionListenerRegistry registry, CommentNotice profile) {
        this.registry = registry;
        this.profile = profile;
    }

    @Override
    public void accept(SessionListener listener) {
        listener.onSyncUpdate(this.profile);
    }
}
