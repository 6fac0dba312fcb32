/*
 * Shows a receipt screen titled with the "npcPlaceName" extra, with the home button hidden and
 * back presses ignored. The thank-you text is set as soon as promotional content arrives, while
 * its image is fetched through Volley's ImageLoader and handed to ReceiptBarcodeImageListener
 * along with this screen. The done button is handled by ReceiptCloseClickListener.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.model.npc.NPCPromotionalContentResponse;
import com.evrovia.circlekarizona.R;

/**
 * Receipt screen. Its thank-you image and text arrive through onEvent after the EventBus call in
 * onCreate; onDestroy makes the paired call.
 */
public class InStoreReceiptScreen extends BaseActivity {

    protected ProgressBar progressBar;
    protected ImageLoader imageLoader;
    private TextView thankYouView;
    ImageView receiptImage;

    private NPCPromotionalContentResponse promoContent;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instore_receiptscreen);
        progressBar = (ProgressBar) findViewById(R.id.productImageScrollProgress);
        thankYouView = (TextView) findViewById(R.id.thankuTextView);
        receiptImage = (ImageView) findViewById(R.id.receiptImage);
        findViewById(R.id.dashboard_btnHome).setVisibility(View.INVISIBLE);
        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
        final TextView barcodeTitle = (TextView) findViewById(R.id.dashboardHeaderTitle);
        barcodeTitle.setText(getIntent().getStringExtra("npcPlaceName"));
        findViewById(R.id.doneButton).setOnClickListener(new ReceiptCloseClickListener(this));
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    public void onEvent(final NPCPromotionalContentResponse promoContent) {
        // A null event is ignored, leaving the layout's own text in place.
        if (promoContent != null) {
            this.promoContent = promoContent;
            // The image loads asynchronously; the text on the next line appears without waiting
            // for it.
            imageLoader.get(this.promoContent.getThanksImage(), new ReceiptBarcodeImageListener(this));
            thankYouView.setText(this.promoContent.getThanksText());
        }
    }

    /**
     * The back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
