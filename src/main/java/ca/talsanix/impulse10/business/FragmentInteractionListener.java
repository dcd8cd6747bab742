/*
 * Empty interface that the fragment's hosting activity must implement.
 */
package ca.talsanix.impulse10.business;

public interface FragmentInteractionListener {
}
