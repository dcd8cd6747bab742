package ca.talsanix.impulse10.main;

import com.gc.materialdesign.views.Switch;

class HelpSwitchListener implements Switch.OnCheckListener {
    final HelpPageFragment v;

    HelpSwitchListener(HelpPageFragment paramHelpPageFragment) {
        this.v = paramHelpPageFragment;
    }

    public void onCheck(Switch paramSwitch, boolean paramBoolean) {
        // Only switching on acts; the callback is set before performAction so that call uses it.
        if (paramBoolean) {
            ((HelpPagesActivity) this.v.getActivity()).setCallback(new EmptyActionCallback(this));
            ((HelpPagesActivity) this.v.getActivity()).checkLocationSettings();
        }
    }
}
