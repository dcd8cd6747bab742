/*
 * Serializable Gson model of a deal stored for offline use. The server's fields are public and
 * mapped by name; the distance, its text and the bearing are private and change only through their
 * setters. isExpired compares the end time with the device clock.
 */
package ca.talsanix.impulse10.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A deal saved for offline use: the get_deal_details.php record that the details screen stored,
 * with its distance, label and bearing from the user worked out on the device.
 */
public class Deal2 implements Serializable {
    @SerializedName("deal_id")
    public String id;
    @SerializedName("deal_name")
    public String name;
    @SerializedName("business_name")
    public String businessName;
    public String address;
    public String unit;
    public String phone;
    public String website;
    /** The conditions as text. */
    public String conditions;
    @SerializedName("end_date_string")
    public String endsDate;
    /** Unix seconds. */
    @SerializedName("end_date")
    public long expiryTime;
    /** Unix seconds. */
    @SerializedName("start_date")
    public long postedTime;
    public double latitude;
    public double longitude;
    /** 0 no redeem, 1 redeem in store, 2 show the coupon image. */
    @SerializedName("coupon_required")
    public int redeemType;

    private double distanceMeters;
    private String distanceText;
    private double bearing;

    public boolean isExpired() {
        // expiryTime is in seconds and the clock in milliseconds, so it is scaled by 1000. A deal
        // is expired only once its end is strictly past: an end of 1000 s is expired at 1 000 001
        // ms but not at 1 000 000 ms.
        return expiryTime * 1000L < System.currentTimeMillis();
    }

    public double getDistanceMeters() {
        return distanceMeters;
    }

    public void setDistanceMeters(double distanceMeters) {
        this.distanceMeters = distanceMeters;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }
}
