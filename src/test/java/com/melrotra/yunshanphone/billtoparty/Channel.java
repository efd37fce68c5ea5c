package com.melrotra.yunshanphone.billtoparty;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.melrotra.yunshanphone.MainActivity;
import com.melrotra.yunshanphone.MyApplication;
import com.melrotra.yunshanphone.R;
import com.melrotra.yunshanphone.billtoparty.unionpay.YinLianFunctionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * MainActivity run with one pay channel, its handler made by ReflectPayHandlerProvider as
 * initPayChannel makes it; the page's bridge, the function screen and the other app's answers.
 */
public class Channel {
    public static final String PAID = "javascript:angular.element(document.getElementById('jiesuanContainerView')).scope().jsCallBack();";
    public static final String VOIDED = "javascript:angular.element(document.getElementById('jiesuanContainerView')).scope().cancelTransCallBack();";

    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    public final WebView webView = activity.findViewById(R.id.webview);
    public final MainActivity.JsInteraction page = (MainActivity.JsInteraction) shadowOf(webView).getJavascriptInterface("yunshan");

    public Channel(Class<? extends PayHandler> type) throws Exception {
        PayHandler handler = new ReflectPayHandlerProvider(activity, webView).createHandler(type);
        Field field = MainActivity.class.getDeclaredField("billToPartyHandler");
        field.setAccessible(true);
        field.set(activity, handler);
        MyApplication.getInstance().setPayChannel(handler);
    }

    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The next intent started for a result, with its request code; null if none. */
    public IntentForResult started() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The started app's answer, handed back through MainActivity.onActivityResult. */
    public void answer(IntentForResult started, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    /** The last URL the page was given, after the posted work ran. */
    public String url() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the action on the function screen; actions that ask for a trace number get it typed in. */
    public static void pick(BillAction action, String traceNo) {
        ListView list = Robolectric.buildActivity(YinLianFunctionActivity.class).setup().get().findViewById(R.id.list);
        list.getAdapter().getView(action.ordinal(), null, list).performClick();
        if (traceNo != null) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(traceNo);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
