/*
 * Base Android Activity that opens the SystemManager RPC link in onStart and closes it in onStop,
 * so it is open while the activity is visible. A JniException or CoreException is shown to the
 * user through ErrorUtils and is not rethrown.
 */
package com.pax.spos.ui;

import android.app.Activity;
import android.os.Bundle;

import com.pax.spos.config.error.ErrorUtils;
import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;
import com.pax.spos.core.system.SystemManager;

public class BaseActivity extends Activity {

	protected static final String TAG = BaseActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			SystemManager.getInstance().OpenRpc();
		} catch (JniException e) {
			ErrorUtils.showErrorInfo(this, e);
		} catch (CoreException e) {
			ErrorUtils.showErrorInfo(this, e);
		}
	}

	@Override
	protected void onStop() {
		try {
			// The link is closed before super.onStop so teardown happens while the activity is
			// still in the stopping step.
			SystemManager.getInstance().CloseRpc();
		} catch (JniException e) {
			ErrorUtils.showErrorInfo(this, e);
		} catch (CoreException e) {
			ErrorUtils.showErrorInfo(this, e);
		}
		super.onStop();
	}

}
