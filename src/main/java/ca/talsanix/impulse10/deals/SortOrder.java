/*
 * Picks the comparator that DealListAdapter.sortDeals applies to its deals.
 */
package ca.talsanix.impulse10.deals;

public enum SortOrder {
    DISTANCE, LATEST, EXPIRING
}
