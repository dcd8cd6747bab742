/*
 * Loads the deals that lie inside the visible map bounds for one category and adds them to the map
 * as markers. onPreExecute turns off all map gestures. doInBackground POSTs the bounds, category
 * and key, then parses the reply into a JSONObject. onPostExecute hands the result to applyDeals.
 * applyDeals turns gestures back on, then either adds markers or, when nothing was found, zooms
 * out a half step.
 */
package ca.talsanix.impulse10.map;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DealsOnMapTask extends AsyncTask<String, Void, JSONObject> {

    /**
     * Bounds in degrees, sent as the left, right, up and down form fields.
     */
    private double westBound, eastBound, northBound, southBound;
    private String category;
    private String baseUrl;
    private String apiKey;
    final DealMapFragment mapFragment;

    public DealsOnMapTask(DealMapFragment fragment, double westBound, double eastBound, double northBound, double southBound,
                          String category, String apiKey, String baseUrl) {
        mapFragment = fragment;
        this.westBound = westBound;
        this.eastBound = eastBound;
        this.northBound = northBound;
        this.southBound = southBound;
        this.category = category;
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        String urlString = "get_deals_on_map.php";
        String serverUrl = baseUrl;
        InputStream is = null;
        JSONObject jobj = null;
        String json = "";

        try {
            // defaultHttpClient
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // baseUrl is joined to the endpoint without a separator, so it must end with one.
            HttpPost httpPost = new HttpPost(serverUrl + urlString);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // Double.toString writes values such as -79.38 as "-79.38".
            nameValuePairs.add(new BasicNameValuePair("left", Double.toString(westBound)));
            nameValuePairs.add(new BasicNameValuePair("right", Double.toString(eastBound)));
            nameValuePairs.add(new BasicNameValuePair("up", Double.toString(northBound)));
            nameValuePairs.add(new BasicNameValuePair("down", Double.toString(southBound)));
            nameValuePairs.add(new BasicNameValuePair("category", category));
            nameValuePairs.add(new BasicNameValuePair("android", "yes"));
            nameValuePairs.add(new BasicNameValuePair("key", apiKey));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }
        // try parse the string to a JSON object
        try {
            // An empty or non-object reply throws here, so a null result reaches applyDeals.
            jobj = new JSONObject(json);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        return jobj;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Locks the map while the request for the current bounds is in flight; applyDeals unlocks
        // it.
        mapFragment.getMap().getUiSettings().setAllGesturesEnabled(false);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        applyDeals(result);
    }

    protected void applyDeals(JSONObject data) {

        // Gestures are re-enabled before any check, so a null or unparsable result still unlocks
        // the map.
        mapFragment.getMap().getUiSettings().setAllGesturesEnabled(true);
        if (data != null) {
            try {
                // optJSONArray gives null when "docs" is missing or not an array; length() then
                // throws and the catch below only logs it.
                JSONArray jArray = data.optJSONArray("docs");
                if (jArray.length() == 0) {
                    // nothing in view: zoom out a little
                    float currentZoom = mapFragment.getMap().getCameraPosition().zoom;
                    // For example, zoom 11 animates to 10.5 over 600 ms. At zoom 8 or lower, an
                    // empty result leaves the camera where it is.
                    if (currentZoom > 8) {
                        mapFragment.getMap().animateCamera(CameraUpdateFactory.zoomTo(currentZoom - 0.5f), 600, null);
                    }
                } else {
                    // The whole non-empty docs array is passed on in one call.
                    mapFragment.addDealMarkers(jArray);
                }

            } catch (Exception e) {
                Log.e("JSON ERROR", "JSON data parsing :" + e.getMessage());
            }
        }
    }
}
