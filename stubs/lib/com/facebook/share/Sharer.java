// Stand-in for the Facebook Android SDK (sign-in, Graph, share, app events; not rebuilt): only the members this app calls.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
