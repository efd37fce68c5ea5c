/*
 * Abstract base for UI display callbacks that holds an Android Context, set by constructor or
 * setCtx, for subclasses.
 */
package com.pax.spos.ui;

import android.content.Context;

public abstract class UiDisplayCallBackHandler implements UiDisplayCallBackInteface {

	private Context mCtx;

	public UiDisplayCallBackHandler() {
	}

	public UiDisplayCallBackHandler(Context ctx) {
		mCtx = ctx;
	}

	public Context getCtx() {
		return mCtx;
	}

	public void setCtx(Context ctx) {
		mCtx = ctx;
	}
}
