/*
 * Names the three orders DealListAdapter.sortDeals can apply.
 */
package ca.talsanix.impulse10.savedlist;

public enum SortOrder {
    DISTANCE, LATEST, EXPIRING
}
