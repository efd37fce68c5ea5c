// Stand-in for material-dialogs' MaterialDialog and its Builder (not served as a jar): a progress dialog over
// android.app.ProgressDialog, or an input dialog over android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Extends android.app.ProgressDialog, whereas the library's MaterialDialog is its own Dialog
 * subclass. Its methods forward to the ProgressDialog ones, and onStart applies the content
 * gravity the Builder set to the message view.
 */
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

    public int getCurrentProgress() {
        return getProgress();
    }

    public int getMaxProgress() {
        return getMax();
    }

    public void incrementProgress(int by) {
        incrementProgressBy(by);
    }

    public void setContent(CharSequence content) {
        setMessage(content);
    }

    /**
     * Gets what was typed when the positive button is pressed.
     */
    public interface InputCallback {
        void onInput(DialogInterface dialog, CharSequence input);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private GravityEnum contentGravity;
        private boolean cancelable = true;
        private boolean hasProgress;
        private boolean indeterminate = true;
        private int max;
        private boolean showMinMax;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnShowListener showListener;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private int inputType = -1;
        private CharSequence hint;
        private CharSequence prefill;
        private InputCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentGravity(GravityEnum gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        // progress bar: indeterminate, or 0..max with the "progress/max" label when showMinMax
        public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
            this.hasProgress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            this.showMinMax = showMinMax;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder showListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        // input type of the input field
        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        // input field with its hint, prefill and callback
        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.hint = hint;
            this.prefill = prefill;
            this.callback = callback;
            return this;
        }

        // builds and shows the dialog: the progress dialog when a progress bar was asked for, else the
        // dialog with the buttons and input field
        public AlertDialog show() {
            // Returns a framework AlertDialog rather than the library's MaterialDialog, and each
            // branch uses only part of the Builder. The progress dialog drops the buttons and the
            // input field, while the input dialog drops the content gravity, the progress settings
            // and the cancel and show listeners.
            return hasProgress ? showProgressDialog() : showInputDialog();
        }

        private MaterialDialog showProgressDialog() {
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

        private AlertDialog showInputDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setCancelable(cancelable);
            // The input field exists only when input gave a callback, so without one the
            // inputType, hint and prefill are ignored.
            final EditText input = callback != null ? new EditText(context) : null;
            if (input != null) {
                input.setHint(hint);
                input.setText(prefill);
                if (inputType != -1) {
                    input.setInputType(inputType);
                }
                builder.setView(input);
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onInput(dialog, input.getText());
                        }
                    }
                });
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, null);
            }
            return builder.show();
        }
    }
}
