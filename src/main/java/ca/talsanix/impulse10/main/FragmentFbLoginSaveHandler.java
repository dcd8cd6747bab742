package ca.talsanix.impulse10.main;

import com.b.a.a.h;

import org.json.JSONObject;

/**
 * Takes no action on the JSON passed to a; the two-argument override only delegates to the
 * superclass.
 */
class FragmentFbLoginSaveHandler extends h {
    final FragmentFbProfileRequestCallback owner;

    FragmentFbLoginSaveHandler(FragmentFbProfileRequestCallback owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void a(JSONObject response)
    {
    }

    @Override
    public void a(Throwable e, JSONObject errorResponse) {
        super.a(e, errorResponse);
    }
}
