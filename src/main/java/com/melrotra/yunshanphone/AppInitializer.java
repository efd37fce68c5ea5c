package com.melrotra.yunshanphone;

import android.app.Application;

import com.melrotra.AppConfig;
import com.melrotra.StoragePaths;

import java.io.File;

/**
 * Start-up work of the application: reads the settings and picks the database backup folder.
 */
class AppInitializer {
    static void init(Application application) {
        AppConfig.load(application);
        StoragePaths.dbDir = new File(application.getExternalFilesDir(null), "database").getPath();
    }
}
