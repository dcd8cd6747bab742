/*
 * When the switch on a help page is turned on, sets an EmptyActionCallback on the hosting
 * HelpPagesActivity and starts its location settings check. Turning the switch off does nothing.
 */
package ca.talsanix.impulse10.main;

import com.gc.materialdesign.views.Switch;

class HelpSwitchListener implements Switch.OnCheckListener {
    final HelpPageFragment fragment;

    HelpSwitchListener(HelpPageFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheck(Switch view, boolean checked) {
        if (checked) {
            ((HelpPagesActivity) this.fragment.getActivity()).setCallback(new EmptyActionCallback(this));
            ((HelpPagesActivity) this.fragment.getActivity()).checkLocationSettings();
        }
    }
}
