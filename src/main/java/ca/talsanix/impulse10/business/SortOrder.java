/*
 * Sort choices passed to DealAdapter.sortDeals; setDeals passes LATEST.
 */
package ca.talsanix.impulse10.business;

public enum SortOrder {
	DISTANCE, LATEST, EXPIRING
}
