/*
 * Loads the current user's posted deals in the background and hands them to the adapter of
 * DealManageListActivity. doInBackground runs fetchDeals off the main thread; fetchDeals posts a
 * form and parses the reply into a JSONObject, or returns null on any failure. onPostExecute then
 * runs showDeals on the main thread. showDeals turns each entry of the reply's docs array into a
 * Deal with Gson and calls setDeals on the activity's dealAdapter, which must already exist when
 * the task finishes.
 */
package ca.talsanix.impulse10.business;

import android.os.AsyncTask;
import android.util.Log;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.model.Deal;

import com.google.gson.Gson;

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

@SuppressWarnings("rawtypes")
class DealsFetchTask extends AsyncTask {
	final DealManageListActivity activity;

	@Override
	protected Object doInBackground(Object[] params) {
		return this.fetchDeals((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showDeals((JSONObject) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		this.updateProgress((Void[]) values);
	}

	public DealsFetchTask(DealManageListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each step catches its own errors, so a failure carries through to null. If the request
	 * throws, is stays null and the read throws and is logged. result then stays empty, and
	 * parsing an empty string throws JSONException, leaving json null.
	 */
	protected JSONObject fetchDeals(String... params) {
		JSONObject json = null;
		InputStream is = null;
		String result = "";

		// http post
		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(this.activity.getString(R.string.web_root) + "get_deals_for_poster.php");

			// Add data
			List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
			pairs.add(new BasicNameValuePair("android", "yes"));
			pairs.add(new BasicNameValuePair("key", this.activity.getString(R.string.web_key)));
			// The form carries the android flag, the key string resource and the stored user id.
			pairs.add(new BasicNameValuePair("user_id", Prefs.getUserId(this.activity)));

			httppost.setEntity(new UrlEncodedFormEntity(pairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// convert response to string
		try {
			// The body is decoded as ISO-8859-1 and rebuilt line by line with a newline after each
			// line, which the JSON parser treats as whitespace.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();

		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}

		// try parse the string to a JSON object
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}

		return json;
	}

	protected void updateProgress(Void... unused) {

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * A null argument means the fetch failed; the method then only shows the network error and
	 * leaves the adapter as it was.
	 */
	protected void showDeals(JSONObject deals) {

		ArrayList<Deal> dealList = new ArrayList<Deal>();
		Gson gson = new Gson();

		if (deals != null) {
			Log.e("FULL LIST JSON", deals.toString());

			try {

				// fetch our deals from "docs"
				JSONArray jArray = deals.getJSONArray("docs");

				for (int i = 0; i < jArray.length(); i++) {

					// load up our object from json
					JSONObject json = jArray.getJSONObject(i);
					Deal tempDeal = gson.fromJson(json.toString(), Deal.class);
					dealList.add(tempDeal);

				}

				// An empty docs array still reaches setDeals, so the list is cleared as well as
				// the empty prompt being shown.
				if (jArray.length() == 0) {
					this.activity.showEmptyPrompt();

				}

			} catch (Exception e) {
				// A missing docs key or a bad entry shows the empty prompt, but entries parsed
				// before the failure are still passed to setDeals below.
				this.activity.showEmptyPrompt();
			}

			this.activity.dealAdapter.setDeals(dealList);

		} else {
			AppUtils.showNetworkError(this.activity);
		}

	}
}
