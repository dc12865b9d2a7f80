// Stand-in for the Play Store's purchase screen. It shows nothing and answers at once with what
// the stand-in store says: no purchase (cancelled) unless a test has set one.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInPurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = StandInBillingStore.getInstance().completePurchase(
                request.getStringExtra(StandInBillingStore.EXTRA_SKU),
                request.getStringExtra(StandInBillingStore.EXTRA_TYPE));
        setResult(result.getIntExtra("result_code", RESULT_CANCELED), result);
        finish();
    }
}
