// Stand-in for com.pax.usdk's POS service (bound by action com.pax.aidl.d): answers each TransData JSON through the a_2 callback.
package apps;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;

import com.pax.aidl.PosEntity;
import com.pax.aidl.a_2;
import com.pax.aidl.d;
import com.pax.aidl.e;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PosService extends e {
    /** The requests' TRANS_DATA, in the order they came. */
    public final List<String> received = new ArrayList<String>();
    private final String responseCode;

    private PosService(String responseCode) {
        this.responseCode = responseCode;
    }

    /** Installs the service: bindService(action com.pax.aidl.d, package com.pax.usdk) connects to it. */
    public static PosService install(String responseCode) {
        PosService service = new PosService(responseCode);
        Intent intent = new Intent(d.class.getName()).setPackage("com.pax.usdk");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.pax.usdk", PosService.class.getName()), service);
        return service;
    }

    /** Answers the request's TransData with the same fields and this service's responseCode. */
    @Override
    public void a(a_2 callback, PosEntity entity) throws RemoteException {
        String request = entity.a().getString("TRANS_DATA");
        received.add(request);
        PosEntity reply = new PosEntity();
        try {
            reply.a().putString("TRANS_DATA", new JSONObject(request).put("responseCode", responseCode).toString());
        } catch (JSONException ex) {
            throw new RemoteException(ex.getMessage());
        }
        callback.a(reply);
    }
}
