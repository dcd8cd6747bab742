/*
 * Turns an address-search reply into the drop-down of suggestions under the fragment's address
 * field. onSuccess filters the reply's results, builds a new AddressSuggestionAdapter on the
 * fragment, then attaches it to addressEdit and opens the drop-down.
 * AddressSuggestionClickListener later reads from that same adapter by position, so both must see
 * the same list.
 */
package ca.talsanix.impulse10.reward;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.util.Log;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.business.AddressSuggestionAdapter;
import ca.talsanix.impulse10.model.AddressSuggestion;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class AddressSearchHandler extends JsonHttpResponseHandler {
        final RewardRedemptionFragment fragment;

    AddressSearchHandler(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            // optJSONArray gives null when the reply has no results array; the length call then
            // throws, and the catch leaves the UI as it was.
            JSONArray addressObjects = jsonObject.optJSONArray("results");
            ArrayList<AddressSuggestion> validAddresses = new ArrayList<AddressSuggestion>();
            // keep only results that contain a street route, at most 10
            for (int x = 0; x < addressObjects.length(); x++) {
                String suggestionStr = addressObjects.getJSONObject(x).toString();
                // The test is a plain substring check on the whole result's JSON text, so "route"
                // anywhere in it, as a key or a value, counts.
                if (suggestionStr.contains("route")) {
                    AddressSuggestion suggestion = new Gson().fromJson(suggestionStr, AddressSuggestion.class);
                    suggestion.prepare();
                    validAddresses.add(suggestion);
                    // Results after the tenth match are never parsed.
                    if (validAddresses.size() == 10) {
                        break;
                    }
                }
            }
            // The adapter is replaced only after every kept result has parsed, so a failure part
            // way leaves the previous adapter in place.
            fragment.addressAdapter = new AddressSuggestionAdapter(fragment.getActivity(), R.layout.row_address_suggestion, validAddresses);
        }catch(Exception ex) {
            // A reply that cannot be read changes nothing.
            return;
        }

        fragment.addressEdit.setAdapter(fragment.addressAdapter);
        fragment.addressAdapter.notifyDataSetChanged();
        fragment.addressEdit.showDropDown();
    }

    @Override
    public void onFailure(int statusCode, Throwable throwable, JSONObject jsonObject) {
        Log.e("omg android", statusCode + " " + throwable.getMessage());
    }
}
