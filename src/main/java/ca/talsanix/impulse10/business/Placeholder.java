/*
 * Declares an empty package-private class with no fields or methods.
 */
package ca.talsanix.impulse10.business;

class Placeholder {
}
