// Stand-in for the terminal ROM's "PaxMiscService" system service (IPaxMiscService: key events, key mapping, mobile data, network sharing) and its touch-panel service.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.IPaxMiscService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.HashMap;
import java.util.Map;

public class MiscService extends IPaxMiscService.Stub {
    public boolean keyEvents = true, mobileData = true, shareNetwork;
    /** key codes mapped, from to */
    public final Map<Integer, Integer> keyMap = new HashMap<>();

    /** registers a new service under "PaxMiscService" with Robolectric's ServiceManager, and the touch-panel service's action */
    public static MiscService register() {
        MiscService service = new MiscService();
        ShadowServiceManager.addBinderService("PaxMiscService", IPaxMiscService.class, service);
        ComponentName touchPanel = new ComponentName("com.pax.signature", "com.pax.signature.TPService");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addServiceIfNotPresent(touchPanel);
        pm.addIntentFilterForService(touchPanel, new IntentFilter("com.pax.signature.TPService.ACTION"));
        return service;
    }

    @Override
    public void disableKeyEvent() {
        keyEvents = false;
    }

    @Override
    public void enableKeyEvent() {
        keyEvents = true;
    }

    @Override
    public void enableShareNetwork() {
        shareNetwork = true;
    }

    /** true when the setting changed */
    @Override
    public boolean disableMobileData() {
        boolean changed = mobileData;
        mobileData = false;
        return changed;
    }

    @Override
    public boolean enableMobileData() {
        boolean changed = !mobileData;
        mobileData = true;
        return changed;
    }

    @Override
    public boolean mapKeyEvent(int fromKeyCode, int toKeyCode) {
        keyMap.put(fromKeyCode, toKeyCode);
        return true;
    }
}
