// Stand-in for appcompat's shrunk alert dialog builder "t" (not served as a jar).
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class t {
    private final android.app.AlertDialog.Builder builder;

    public t(Context context) {
        this.builder = new android.app.AlertDialog.Builder(context);
    }

    // title
    public t a(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    // cancelable
    public t a(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    // message
    public t b(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    // positive button
    public t a(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    // builds and shows the dialog
    public android.app.AlertDialog c() {
        return builder.show();
    }
}
