/*
 * Checks that JsonPreferences stores a Uri and reads back an equal one, and that putting null
 * under the same key makes getObject return null, run on a plain Application without the app's own
 * startup.
 */
package com.norsabex.capsure.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonPreferencesTest {

    @Test
    public void storesValuesAsJsonAndReadsThemBack() {
        JsonPreferences prefs = new JsonPreferences(RuntimeEnvironment.getApplication());
        prefs.put("uri", Uri.parse("content://media/1"));
        assertEquals(Uri.parse("content://media/1"), prefs.getObject("uri", Uri.class));
        prefs.put("uri", null);
        assertNull(prefs.getObject("uri", Uri.class));
    }
}
