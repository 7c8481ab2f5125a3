package im.pgy.server;

import java.util.List;

/**
 * Stand-in seam: what the HTTP side tells the rest of the server (the socket side added later
 * pushes notices and token events from here). Every method runs on the HTTP worker thread after
 * the state has changed; the default bodies do nothing.
 */
public interface ServerListener {

    /** A card was published. */
    void onCardIssued(ServerState.Card card);

    /**
     * A comment or reply was made on a card; notices holds one entry per user to tell (type 101 new
     * comment on my card, 102 reply to my comment in my card, 103 reply to my comment in another's
     * card).
     */
    void onReplyAdded(ServerState.Card card, ServerState.Reply reply, List<ServerState.Notice> notices);

    /** A user got a new access token (guest start, login, register or refresh). */
    void onTokenIssued(ServerState.User user, String token);

    /** An access token stopped being valid (logout or refresh). */
    void onTokenRevoked(ServerState.User user, String token);

    /** A listener that ignores everything, to extend when only some events matter. */
    class Adapter implements ServerListener {
        @Override public void onCardIssued(ServerState.Card card) {
        }

        @Override public void onReplyAdded(ServerState.Card card, ServerState.Reply reply, List<ServerState.Notice> notices) {
        }

        @Override public void onTokenIssued(ServerState.User user, String token) {
        }

        @Override public void onTokenRevoked(ServerState.User user, String token) {
        }
    }
}
