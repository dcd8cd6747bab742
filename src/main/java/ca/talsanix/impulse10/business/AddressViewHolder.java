/*
 * Holds the two text views of a suggestion row, so recycled rows skip findViewById.
 */
package ca.talsanix.impulse10.business;

import android.widget.TextView;

class AddressViewHolder {
    TextView addressLine1;
    TextView addressLine2;
}
