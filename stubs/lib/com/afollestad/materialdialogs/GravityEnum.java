// Stand-in for material-dialogs' GravityEnum (not served as a jar).
package com.afollestad.materialdialogs;

import android.view.Gravity;

public enum GravityEnum {
    CENTER(Gravity.CENTER_HORIZONTAL);

    final int gravity;

    GravityEnum(int gravity) {
        this.gravity = gravity;
    }
}
