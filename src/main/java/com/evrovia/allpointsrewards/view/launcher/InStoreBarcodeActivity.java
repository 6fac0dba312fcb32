/*
 * Shows an in-store barcode screen titled with the "npcPlaceName" extra. The home button is
 * hidden, the done button is handled by BarcodeContinueClickListener, and the back key does
 * nothing.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.circlekarizona.R;

public class InStoreBarcodeActivity extends BaseActivity {

    protected ProgressBar progressBar;
    Context screenContext;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instore_barcode);
        screenContext = this;
        progressBar = (ProgressBar) findViewById(R.id.productImageScrollProgress);
        // INVISIBLE hides the home button but keeps its space in the layout.
        findViewById(R.id.dashboard_btnHome).setVisibility(View.INVISIBLE);

        final TextView barcodeTitle = (TextView) findViewById(R.id.dashboardHeaderTitle);
        barcodeTitle.setText(getIntent().getStringExtra("npcPlaceName"));

        findViewById(R.id.doneButton).setOnClickListener(new BarcodeContinueClickListener(this));
        AllPointsUtils.executeBackgroundTask("NPCInStoreBarcode");
        if (AllPointsUtils.hasConnectedNetwork(screenContext)) {
            AllPointsUtils.hasConnectedNetwork(activityContext);
        }
    }

    /**
     * The back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
