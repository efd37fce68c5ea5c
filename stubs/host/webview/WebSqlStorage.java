// Stands in for the WebView's WebSQL storage: the Databases.db index and the database file a page's openDatabase creates.
package webview;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class WebSqlStorage {

    /** Creates the database the page of file:///android_asset opens as name, filed as the WebView files it. */
    public static File create(Context context, String name) {
        File dir = new File(context.getDir("webview", Context.MODE_PRIVATE), "databases");
        dir.mkdirs();
        SQLiteDatabase index = SQLiteDatabase.openOrCreateDatabase(new File(dir, "Databases.db"), null);
        index.execSQL("CREATE TABLE IF NOT EXISTS Databases (id INTEGER PRIMARY KEY AUTOINCREMENT, origin TEXT NOT NULL,"
                + " name TEXT NOT NULL, description TEXT NOT NULL, estimated_size INTEGER NOT NULL)");
        index.execSQL("INSERT INTO Databases (origin, name, description, estimated_size) VALUES (?, ?, ?, ?)",
                new Object[]{"file__0", name, name, 5 * 1024 * 1024});
        long id = DatabaseUtils.longForQuery(index, "SELECT last_insert_rowid()", null);
        index.close();
        File file = new File(dir, "file__0/" + id);
        file.getParentFile().mkdirs();
        SQLiteDatabase.openOrCreateDatabase(file, null).close();
        return file;
    }
}
