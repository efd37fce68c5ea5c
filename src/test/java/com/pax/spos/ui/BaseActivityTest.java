/*
 * Checks that BaseActivity holds the RPC link on the static SystemState while the screen is shown
 * and drops it when stopped.
 */
package com.pax.spos.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import device.SystemState;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Before
    public void setUp() {
        SystemState.reset();
    }

    @Test
    public void holdsTheDeviceLinkWhileVisible() {
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        assertTrue(SystemState.rpcOpen);
        screen.pause().stop();
        assertFalse(SystemState.rpcOpen);
        // The link opens again after restart and start alone, before any resume.
        screen.restart().start();
        assertTrue(SystemState.rpcOpen);
    }
}
