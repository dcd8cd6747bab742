/*
 * Renders each address suggestion as a two-line list row, reusing recycled rows through an
 * AddressViewHolder kept in the row's tag. getView picks named parts out of the suggestion's
 * components by matching their type strings. It then builds a street line and a municipality,
 * region and country line.
 */
package ca.talsanix.impulse10.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.model.AddressSuggestion;
import ca.talsanix.impulse10.cluster.AppUtils;

import java.util.ArrayList;

public class AddressSuggestionAdapter extends ArrayAdapter<AddressSuggestion> {
    /**
     * Used only to get the layout inflater in getView.
     */
    Context context;

    public AddressSuggestionAdapter(Context context, int resourceId, ArrayList<AddressSuggestion> objects) {
        super(
                context,
                resourceId,
                objects
        );
        this.context  = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AddressViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its text
        // views are looked up once. A recycled row brings its holder back through the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_address_suggestion, null);
            holder = new AddressViewHolder();

            holder.addressLine1 = (TextView) convertView.findViewById(R.id.tv_addr_line1);
            holder.addressLine2 = (TextView) convertView.findViewById(R.id.tv_addr_line2);

            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        AddressSuggestion addressSuggestion = getItem(position);
        if (addressSuggestion != null) {
            int arrayLength = addressSuggestion.components.length;
            String streetNumber = "";
            String route = "";
            String municipality = "";
            String region = "";
            String country = "";
            // Each component's types are joined with no separator and then tested in the order
            // street_number, route, locality, administrative_area_level_1, country. For example,
            // types locality and political give "localitypolitical", which fills municipality. A
            // later component that matches the same test overwrites an earlier one.
            if (arrayLength > 0) {
                for (int i = 0; i < arrayLength; i++) {
                    String type = "";
                    for (int j = 0; j < addressSuggestion.components[i].types.length; j++) {
                        type += addressSuggestion.components[i].types[j];
                    }
                    if (type.contains("street_number")) {
                        streetNumber = addressSuggestion.components[i].longName;
                    } else if (type.contains("route")) {
                        route = addressSuggestion.components[i].longName;
                    } else if (type.contains("locality")) {
                        municipality = addressSuggestion.components[i].longName;
                    } else if (type.contains("administrative_area_level_1")) {
                        region = addressSuggestion.components[i].longName;
                    } else if (type.contains("country")) {
                        // Country uses the short name, while the other parts use the long name.
                        country = addressSuggestion.components[i].shortName;
                    }
                }
            }

            // A street number of "12" and a route of "Main St" give "12 Main St". When
            // AppUtils.isEmpty reports the number empty, the line is the route alone.
            holder.addressLine1.setText(streetNumber + (AppUtils.isEmpty(streetNumber)?"":" ") + route);
            // Empty parts still keep their separating spaces.
            holder.addressLine2.setText(municipality + " " + region + " " + country);
        }

        return convertView;
    }
}
