/*
 * Makes the device look like EMUI through a system property, then launches and signs in as usual.
 * It waits until ServerState records a push token for the user, then checks the stored push type
 * and PushManager's register status. The property is set before startedBefore and launch because
 * PushManager reads it when the app starts.
 */
package im.pgy.messagepush;

import com.d.a.b.a.model.f.ProtocolType;

import im.pgy.server.ServerState;
import im.pgy.testing.AppTestRunner;
import im.pgy.testing.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;

import static org.junit.Assert.assertEquals;

/**
 * On a Huawei (EMUI) device the app registers with HMS push and sends the token to the server,
 * against the in-process stand-ins. The test has an app process of its own: PushManager picks its
 * channel once per process.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HuaweiPushTokenTest {

    @Rule
    public final TestApp app = new TestApp();

    @Test
    public void onAHuaweiDeviceThePushTokenReachesTheServer() {
        // Read when PushManager picks its channel, at the app's start.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_8.0");
        final ServerState.Session ann = app.state().createUser("86", "13800000001", "Ann");
        // The long connection comes up for an app started from the launcher.
        app.startedBefore();
        app.launch();
        app.signIn("13800000001");

        app.waitUntil("the push token", () -> app.state().findUser(ann.user.id).pushToken != null);
        // pushType is compared as an Integer, so the enum's int value is boxed to match it.
        assertEquals(Integer.valueOf(ProtocolType.HUA_WEI_NOTIFY.getValue()), app.state().findUser(ann.user.id).pushType);
        assertEquals(RegisterStatus.SUCCESS, PushManager.getInstance().getRegisterStatus());
    }
}
