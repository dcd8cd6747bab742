/*
 * An ActionCallback for HelpSwitchListener whose onAction has an empty body, so invoking it has no
 * effect.
 */
package ca.talsanix.impulse10.main;

import ca.talsanix.impulse10.cluster.ActionCallback;

class EmptyActionCallback implements ActionCallback {
    final HelpSwitchListener owner;

    EmptyActionCallback(HelpSwitchListener owner)
    {
        this.owner = owner;
    }
    @Override
    public void onAction() {
    }
}
