// Replacement for MaterialDesignLibrary (com.gc.materialdesign, not served): only the members this app calls, on platform widgets.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Unlike the library's Switch, a custom view, this extends the platform switch.
 */
public class Switch extends android.widget.Switch {
    public interface OnCheckListener {
        void onCheck(Switch view, boolean check);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOncheckListener(final OnCheckListener listener) {
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                listener.onCheck(Switch.this, checked);
            }
        });
    }
}
