/*
 * Reads back values written through AppPreferences and PreferenceStore after ContextUtils is set
 * up with the Robolectric application. It covers custom values in the default file and in a named
 * file, removal, the logout message, the log switch with its expiry, and the stored network type
 * and environment.
 */
package com.lanvevo.android.cache;

import com.lanvevo.android.env.NetworkType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceStoreTest {

    @Before
    public void setUp() {
        new ContextUtils(RuntimeEnvironment.getApplication(), 0, false, 0L, 0L, null);
    }

    @Test
    public void customValuesKeepTheirFilesApartAndNullRemoves() {
        AppPreferences.setCustomPreference("USER_PHONE_NUMBER", "13800000000");
        // The same key is written in a named file, which must not overwrite the value in the
        // default file.
        AppPreferences.setCustomPreferenceIn("USER_PHONE_NUMBER", "USER_PHONE_NUMBER", "other file");

        assertEquals("13800000000", AppPreferences.getCustomPreference("USER_PHONE_NUMBER"));
        assertEquals("other file", AppPreferences.getCustomPreferenceIn("USER_PHONE_NUMBER", "USER_PHONE_NUMBER"));

        // Removing the key and setting the logout message to null both leave the value reading
        // back as null.
        AppPreferences.removeCustomPreference("USER_PHONE_NUMBER");
        assertNull(AppPreferences.getCustomPreference("USER_PHONE_NUMBER"));
        PreferenceStore.setLogoutMessage("bye");
        PreferenceStore.setLogoutMessage(null);
        assertNull(PreferenceStore.getLogoutMessage());
    }

    @Test
    public void logStateAndEnvironmentReadBackAsStored() {
        // START stays on while its expiry is in the future, here 60 s ahead.
        AppPreferences.setLogState(AppPreferences.LogState.START, System.currentTimeMillis() + 60000);
        assertTrue(AppPreferences.isLogEnabled());
        // An expiry 1 ms in the past turns logging off.
        AppPreferences.setLogState(AppPreferences.LogState.START, System.currentTimeMillis() - 1);
        assertFalse(AppPreferences.isLogEnabled());
        // PERMANENT is on even with an expiry of 0.
        AppPreferences.setLogState(AppPreferences.LogState.PERMANENT, 0);
        assertTrue(AppPreferences.isLogEnabled());

        // The network type reads null until one has been stored.
        assertNull(AppPreferences.getNetworkType());
        AppPreferences.setNetworkType(NetworkType.TEST);
        assertEquals(NetworkType.TEST, AppPreferences.getNetworkType());
        AppPreferences.setEnvironment(NetworkType.DEVELOPMENT);
        assertEquals(NetworkType.DEVELOPMENT, AppPreferences.getEnvironment());
    }
}
