/*
 * Runs the app's DataStoreFacade end to end against an in-process HTTP server. setUp points the
 * app at the server's port through the pgy.port system property, installs HttpFetcher as the
 * network layer, and stores a server-created user's tokens in AccountManager. Each request hands a
 * Received context to the facade. HttpFetcher does the HTTP work on a worker thread and posts the
 * answer to the main looper, and Received.await idles that looper until the NetEvent arrives.
 * tearDown undoes the process-wide changes.
 */
package com.d.b.a.facade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.client.core.account.AccountManager;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.app.client.core.service.remote.api.transport.request.param.Query;
import com.app.client.core.service.remote.api.transport.request.param.Score;
import com.d.a.b.a.codec.Fetcher;
import com.d.a.b.a.model.StringPair;
import com.d.a.b.a.model.Token;
import com.d.a.b.a.model.a.Size;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.util.ResultCallback;
import com.d.b.a.l.a.b.b.a.a.CardHolderDetailState;
import com.d.b.a.l.a.b.b.a.a.TimelineState;
import com.google.common.base.Optional;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.http.BaseHttpRequest;
import com.lanvevo.android.sdk.EncryptionKeyStore;

import im.pgy.server.ServerState;
import im.pgy.server.StandInServer;

import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.UnknownHostException;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Card requests through DataStoreFacade against the in-process server stand-in, in plain mode
 * (EncryptionKeyStore.enabled off).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FacadeRoundTripTest {

    private StandInServer server;
    private boolean encryption;

    @Before
    public void setUp() throws Exception {
        // The new ContextUtils is discarded, so it is built only for its constructor's side
        // effects. It must come before the facade, fetcher and account calls below.
        new ContextUtils(RuntimeEnvironment.getApplication(), 0, false, 0L, 0L, null);
        // The flag is static and shared by the whole process, so its old value is kept for
        // tearDown.
        encryption = EncryptionKeyStore.enabled;
        EncryptionKeyStore.enabled = false;
        server = StandInServer.start(0);
        // The facade's requests find the server only through this property, so it must be set
        // before any request.
        System.setProperty("pgy.port", String.valueOf(server.getPort()));
        // Every facade request in these tests goes through this fetcher.
        SettingsFacade.getInstance().register(new HttpFetcher());
        AccountManager.getInstance().setSessionStore(RuntimeEnvironment.getApplication()
                .getSharedPreferences("session_test", Context.MODE_PRIVATE));
        ServerState.Session session = server.getState().createUser("86", "13800000001", "Ann");
        // Sets both the access and refresh tokens of a user who exists only in this server's
        // state.
        AccountManager.getInstance().setTokens(session.token, session.refreshToken);
    }

    @After
    public void tearDown() {
        // Stops the server, then clears the property and restores the encryption flag, so later
        // test classes run without the port override.
        server.stop();
        System.clearProperty("pgy.port");
        EncryptionKeyStore.enabled = encryption;
    }

    @Test
    public void publishedCardComesBackInMyCards() {
        MessageContent content = new ImageWithTextContent("http://127.0.0.1/a.jpg", "hello", new Size(640, 480),
                false, false, false, Optional.<Integer>absent());
        Query query = new Query("uuid-1", Optional.absent(), Optional.absent(), Collections.singletonList(content));
        Received issued = new Received();
        // queryByGroup publishes the card and answers with a CardHolderDetailState. Code 0 marks
        // success here, and the new card's id is kept to find it in the listing.
        DataStoreFacade.getInstance().queryByGroup(query, issued);
        CardHolderDetailState state = (CardHolderDetailState) issued.await();
        assertEquals(0, state.getCode());
        long cardId = state.getCard().getId();

        Received listed = new Received();
        // The cursor and count are both absent. The test expects the card just published at index
        // 0.
        DataStoreFacade.getInstance().queryPaged(Optional.<Long>absent(), Optional.<Integer>absent(), listed);
        TimelineState timeline = (TimelineState) listed.await();
        assertEquals(0, timeline.getCode());
        assertTrue(timeline.isActive());
        ChatMessage card = timeline.getItems().get(0);
        assertEquals(cardId, card.getId());
        assertEquals(1, card.getContents().size());
        // After the listing, the card must also be found by id through the facade.
        assertTrue(DataStoreFacade.getInstance().findById(cardId).isPresent());
    }

    @Test
    public void nonZeroResultCodeReachesTheCallback() {
        Received deleted = new Received();
        // No card 424242 exists in the new server state. The server's CARD_NOT_FOUND code must
        // therefore reach the callback unchanged, rather than an HTTP error.
        DataStoreFacade.getInstance().queryByIndexSpec(new Score(424242L), deleted);
        assertEquals(ServerState.CARD_NOT_FOUND, deleted.await().getCode());
    }

    @Test
    public void failedHttpCallReachesTheCallbackAsAnError() {
        // With the server stopped, the call fails inside HttpFetcher, whose catch reports code -1.
        // The test only needs a negative code.
        server.stop();
        Received deleted = new Received();
        DataStoreFacade.getInstance().queryByIndexSpec(new Score(1L), deleted);
        assertTrue(deleted.await().getCode() < 0);
    }

    /**
     * The context a screen passes, keeping what it receives.
     */
    static final class Received implements RequestContext {
        /**
         * Written by onResponse when the main looper runs the posted answer. Robolectric runs that
         * looper on the test thread, the same thread that await reads from.
         */
        private NetEvent event;

        @Override
        public void onResponse(NetEvent event) {
            this.event = event;
        }

        NetEvent await() {
            // Polls for up to 30 s. Each turn runs the main looper's queued tasks, which is where
            // the answer posted by HttpFetcher is delivered, then sleeps 10 ms. An interrupt fails
            // the test.
            long end = System.currentTimeMillis() + 30000;
            while (event == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertTrue("no reply", event != null);
            return event;
        }
    }

    /**
     * Posts the fields with the app's BaseHttpRequest on a worker thread and answers on the main
     * thread, as the app's RequestSender does.
     */
    static final class HttpFetcher implements Fetcher {
        @Override
        public Action fetch(final String url, final ResultCallback<Token> callback, final StringPair... values) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Token token = new BaseHttpRequest(url) {
                            @Override
                            public Token execute(Response response) throws Exception {
                                // A non-2xx status is turned into an exception, so it takes the
                                // same error path as a failed connection.
                                if (!response.isSuccessful()) {
                                    throw new UnknownHostException();
                                }
                                return new Token(response.body().string());
                            }
                        }.execute(values);
                        // The result is posted to the main looper rather than delivered on the
                        // worker thread.
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(token);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // Every failure is reported with code -1 and the exception's text.
                                callback.onError(-1, e.toString());
                            }
                        });
                    }
                }
            }).start();
            return new Action() {
                @Override
                public void run() {
                }
            };
        }
    }
}
