// Stand-in for the terminal's barcode scanner apps: the broadcasts their capture screen sends to a scan's receiver, and the parameters the D800 app keeps.
package apps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Map;

public class ScannerApp {
    public static final String RECEIVER = "com.pax.barcode.receiver";

    /** a broadcast naming what happened in "action" (resume, cancel, destory, scanFinished, ...) */
    public static void send(Context ctx, String action) {
        ctx.sendBroadcast(new Intent(RECEIVER).putExtra("action", action));
    }

    /** the broadcast of a code read: its format and content; the D800 app names it in "action" too */
    public static void read(Context ctx, String action, String format, String content) {
        Intent intent = new Intent(RECEIVER).putExtra("format", format).putExtra("content", content);
        ctx.sendBroadcast(action == null ? intent : intent.putExtra("action", action));
    }

    /** installs the app's package (an older target, whose PREFS others may read) with its parameters */
    public static void install(Context ctx, String pkg, Map<String, Boolean> prefs) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.targetSdkVersion = 23;
        File dataDir = new File(ctx.getDataDir().getParentFile(), pkg);
        dataDir.mkdirs();
        info.applicationInfo.dataDir = dataDir.getPath();
        shadowOf(ctx.getPackageManager()).installPackage(info);
        SharedPreferences.Editor editor = ctx.createPackageContext(pkg, 0).getSharedPreferences("PREFS", 0).edit();
        for (Map.Entry<String, Boolean> e : prefs.entrySet()) editor.putBoolean(e.getKey(), e.getValue());
        editor.commit();
    }
}
