/*
 * Replaces the constructor of the library's inner ResponderHandler. The shadow stores the response
 * handler in a strong field, then runs the real constructor with the same argument, so the real
 * handler is set up as usual.
 */
package ca.talsanix.impulse10;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part (registered in robolectric.properties): android-async-http 1.4.4's
 * ResponderHandler reaches the app's response handler only through a WeakReference, so a garbage
 * collection before the main looper runs the reply loses both callbacks. This shadow holds the
 * handler for as long as its ResponderHandler lives, that is while its messages are pending.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {
    @RealObject
    private Object realHandler;

    /**
     * Its only role is to be a strong reference, which keeps the handler reachable for as long as
     * the shadow, and so the real handler, exists.
     */
    private AsyncHttpResponseHandler responder;

    protected void __constructor__(AsyncHttpResponseHandler responder) {
        this.responder = responder;
        // Without this call the real constructor would not run, and the real handler's own fields
        // would stay unset.
        Shadow.invokeConstructor(realHandler.getClass(), realHandler,
                ClassParameter.from(AsyncHttpResponseHandler.class, responder));
    }
}
