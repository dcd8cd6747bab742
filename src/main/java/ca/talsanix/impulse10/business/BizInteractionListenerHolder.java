package ca.talsanix.impulse10.business;

/**
 * This interface must be implemented by activities that contain
 * {@link EditConditionsFragment}.
 */
public interface BizInteractionListenerHolder {
}
