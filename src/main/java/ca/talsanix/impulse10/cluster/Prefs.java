/*
 * Static helpers over four SharedPreferences files named by string resources: saved deals stored
 * as JSON strings keyed by deal id, user settings and counters, a mailing address, and the set of
 * deals redeemed once. Each call opens its file through the given context and writes with commit,
 * so a change is written synchronously before the method returns. The counter helpers read the old
 * value and write the sum through one editor, with no locking between callers. Keys never written
 * read back as the defaults passed to each getter.
 */
package ca.talsanix.impulse10.cluster;

import android.content.Context;
import android.content.SharedPreferences;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.model.Deal2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Helpers for reading and writing the app's SharedPreferences.
 */
public class Prefs {

    /**
     * The commit happens only if the key exists; removing a key that isn't there does nothing.
     */
    public static void removeDeal(Context context, String k){
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_saved_deals), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();

        if (sharedPref.contains(k)) {
            editor.remove(k);
            editor.commit();
        }
    }

    /**
     * Stores v under k only when k is new; an existing entry keeps its old value and v is dropped,
     * so this method never updates a saved deal.
     */
    public static void saveDeal(Context context, String k, String v) {
        // MAX deals per shared Preferences
        final int MAX = 100;

        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_saved_deals), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();

        if (!sharedPref.contains(k)) {

            // Limit the cache to max
            if (sharedPref.getAll().size() == MAX){
                // At exactly 100 entries, one key is removed first, whichever comes first in the
                // map's unspecified iteration order; the removal and the new put share one commit,
                // so the count stays at 100.
                for(Iterator<String> iter = sharedPref.getAll().keySet().iterator(); iter.hasNext(); ) {
                    String key = iter.next();
                    editor.remove(key);
                    break;
                }
            }

            editor.putString(k, v);
            editor.commit();
        }
    }

    /**
     * Entries come back in the map's iteration order, not in the order they were saved.
     */
    public static ArrayList<Deal2> getSavedDeals(Context context) {
        ArrayList<Deal2> res = new ArrayList<>();

        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_saved_deals), Context.MODE_PRIVATE);

        for(String key: sharedPref.getAll().keySet()){
            String serializedDeal = sharedPref.getString(key, "null");
            Gson gson = new Gson();
            // A new Gson is made for each entry; a value that is not valid JSON makes fromJson
            // throw, and the whole call fails.
            Deal2 deal = gson.fromJson(serializedDeal,Deal2.class);
            res.add(deal);
        }
        return res;
    }

    public static boolean isDealSaved(Context context, String k) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_saved_deals), Context.MODE_PRIVATE);

        return sharedPref.contains(k);
    }

    public static boolean isFbLoggedIn(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        // False until setFbLoggedIn has stored a value.
        return sharedPref.getBoolean("fb_login", false);
    }

    public static void setFbLoggedIn(Context context, boolean fbLoggedIn){
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("fb_login", fbLoggedIn);
        editor.commit();
    }

    public static String getFbName(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        return sharedPref.getString("fb_name", "");
    }

    public static void setFbName(Context context, String fbName){
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("fb_name", fbName);
        editor.commit();
    }

    public static String getUserId(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        // Reads as the string "0" when no id is stored; no method in this class writes user_id.
        return sharedPref.getString("user_id", "0");
    }

    public static float getBalance(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        // Zero when no balance has been stored.
        return sharedPref.getFloat("balance", 0f);
    }

    public static void setBalance(Context context, float balance) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat("balance", balance);
        editor.commit();
    }

    /**
     * Adds numClicks to the stored click count and earnings to the stored earnings total, in one
     * commit. Example: a count of 4 and earnings of 1.5, with numClicks 2 and earnings 0.25,
     * become 6 and 1.75.
     */
    public static void addRewardClick(Context context, int numClicks, float earnings) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        int rewardClickcount = sharedPref.getInt("reward_click_count", 0);
        editor.putInt("reward_click_count", rewardClickcount + numClicks);
        float clickEarnings = sharedPref.getFloat("reward_clickthrough_earnings", 0f);
        editor.putFloat("reward_clickthrough_earnings", clickEarnings + earnings);
        editor.commit();
    }

    public static int getRewardClickCount(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        return sharedPref.getInt("reward_click_count", 0);
    }

    public static int getSharedWithFriends(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        return sharedPref.getInt("shared_with_friends", 0);
    }

    /**
     * newCount is added to the stored count rather than replacing it, e.g. 3 stored plus 2 gives
     * 5.
     */
    public static void addSharedWithFriends(Context context, int newCount) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        int oldCount = sharedPref.getInt("shared_with_friends", 0);
        editor.putInt("shared_with_friends", oldCount + newCount);
        editor.commit();
    }

    /**
     * Stored as epoch milliseconds from Date.getTime; a null date throws before anything is
     * written.
     */
    public static void setLatestRewardOpened(Context context, Date date) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("latest_reward_opened", date.getTime());
        editor.commit();
    }

    public static Date getLatestRewardOpened(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        // Without a stored value, a fixed default timestamp is returned rather than null.
        long time = sharedPref.getLong("latest_reward_opened", 1420070400000L);
        return new Date(time);
    }

    public static void setFirstRewardOpened(Context context, Date date) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("first_reward_opened", date.getTime());
        editor.commit();
    }

    /**
     * Returns null, not an empty map, when the file has no entries; otherwise all four keys are
     * present, with "" for any that was not stored.
     */
    public static HashMap<String, String> getMailingAddress (Context context) {

        HashMap<String, String> result = null;

        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_mailing_address), Context.MODE_PRIVATE);

        if (sharedPref.getAll().size() > 0){
            String name = sharedPref.getString("name_full", "");
            String email = sharedPref.getString("email", "");
            String address = sharedPref.getString("address_full", "");
            String unit = sharedPref.getString("unit", "");

            result = new HashMap<String, String>();
            result.put("name_full", name);
            result.put("email", email);
            result.put("address_full", address);
            result.put("unit", unit);
        }

        return result;
    }

    public static void setMailingAddress(Context context, HashMap<String, String> prefs) {

        // A null or empty map writes nothing; if the map lacks one of the four keys, putString
        // gets null for it, which removes that key from the file.
        if (prefs != null && prefs.size() > 0){
            SharedPreferences sharedPref = context.getSharedPreferences(
                    context.getString(R.string.user_mailing_address), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putString("name_full", prefs.get("name_full"));
            editor.putString("email", prefs.get("email"));
            editor.putString("address_full", prefs.get("address_full"));
            editor.putString("unit", prefs.get("unit"));

            editor.commit();
        }
    }

    // Edits shared preference and returns if a reminder is already running
    public static boolean tryStartReminder(Context context){
        // When the flag is already set, returns true without writing; otherwise sets it and
        // returns false, so after the first successful call every later call returns true. No
        // method in this class clears the flag.
        SharedPreferences sharedPref = context.getSharedPreferences(
            context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        if (sharedPref.getBoolean("isReminderRunning", false)){
            return true;
        }else{
            editor.putBoolean("isReminderRunning", true);
            editor.commit();
            return false;
        }
    }

    public static int getPrefTab(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        // Defaults to tab 0.
        return sharedPref.getInt("pref_tab", 0);
    }

    public static void setPrefTab(Context context, int prefTab) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("pref_tab", prefTab);
        editor.commit();
    }

    public static void markRedeemedOnetime(Context context, String dealId) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_redeemed_onetime), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Only the key's presence counts, since isRedeemedOnetime checks contains; a second mark
        // for the same deal writes nothing.
        if (!sharedPref.contains(dealId)){
            editor.putBoolean(dealId, true);
            editor.commit();
        }
    }

    public static boolean isRedeemedOnetime(Context context, String dealId){
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.user_redeemed_onetime), Context.MODE_PRIVATE);
        return sharedPref.contains(dealId);
    }



}
