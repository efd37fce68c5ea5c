// Stand-in for the system telephony provider's APN list (content://telephony/carriers) and its preferred APN (/preferapn).
package telephony;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class CarriersProvider extends ContentProvider {
    /** Rows of the APN list: _id, name, apn, current. */
    public static final List<String[]> apns = new ArrayList<>();
    /** _id of the preferred APN, as last set through preferapn. */
    public static String preferredApnId;
    private static final String[] COLUMNS = {"_id", "name", "apn", "current"};

    public static void reset() {
        apns.clear();
        preferredApnId = null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Answers a row's URI (carriers/_id) with the row, and "apn like ?" with a %pattern% argument. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (projection == null) {
            projection = COLUMNS;
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        String id = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : null;
        for (String[] apn : apns) {
            if (id != null ? apn[0].equals(id) : apn[2].contains(args[0].replace("%", ""))) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = apn[java.util.Arrays.asList(COLUMNS).indexOf(projection[i])];
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        if (!"preferapn".equals(uri.getLastPathSegment())) {
            return 0;
        }
        preferredApnId = values.getAsString("apn_id");
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int id = 0;
        for (String[] apn : apns) {
            id = Math.max(id, Integer.parseInt(apn[0]));
        }
        apns.add(new String[]{String.valueOf(id + 1), values.getAsString("name"), values.getAsString("apn"), null});
        return Uri.withAppendedPath(uri, String.valueOf(id + 1));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
