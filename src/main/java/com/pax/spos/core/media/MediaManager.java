/*
 * Plays one resource at a time. Each playMedia call starts a new thread that, holding the
 * manager's lock, releases any existing MediaPlayer and then creates and starts a new one.
 * releaseMedia releases the current player under the same lock.
 */
package com.pax.spos.core.media;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 媒体接口实现
 */

public class MediaManager implements MediaInterface {
    Context context;
    MediaPlayer mediaPlayer = null;
    public MediaManager(Context context){
        this.context = context;
    }
    @Override
    public void playMedia(int resId) {
        new Thread() {
            private int res;

            public Thread init(int resId) {
                res = resId;
                return this;
            }

            public void run() {
                synchronized (MediaManager.this) {
                    if (mediaPlayer != null)
                        mediaPlayer.release();

                    // MediaPlayer.create returns null when the resource cannot be prepared, so in
                    // that case start is skipped.
                    mediaPlayer = MediaPlayer.create(context, res);
                    if (mediaPlayer != null)
                        mediaPlayer.start();
                }
            }
        }.init(resId).start();
    }

    @Override
    public synchronized void releaseMedia() {
        if (mediaPlayer != null)
            mediaPlayer.release();
    }
}
