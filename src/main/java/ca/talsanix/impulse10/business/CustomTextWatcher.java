/*
 * Binds the ticking watcher to the conditions fragment's custom-condition checkbox.
 */
package ca.talsanix.impulse10.business;

/**
 * Typing a custom condition ticks its box.
 */
class CustomTextWatcher extends ConditionTextWatcher {
    CustomTextWatcher(EditConditionsFragment fragment) {
        super(fragment.customCheck);
    }
}
