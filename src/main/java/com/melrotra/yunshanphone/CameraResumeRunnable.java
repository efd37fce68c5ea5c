/*
 * Runnable that resumes ScannerActivity's camera preview, passing the activity itself as argument,
 * and does nothing when scannerView is null.
 */
package com.melrotra.yunshanphone;

class CameraResumeRunnable implements Runnable {
    final ScannerActivity activity;

    CameraResumeRunnable(ScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.scannerView != null) {
            this.activity.scannerView.resumeCameraPreview(this.activity);
        }
    }
}
