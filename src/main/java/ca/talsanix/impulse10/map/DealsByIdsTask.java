/*
 * Fetches deals by their ids from the server off the main thread and shows them in the map
 * fragment's list. onPreExecute puts the fragment into its loading state. doInBackground then
 * POSTs the ids and parses the reply into a JSONObject. onPostExecute passes that result to
 * showDeals. The task reads and writes the fragment's listHeader, progressBar and listTitle fields
 * directly.
 */
package ca.talsanix.impulse10.map;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

import com.google.android.gms.maps.model.LatLng;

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
import org.json.JSONException;
import org.json.JSONObject;

class DealsByIdsTask extends AsyncTask<String, Void, JSONObject> {

    private String dealIds;
    /**
     * Not used in the request; it is passed unchanged to showDealList with the reply.
     */
    private LatLng center;
    private String baseUrl;
    private String apiKey;
    final DealMapFragment mapFragment;

    public DealsByIdsTask(DealMapFragment fragment, String dealIds, LatLng center, String apiKey, String baseUrl) {
        mapFragment = fragment;
        this.dealIds = dealIds;
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.center = center;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // The endpoint is appended to baseUrl as is, so baseUrl must end with its path separator.
        String urlString = "get_deals_by_ids.php";
        String serverUrl = baseUrl;
        InputStream is = null;
        JSONObject jobj = null;
        String json = "";

        try {
            // defaultHttpClient
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(serverUrl + urlString);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // The form fields are the comma-free id string as given, an android flag, the API key
            // and the stored user id.
            nameValuePairs.add(new BasicNameValuePair("deals", dealIds));
            nameValuePairs.add(new BasicNameValuePair("android", "yes"));
            nameValuePairs.add(new BasicNameValuePair("key", apiKey));
            nameValuePairs.add(new BasicNameValuePair("user_id", Prefs.getUserId(mapFragment.getActivity())));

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
            // When is is null, building the reader throws and the catch below logs it, so json
            // stays "". Bytes are decoded as ISO-8859-1, one char per byte.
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
            // An empty or non-object reply, for example "" after a failed request, throws here and
            // leaves jobj null.
            jobj = new JSONObject(json);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        // Null on any failure, so showDeals takes its error branch.
        return jobj;
    }

    /**
     * The task can finish after the fragment is detached. Drawing only while isAdded and on
     * non-null data keeps a late or failed reply away from the list; a failed one ends the
     * loading state and shows the network error.
     */
    protected void showDeals(JSONObject data) {

        if (mapFragment.isAdded() && data != null) {
            mapFragment.showDealList(data, center);
        } else if (mapFragment.isAdded()) {
            mapFragment.progressBar.setVisibility(View.INVISIBLE);
            mapFragment.listTitle.setText("");
            AppUtils.showNetworkError(mapFragment.getActivity());
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Shows the loading state before the request starts. showDealList, or showDeals on a
        // failure, hides the progress bar again.
        mapFragment.listHeader.startAnimation(AnimationUtils.loadAnimation(mapFragment.getActivity(), R.anim.fade_in));
        mapFragment.progressBar.setVisibility(View.VISIBLE);
        mapFragment.listTitle.setText("Loading...");
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        showDeals(result);
    }
}
