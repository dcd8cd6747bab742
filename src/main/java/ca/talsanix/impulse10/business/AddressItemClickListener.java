/*
 * Handles a tap on an address suggestion. It copies the suggestion's latitude, longitude and
 * region into the fragment, where requestEstimate and buildFormParams read them. It then loads a
 * map image of that point into the fragment's map view.
 */
package ca.talsanix.impulse10.business;

import com.squareup.picasso.Picasso;
import android.view.View;
import android.widget.AdapterView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.model.AddressSuggestion;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final EditBasicFragment fragment;
    AddressItemClickListener(EditBasicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String mapLatitude = ((AddressSuggestion)fragment.addressAdapter.getItem(position)).geometry.location.lat;
        String mapLongitude = ((AddressSuggestion)fragment.addressAdapter.getItem(position)).geometry.location.lng;
        // The coordinates are joined as "lat,lng" and passed to the URL format string, e.g. "43.7"
        // and "-79.4" give "43.7,-79.4".
        String mapURL = fragment.getString(R.string.deal_post_map_url, mapLatitude+","+mapLongitude);
        fragment.latitude = mapLatitude;
        fragment.longitude = mapLongitude;
        fragment.region = ((AddressSuggestion)fragment.addressAdapter.getItem(position)).getRegion();
        Picasso.with(fragment.getActivity()).load(mapURL).into(fragment.mapImage);
    }
}
