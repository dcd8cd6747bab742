/*
 * Binds the ticking watcher to the minimum-spend checkbox.
 */
package ca.talsanix.impulse10.business;

/**
 * Typing a minimum spend ticks its box.
 */
class MinSpendTextWatcher extends ConditionTextWatcher {
    MinSpendTextWatcher(EditConditionsFragment fragment) {
        super(fragment.minSpendCheck);
    }
}
