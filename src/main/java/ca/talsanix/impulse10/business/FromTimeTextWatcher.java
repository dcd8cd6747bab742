/*
 * Binds the ticking watcher to the valid-hours checkbox, which the to-time field also ticks.
 */
package ca.talsanix.impulse10.business;

/**
 * Setting a from time ticks its box.
 */
class FromTimeTextWatcher extends ConditionTextWatcher {
    FromTimeTextWatcher(EditConditionsFragment fragment) {
        super(fragment.validHoursCheck);
    }
}
