/*
 * Sends MiscSettings' static calls to the service created by MiscService.register(), and before
 * registration they return false. The boolean results and the fields of rom show which changes
 * took effect. switchTouchMode starts a service intent instead, which the shadow application
 * records.
 */
package com.pax.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import device.MiscService;

@RunWith(RobolectricTestRunner.class)
public class MiscSettingsTest {

    @Test
    public void settingsGoToTheRomService() {
        assertFalse(MiscSettings.enableKeyEvent()); // no service yet
        MiscService rom = MiscService.register();
        // Mapping a key is refused until enableKeyEvent has been called, so the order of these
        // calls matters.
        assertFalse(MiscSettings.mapKeyEvent(27, 13)); // key events not enabled through MiscSettings
        assertTrue(MiscSettings.enableKeyEvent());
        assertTrue(MiscSettings.mapKeyEvent(27, 13));
        assertFalse(MiscSettings.mapKeyEvent(48, 13)); // not a key that may be remapped
        assertTrue(MiscSettings.disableKeyEvent());
        assertTrue(MiscSettings.disableMobileData());
        assertFalse(MiscSettings.disableMobileData()); // already off
        assertTrue(MiscSettings.enableShareNetwork());
        // Only the 27 to 13 mapping is kept, and disableKeyEvent turned keyEvents off without
        // clearing the map.
        assertEquals(Collections.singletonMap(27, 13), rom.keyMap);
        assertFalse(rom.keyEvents || rom.mobileData);
        assertTrue(rom.shareNetwork);

        Application app = RuntimeEnvironment.getApplication();
        // PEN_TOUCH starts the signature service with an "action" extra of "disable".
        MiscSettings.switchTouchMode(app, MiscSettings.PEN_TOUCH);
        Intent touch = shadowOf(app).getNextStartedService();
        assertEquals("com.pax.signature.TPService.ACTION com.pax.signature", touch.getAction() + " " + touch.getPackage());
        assertEquals("disable", touch.getStringExtra("action"));
    }
}
