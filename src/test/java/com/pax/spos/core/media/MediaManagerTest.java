/*
 * Checks that MediaManager holds one MediaPlayer at a time. Playing a second resource ends the
 * first, and releaseMedia ends the current one. Players start on another thread, so play() polls
 * the mediaPlayer field until a different player reaches STARTED.
 */
package com.pax.spos.core.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {

    @Test
    public void playsOneSoundAtATimeAndReleasesIt() throws InterruptedException {
        // Gives every source an 800 ms duration and no preparation delay, so Robolectric's shadow
        // player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(800, 0));
        MediaManager media = new MediaManager(RuntimeEnvironment.getApplication());

        MediaPlayer first = play(media, 7, null);
        assertEquals(State.STARTED, shadowOf(first).getState());
        assertEquals(7, shadowOf(first).getSourceResId());
        MediaPlayer second = play(media, 8, first);
        assertNotSame(first, second);
        assertEquals(State.END, shadowOf(first).getState());
        media.releaseMedia();
        assertEquals(State.END, shadowOf(second).getState());
    }

    /** Plays the sound and waits, bounded, for the player thread to start a player other than previous. */
    private static MediaPlayer play(MediaManager media, int resId, MediaPlayer previous) throws InterruptedException {
        media.playMedia(resId);
        // Waits at most 100 × 20 ms = 2 s. On timeout it returns whatever player is current, and
        // the caller's assertions then fail.
        for (int i = 0; i < 100 && (media.mediaPlayer == previous
                || shadowOf(media.mediaPlayer).getState() != State.STARTED); i++) {
            Thread.sleep(20);
        }
        return media.mediaPlayer;
    }
}
