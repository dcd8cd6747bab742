// Replacement for MaterialDesignLibrary (com.gc.materialdesign, not served): only the members this app calls, on platform widgets.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFlat extends Button {
    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
