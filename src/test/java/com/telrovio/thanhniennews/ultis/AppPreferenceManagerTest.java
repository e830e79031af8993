/*
 * Checks that AppPreferenceManager reads a missing key or access token as an empty string, keeps
 * stored values when setContext is called again with the same application, and reads them as empty
 * again once they are set to an empty string or null.
 */
package com.telrovio.thanhniennews.ultis;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferenceManagerTest {

    @Test
    public void absentOrClearedKeyReadsEmpty() {
        AppPreferenceManager.setContext(RuntimeEnvironment.getApplication());
        assertEquals("", AppPreferenceManager.getjsonByKey("topic-1"));
        assertEquals("", AppPreferenceManager.getAccessToken());

        AppPreferenceManager.setjsonByKey("topic-1", "sub-1");
        AppPreferenceManager.setAccessToken("token-1");
        // Kept across a new setContext, as after a restart.
        AppPreferenceManager.setContext(RuntimeEnvironment.getApplication());
        assertEquals("sub-1", AppPreferenceManager.getjsonByKey("topic-1"));
        assertEquals("token-1", AppPreferenceManager.getAccessToken());

        // An empty string for the key and null for the token must both read back as "", never as
        // null.
        AppPreferenceManager.setjsonByKey("topic-1", "");
        AppPreferenceManager.setAccessToken(null);
        assertEquals("", AppPreferenceManager.getjsonByKey("topic-1"));
        assertEquals("", AppPreferenceManager.getAccessToken());
    }
}
