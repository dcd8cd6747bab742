/*
 * Turns an address search reply into the suggestion list of the fragment's address field. It keeps
 * up to ten results whose JSON mentions "route" and prepares each one. It then installs a new
 * adapter on the field and opens the dropdown. AddressItemClickListener reads this adapter when a
 * row is tapped.
 */
package ca.talsanix.impulse10.business;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.util.Log;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.model.AddressSuggestion;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class AddressSearchHandler extends JsonHttpResponseHandler {
    final EditBasicFragment fragment;
    AddressSearchHandler(EditBasicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(JSONObject response) {
        try {
            // A missing results array yields null here, which throws and ends in the catch below.
            JSONArray results = response.optJSONArray("results");
            ArrayList<AddressSuggestion> addressSuggestions = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                String thisRef = results.getJSONObject(i).toString();
                // This is a plain substring match on the whole serialized result, so "route"
                // anywhere in its text qualifies it.
                if (!thisRef.contains("route")) continue;

                AddressSuggestion thisSuggestion = new Gson().fromJson(thisRef, AddressSuggestion.class);

                thisSuggestion.prepare();
                addressSuggestions.add(thisSuggestion);

                // Stops after the tenth kept suggestion; skipped results do not count toward the
                // limit.
                if (addressSuggestions.size() == 10) break;
            }

            fragment.addressAdapter = new AddressSuggestionAdapter(fragment.getActivity(), R.layout.row_address_suggestion, addressSuggestions);

        } catch (Exception e) {
            // A reply that cannot be read changes nothing.
            return;
        }

        fragment.addressField.setAdapter(fragment.addressAdapter);
        fragment.addressAdapter.notifyDataSetChanged();
        fragment.addressField.showDropDown();
    }
    @Override
    public void onFailure(int statusCode, Throwable error,
                          JSONObject response) {
        Log.e("omg android", statusCode + " " + error.getMessage());
    }
}
