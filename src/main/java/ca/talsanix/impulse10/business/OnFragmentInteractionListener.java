/*
 * Interface with no methods that DealEditFragment requires its host activity to implement.
 */
package ca.talsanix.impulse10.business;

public interface OnFragmentInteractionListener {
}
