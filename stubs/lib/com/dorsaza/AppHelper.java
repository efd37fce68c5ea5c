// Stand-in for the smart desktop's AppHelper (not served as a jar): starts the desktop app by intent.
package com.dorsaza;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The smart desktop is the app "com.dorsaza.desktop", started by explicit intents. A transaction
 * goes to activity com.dorsaza.desktop.TransActivity (action "com.dorsaza.desktop.TRANS") with
 * extras "appName", "transName" and "transData" (JSON text), request code 1000; a print goes to
 * activity com.dorsaza.desktop.PrintActivity (action "com.dorsaza.desktop.PRINT") with extra
 * "imagePath", request code 1001. The desktop answers with extras "resultCode", "resultMsg" and
 * "transData".
 */
public class AppHelper {
    public static final String PACKAGE = "com.dorsaza.desktop";
    public static final String ACTION_TRANS = "com.dorsaza.desktop.TRANS";
    public static final String ACTION_PRINT = "com.dorsaza.desktop.PRINT";
    public static final String TRANS_ACTIVITY = "com.dorsaza.desktop.TransActivity";
    public static final String PRINT_ACTIVITY = "com.dorsaza.desktop.PrintActivity";

    public static void callTrans(Activity activity, String appName, String transName, JSONObject transData)
            throws JSONException {
        Intent intent = new Intent(ACTION_TRANS);
        intent.setClassName(PACKAGE, TRANS_ACTIVITY);
        intent.putExtra("appName", appName);
        intent.putExtra("transName", transName);
        intent.putExtra("transData", transData.toString());
        activity.startActivityForResult(intent, 1000);
    }

    public static void callPrint(Activity activity, String pngPath) {
        Intent intent = new Intent(ACTION_PRINT);
        intent.setClassName(PACKAGE, PRINT_ACTIVITY);
        intent.putExtra("imagePath", pngPath);
        activity.startActivityForResult(intent, 1001);
    }

    public static Map<String, String> filterTransResult(Intent data) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultCode", data.getStringExtra("resultCode"));
        result.put("resultMsg", data.getStringExtra("resultMsg"));
        result.put("transData", data.getStringExtra("transData"));
        return result;
    }
}
