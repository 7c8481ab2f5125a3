/*
 * Checks that ConnectionInfo builds its HTTP, file and upload hosts from its settings, with system
 * properties taking precedence, including a ${pgy.port} placeholder inside a property value.
 */
package com.lanvevo.android.env;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnectionInfoTest {

    @After
    public void tearDown() {
        // Both properties are JVM-wide, so they are cleared for the next test in the same process.
        System.clearProperty("pgy.port");
        System.clearProperty("pgy.test.upload");
    }

    @Test
    public void hostsComeFromTheSettingsFileAndSystemPropertiesOverrideThem() {
        ConnectionInfo info = ConnectionInfo.getInstance();
        System.setProperty("pgy.port", "4321");
        assertEquals("http://localhost:4321/", info.getHttpHost(NetworkType.RELEASE));
        assertEquals("http://localhost:4321/file/", info.getFileHost(NetworkType.DEVELOPMENT));

        System.setProperty("pgy.test.upload", "http://localhost:${pgy.port}/other");
        // The placeholder is filled from pgy.port, which was set to 4321 above.
        assertEquals("http://localhost:4321/other", info.getUploadHost(NetworkType.TEST));
    }
}
