/*
 * Barcode scanning screen. onCreate binds the views, onResume registers this activity as the
 * result handler and starts the camera, and onPause stops the camera. handleResult returns a
 * non-empty decode to the caller as RESULT_OK with the text under "data" and finishes; an empty
 * decode posts CameraResumeRunnable so scanning goes on.
 */
package com.melrotra.yunshanphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import camera.ScannerView;

import com.google.zxing.Result;

/**
 * Scans a barcode with the camera and returns its text as the extra "data".
 */
public class ScannerActivity extends Activity implements ScannerView.ResultHandler {
    ScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set before startCamera, and again on every resume, so the first decode
        // already has a receiver.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        if (TextUtils.isEmpty(result.getText())) {
            // Nothing read: keep scanning.
            scannerView.post(new CameraResumeRunnable(this));
            return;
        }
        Intent data = new Intent();
        data.putExtra("data", result.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no data.
     */
    void gotoBack() {
        finish();
    }
}
