/*
 * Checks BroadcastSender's register, send and unregister cycle with one receiver. The receiver
 * records each delivered intent as an action:flag string in received. Each step idles the main
 * looper before it counts deliveries.
 */
package com.lanvevo.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lanvevo.android.cache.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BroadcastSenderTest {
    private final List<String> received = new ArrayList<String>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false, so "ACTION:false" would show a delivery without the
            // flag.
            received.add(intent.getAction() + ":" + intent.getBooleanExtra("IS_KILL_APP", false));
        }
    };

    @Before
    public void setUp() {
        // The new ContextUtils is discarded; it is built only for its constructor's side effects,
        // before BroadcastSender is used.
        new ContextUtils(RuntimeEnvironment.getApplication(), 0, false, 0L, 0L, null);
    }

    @Test
    public void aRegisteredReceiverGetsMatchingBroadcastsUntilUnregistered() {
        BroadcastSender.getInstance().register(receiver, new IntentFilter("ACTION_KILL_APP_CHANG_NETWORK"));

        Intent kill = new Intent("ACTION_KILL_APP_CHANG_NETWORK").putExtra("IS_KILL_APP", true);
        // Both sending methods are used. OTHER_ACTION does not match the registered filter, so
        // exactly one delivery is expected.
        BroadcastSender.getInstance().sendBroadcast(kill);
        BroadcastSender.getInstance().send(new Intent("OTHER_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("ACTION_KILL_APP_CHANG_NETWORK:true", received.get(0));

        // The same matching intent, sent after unregistering, must not be delivered, so the count
        // stays at 1.
        BroadcastSender.getInstance().unregisterReceiver(receiver);
        BroadcastSender.getInstance().send(kill);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
