/*
 * Binds the ticking watcher to the valid-hours checkbox, the same box the from-time field ticks.
 */
package ca.talsanix.impulse10.business;

/**
 * Setting a to time ticks its box.
 */
class ToTimeTextWatcher extends ConditionTextWatcher {
    ToTimeTextWatcher(EditConditionsFragment fragment) {
        super(fragment.validHoursCheck);
    }
}
