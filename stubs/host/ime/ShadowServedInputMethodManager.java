// Stand-in for the input method service: the app's window counts as served while the soft keyboard shows.
package ime;

import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

@Implements(InputMethodManager.class)
public class ShadowServedInputMethodManager extends ShadowInputMethodManager {

    @Override
    @Implementation
    protected boolean isActive() {
        return isSoftInputVisible();
    }
}
