/*
 * Static helpers that forward device setting changes to the system service registered as
 * PaxMiscService and report the outcome as a boolean. Each method binds that service on first use
 * and caches it in miscService, returning false when the service is not found. A static
 * keyEventEnable flag gates mapKeyEvent: enableKeyEvent sets it and disableKeyEvent clears it, so
 * remapping works only after a successful enableKeyEvent. switchTouchMode instead sends an intent
 * to a separate service.
 */
package com.pax.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IPaxMiscService;
import android.os.RemoteException;
import android.os.ServiceManager;

public class MiscSettings {
    private static MiscSettings uniqueInstance = null;
    /**
     * Cached binder proxy shared by all methods; it stays null until a lookup succeeds, so every
     * later call retries the lookup until then.
     */
    private static IPaxMiscService miscService = null;
    private static final String TPSERVICE_ACTION = "com.pax.signature.TPService.ACTION";
    /**
     * Mirrors the last successful enableKeyEvent or disableKeyEvent call and starts false.
     */
    private static boolean keyEventEnable = false;

    public static final int PEN_TOUCH = 1;
    public static final int FINGER_TOUCH = 2;

    private MiscSettings() {
    }

    public static boolean disableKeyEvent() {
        boolean result = false;
        if (miscService == null) {
            miscService = IPaxMiscService.Stub.asInterface(
                    ServiceManager.getService("PaxMiscService"));
            if (miscService == null) {
                return result;
            }
        }

        try {
            // A RemoteException leaves keyEventEnable unchanged and returns false.
            miscService.disableKeyEvent();
            keyEventEnable = false;
            result = true;
        } catch (RemoteException e) {
        }
        return result;
    }

    public static boolean disableMobileData() {
        boolean result = false;
        if (miscService == null) {
            miscService = IPaxMiscService.Stub.asInterface(
                    ServiceManager.getService("PaxMiscService"));
            if (miscService == null) {
                return result;
            }
        }

        try {
            // The result comes from the service itself, unlike the key event methods, which report
            // true whenever the call does not throw.
            result = miscService.disableMobileData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean enableKeyEvent() {
        boolean result = false;
        if (miscService == null) {
            miscService = IPaxMiscService.Stub.asInterface(
                    ServiceManager.getService("PaxMiscService"));
            if (miscService == null) {
                return result;
            }
        }

        try {
            miscService.enableKeyEvent();
            keyEventEnable = true;
            result = true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean enableMobileData() {
        boolean result = false;
        if (miscService == null) {
            miscService = IPaxMiscService.Stub.asInterface(
                    ServiceManager.getService("PaxMiscService"));
            if (miscService == null) {
                return result;
            }
        }

        try {
            result = miscService.enableMobileData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean enableShareNetwork() {
        boolean result = false;
        if (miscService == null) {
            miscService = IPaxMiscService.Stub.asInterface(
                    ServiceManager.getService("PaxMiscService"));
            if (miscService == null) {
                return result;
            }
        }

        try {
            // The service call returns nothing here, so true only means the call did not throw.
            miscService.enableShareNetwork();
            result = true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean mapKeyEvent(int fromKeyCode, int toKeyCode) {
        boolean result = false;
        if (miscService == null) {
            miscService = IPaxMiscService.Stub.asInterface(
                    ServiceManager.getService("PaxMiscService"));
            if (miscService == null) {
                return result;
            }
        }
        // When key events are disabled, or before enableKeyEvent has succeeded, nothing is sent
        // and false is returned.
        if (keyEventEnable) {
            // only these key codes may be remapped
            switch (fromKeyCode) {
                case KeyboardManager.KEYCANCEL:
                case KeyboardManager.KEYCLEAR:
                case KeyboardManager.KEYENTER:
                case KeyboardManager.KEYALPHA:
                case KeyboardManager.KEYFN:
                    try {
                        result = miscService.mapKeyEvent(fromKeyCode, toKeyCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                // Any other source key code returns false without contacting the service.
                default:
                    break;
            }
        }

        return result;
    }

    public static void switchTouchMode(Context context, int mode) {
        Intent intent = new Intent();
        // An unknown mode returns at once and sends no intent.
        if (mode == PEN_TOUCH) {
            intent.putExtra("action", "disable");
        } else if (mode == FINGER_TOUCH) {
            intent.putExtra("action", "enable");
        } else {
            return;
        }
        intent.setAction(TPSERVICE_ACTION);
        // If several services match, the last one listed sets the target package; if none match,
        // the intent stays implicit.
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(intent, 0))
            intent.setPackage(service.serviceInfo.packageName); // a service intent must be explicit
        context.startService(intent);
        try {
            // Blocks the caller for 300 ms after starting the service; an interrupt cuts the wait
            // short and is only logged.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
