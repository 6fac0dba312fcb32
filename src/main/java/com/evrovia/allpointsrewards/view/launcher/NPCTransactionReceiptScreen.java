/*
 * Shows the receipt for a finished transaction. onCreate reads promotional content and the
 * transaction result from Serializable extras, shows the thank-you image and text, the fuel total,
 * and one row per sales item inflated from sale_description_row. Apart from the toolbar title and
 * back navigation, everything shown depends on the promotional content being present. Prices go
 * through formatPrice, and the menu's done item closes the screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.npc.NPCGetTransactionResultResponse;
import com.evrovia.allpointsrewards.model.npc.NPCPromotionalContentResponse;
import com.evrovia.allpointsrewards.model.npc.SalesItems;
import com.evrovia.circlekarizona.R;

import java.text.DecimalFormat;

public class NPCTransactionReceiptScreen extends com.evrovia.allpointsrewards.core.baseclasses.BaseActivity {

    private TextView thankYouText;
    private NPCPromotionalContentResponse promotionalContent;
    private NetworkImageView receiptImage;
    protected ProgressBar progressBar;
    protected ImageLoader imageLoader;
    private NPCGetTransactionResultResponse transactionResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.npc_receiptscreen);

        progressBar = (ProgressBar) findViewById(R.id.productImageScrollProgress);
        thankYouText = (TextView) findViewById(R.id.thankuTextView);
        receiptImage = (NetworkImageView) findViewById(R.id.receiptImage);
        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();
        promotionalContent = (NPCPromotionalContentResponse) getIntent().getExtras().getSerializable("PromotionalContent");
        transactionResult = (NPCGetTransactionResultResponse) getIntent().getExtras().getSerializable("transactionResultResponse");
        setToolbarTitle(getIntent().getStringExtra("PlaceName"));
        showBackNavigation();

        // Without promotional content, no totals or items are shown even when a transaction result
        // exists.
        if (promotionalContent != null) {
            receiptImage.setImageUrl(promotionalContent.getThanksImage(), imageLoader);
            thankYouText.setText(promotionalContent.getThanksText());
            if (transactionResult != null) {
                // Each link of the result chain is null-checked before the total is formatted.
                if (transactionResult.getNpcTransactionResult() != null && transactionResult.getNpcTransactionResult().getNpcFuelTransactionDetail() != null && transactionResult.getNpcTransactionResult().getNpcFuelTransactionDetail().getAmount() != null) {
                    ((TextView) findViewById(R.id.totalSale)).setText(formatPrice(transactionResult.getNpcTransactionResult().getNpcFuelTransactionDetail().getAmount()));
                }

                if (transactionResult.getNpcTransactionResult() != null && transactionResult.getNpcTransactionResult().getNpcFuelTransactionDetail() != null && transactionResult.getNpcTransactionResult().getNpcFuelTransactionDetail().getSalesItems() != null) {
                    LinearLayout itemsContainer = (LinearLayout) findViewById(R.id.salesitems_details);
                    LayoutInflater mInflater = getLayoutInflater();
                    // Clears the container so only the rows added below appear in it.
                    itemsContainer.removeAllViews();

                    for (SalesItems salesItem : transactionResult.getNpcTransactionResult().getNpcFuelTransactionDetail().getSalesItems()) {
                        // Null items are skipped and produce no row.
                        if (salesItem != null) {
                            View view = mInflater.inflate(R.layout.sale_description_row, null);
                            TextView saleDescription = (TextView) view.findViewById(R.id.saleDescription);
                            // Concatenating with an empty string turns a null description into the
                            // text "null".
                            saleDescription.setText("" + salesItem.getDescription());
                            TextView quantityPrice = (TextView) view.findViewById(R.id.price);
                            // A null amount leaves the row's price view as inflated.
                            if (salesItem.getAmount() != null) {
                                quantityPrice.setText(formatPrice(salesItem.getAmount()));
                            }
                            itemsContainer.addView(view);
                        }
                    }
                }
            }
        }
        AllPointsUtils.executeBackgroundTask("NPCReceipt");
    }

    /**
     * Parses the string as a double and formats it with no grouping and at least two decimals, for
     * example "5" gives "$5.00", "3.456" gives "$3.46" and "1234.5" gives "$1234.50". The decimal
     * separator follows the default locale, and a non-numeric string throws NumberFormatException.
     */
    private static String formatPrice(String price) {
        DecimalFormat formatter = new DecimalFormat("###.##");
        formatter.setMinimumFractionDigits(2);
        return "$" + formatter.format(Double.valueOf(price));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.npc_transactionreceipt_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item finishes the screen; the item still goes to the superclass afterwards.
        switch (item.getItemId()) {
            case R.id.action_done:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
