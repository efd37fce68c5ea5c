// Stand-in for material-dialogs' MaterialDialog, as a progress dialog over android.app.ProgressDialog (not served as a jar).
package com.afollestad.materialdialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class MaterialDialog extends ProgressDialog {
    private GravityEnum contentGravity;

    public MaterialDialog(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        View message = findViewById(android.R.id.message);
        if (contentGravity != null && message instanceof TextView) {
            ((TextView) message).setGravity(contentGravity.gravity);
        }
    }

    // current progress
    public int g() {
        return getProgress();
    }

    // max progress
    public int h() {
        return getMax();
    }

    // increments the progress
    public void a(int by) {
        incrementProgressBy(by);
    }

    // sets the progress
    public void b(int progress) {
        setProgress(progress);
    }

    // content
    public void a(CharSequence content) {
        setMessage(content);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private GravityEnum contentGravity;
        private boolean cancelable = true;
        private boolean indeterminate = true;
        private int max;
        private boolean showMinMax;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnShowListener showListener;

        public Builder(Context context) {
            this.context = context;
        }

        // title
        public Builder a(CharSequence title) {
            this.title = title;
            return this;
        }

        // content
        public Builder b(CharSequence content) {
            this.content = content;
            return this;
        }

        // content gravity
        public Builder a(GravityEnum gravity) {
            this.contentGravity = gravity;
            return this;
        }

        // cancelable
        public Builder a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        // progress bar: indeterminate, or 0..max with the "progress/max" label when showMinMax
        public Builder a(boolean indeterminate, int max, boolean showMinMax) {
            this.indeterminate = indeterminate;
            this.max = max;
            this.showMinMax = showMinMax;
            return this;
        }

        public Builder a(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder a(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        // builds and shows the dialog
        public MaterialDialog c() {
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(content);
            dialog.contentGravity = contentGravity;
            dialog.setCancelable(cancelable);
            if (!indeterminate) {
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMax(max);
                if (!showMinMax) {
                    dialog.setProgressNumberFormat(null);
                }
            }
            dialog.setIndeterminate(indeterminate);
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnShowListener(showListener);
            dialog.show();
            return dialog;
        }
    }
}
