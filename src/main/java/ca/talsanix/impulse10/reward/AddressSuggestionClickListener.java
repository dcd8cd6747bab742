/*
 * Handles a tap on an address suggestion by copying its formatted address into the field and
 * storing its region on the fragment, which postUserAddress later sends. The position indexes
 * fragment.addressAdapter, the adapter AddressSearchHandler last built.
 */
package ca.talsanix.impulse10.reward;

import android.view.View;
import android.widget.AdapterView;

import ca.talsanix.impulse10.model.AddressSuggestion;

class AddressSuggestionClickListener implements AdapterView.OnItemClickListener {
        final RewardRedemptionFragment fragment;

    AddressSuggestionClickListener(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String theFormatted = ((AddressSuggestion) fragment.addressAdapter.getItem(position)).formattedAddress;
        fragment.addressEdit.setText(theFormatted);
        fragment.selectedRegion = ((AddressSuggestion) fragment.addressAdapter.getItem(position)).getRegion();
    }
}
