/*
 * Gson target for one geocoder result. After parsing, prepare must be called to fill the region
 * that getRegion returns.
 */
package ca.talsanix.impulse10.model;

import com.google.gson.annotations.SerializedName;

/**
 * One result of the address search, in the geocoder's JSON shape.
 */
public class AddressSuggestion {
    @SerializedName("formatted_address")
    public String formattedAddress;
    @SerializedName("address_components")
    public Component[] components;
    public Geometry geometry;
    /**
     * transient, so Gson skips it; it stays "" until prepare finds a level-1 area.
     */
    private transient String region = "";

    /**
     * Reads the region (the province or state) from the components, once parsed.
     */
    public void prepare() {
        // components must be non-null. If several components are level-1 areas, the last one wins.
        for (Component c : components) {
            for (String type : c.types) {
                if ("administrative_area_level_1".equals(type)) region = c.longName;
            }
        }
    }

    public String getRegion() {
        return region;
    }

    @Override
    public String toString() {
        // Lists and adapters that show items by toString display the formatted address.
        return formattedAddress;
    }

    public static class Component {
        @SerializedName("long_name")
        public String longName;
        @SerializedName("short_name")
        public String shortName;
        public String[] types;
    }

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public String lat;
        public String lng;
    }
}
