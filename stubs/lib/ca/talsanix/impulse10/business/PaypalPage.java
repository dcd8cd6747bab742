// Stand-in for the PayPal payment page (billing, not rebuilt): it takes no payment and never
// marks a posting paid.
package ca.talsanix.impulse10.business;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PaypalPage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Payment is not available.");
        setContentView(text);
    }
}
