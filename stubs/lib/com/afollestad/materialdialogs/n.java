// Stand-in for material-dialogs' shrunk builder "n", as an input dialog over android.app.AlertDialog (not served as a jar).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public class n {

    /**
     * Gets what was typed when the positive button is pressed.
     */
    public interface InputCallback {
        void onInput(DialogInterface dialog, CharSequence input);
    }

    private final Context context;
    private CharSequence title;
    private CharSequence content;
    private CharSequence negativeText;
    private CharSequence positiveText;
    private int inputType = -1;
    private boolean cancelable = true;
    private CharSequence hint;
    private CharSequence prefill;
    private InputCallback callback;

    public n(Context context) {
        this.context = context;
    }

    // title
    public n a(CharSequence title) {
        this.title = title;
        return this;
    }

    // content
    public n b(CharSequence content) {
        this.content = content;
        return this;
    }

    // negative text
    public n c(CharSequence text) {
        this.negativeText = text;
        return this;
    }

    // positive text
    public n d(CharSequence text) {
        this.positiveText = text;
        return this;
    }

    // input type of the input field
    public n a(int inputType) {
        this.inputType = inputType;
        return this;
    }

    // cancelable
    public n a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    // input field with its hint, prefill and callback
    public n a(CharSequence hint, CharSequence prefill, InputCallback callback) {
        this.hint = hint;
        this.prefill = prefill;
        this.callback = callback;
        return this;
    }

    // builds and shows the dialog
    public AlertDialog c() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable);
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
