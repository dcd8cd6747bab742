package ca.talsanix.impulse10.main;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Takes no action on the JSON passed to onSuccess; the two-argument override only delegates to the
 * superclass.
 */
class FbLoginSaveHandler extends JsonHttpResponseHandler {
    final FbProfileRequestCallback owner;

    FbLoginSaveHandler(FbProfileRequestCallback owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
    }

    @Override
    public void onFailure(Throwable e, JSONObject errorResponse) {
        super.onFailure(e, errorResponse);

    }
}
