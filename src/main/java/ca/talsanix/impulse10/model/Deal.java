/*
 * Gson and Serializable model of a business's deal, with field names mapped from the server's JSON
 * keys. validDays starts as "", and Gson runs the no-argument constructor, so a reply without
 * valid_days leaves it empty rather than null.
 */
package ca.talsanix.impulse10.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A business's posted deal, as get_deals_for_poster.php sends it. The edit screen passes it on to
 * the coupon preview, filling conditions and imageUri from the form.
 */
public class Deal implements Serializable {
    @SerializedName("deal_id")
    public String id;
    @SerializedName("deal_name")
    public String dealName;
    @SerializedName("business_name")
    public String businessName;
    public String address;
    public String unit;
    public String phone;
    public String website;
    /** Unix seconds. */
    @SerializedName("start_date")
    public long startTime;
    /** Unix seconds. */
    @SerializedName("end_date")
    public long endTime;
    public int category;
    @SerializedName("approval_status")
    public String approvalStatus;
    @SerializedName("click_count")
    public int clickCount;
    @SerializedName("redeemed_count")
    public int redeemedCount;
    @SerializedName("saved_count")
    public int savedCount;
    @SerializedName("shared_count")
    public int sharedCount;
    @SerializedName("view_count")
    public double viewCount;
    /** Comma-separated three-letter days, e.g. "mon,tue". */
    @SerializedName("valid_days")
    public String validDays = "";
    public double latitude;
    public double longitude;
    public String conditions;
    public String imagePath;
    public String imageUri;

    public boolean isUnapproved() {
        // Only the exact string "1" means approved; null, "0" or any other status counts as
        // unapproved.
        return !"1".equals(approvalStatus);
    }
}
