/*
 * Empty package-private class with no fields or methods.
 */
package ca.talsanix.impulse10.deals;

class PlaceholderDeal {
}
