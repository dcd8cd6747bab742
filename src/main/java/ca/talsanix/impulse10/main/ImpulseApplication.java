/*
 * At startup, asks FontOverride to set the DEFAULT, MONOSPACE, SERIF and SANS_SERIF typeface slots
 * to the one bundled font, RegencieLight.ttf.
 */
package ca.talsanix.impulse10.main;

import android.app.Application;

import ca.talsanix.impulse10.cluster.FontOverride;

public class ImpulseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        FontOverride.setDefaultFont(this, "DEFAULT" , "RegencieLight.ttf");
        FontOverride.setDefaultFont(this, "MONOSPACE" , "RegencieLight.ttf");
        FontOverride.setDefaultFont(this, "SERIF" , "RegencieLight.ttf");
        FontOverride.setDefaultFont(this, "SANS_SERIF", "RegencieLight.ttf");
    }
}
