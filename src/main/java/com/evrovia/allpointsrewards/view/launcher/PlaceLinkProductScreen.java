/*
 * Shows the scanned products passed in the launching intent under "scanProductList" as a list, or
 * an empty-state message when there are none. onCreate builds everything once from the intent
 * extras; there is no network request on this screen. The header Done button opens a confirm
 * dialog with this activity as its listener. The answer arrives in onDialogButtonClicked, where
 * code 1 returns to PlaceManagerFragmentActivity and every other code only dismisses the dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.adapters.GenericListAdapter;
import com.evrovia.allpointsrewards.core.adapters.PlaceHolder;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.presenters.HandlerHelper;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.model.ScanProduct;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public class PlaceLinkProductScreen extends BaseActivity implements View.OnClickListener, DialogListener {

    private ListView listView;
    private int pendingAction;
    private RelativeLayout progressLayout;
    private RelativeLayout listLayout;
    TextView emptyText;
    GenericListAdapter adapter;
    private HandlerHelper handlerHelper;

    private ArrayList<ScanProduct> scanProducts;

    private AlertDialogHelper alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts requestWindowFeature only before content is added, so it runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm_places_screen);
        activityContext = this;
        isActive = true;

        // The helper is stored in the base-class connectivityListener field, and onResume reads it
        // back from there into handlerHelper.
        handlerHelper = new HandlerHelper(PlaceLinkProductScreen.this);
        handlerHelper.initHandler();
        isActive = true;
        connectivityListener = handlerHelper;
        activityContext = this;

        // The shared pm_places_screen layout is reused here with its home icon and place-name row
        // hidden.
        findViewById(R.id.homeImageIcon).setVisibility(View.INVISIBLE);
        findViewById(R.id.placeNameContainer).setVisibility(View.GONE);

        final TextView doneTxt = (TextView) findViewById(R.id.headerButton);
        ((TextView) findViewById(R.id.titleTextView)).setText("Product List");
        doneTxt.setText("Done");
        doneTxt.setOnClickListener(this);
        doneTxt.setVisibility(View.VISIBLE);

        emptyText = (TextView) findViewById(R.id.tvNoDataText);
        listView = (ListView) findViewById(R.id.pmlistview);

        // Header and footer spacers are added before setAdapter further down, because ListView on
        // older Android versions rejects header views added after an adapter is set.
        AllPointsUtils.addHeaderSpacer(activityContext, listView);
        AllPointsUtils.addFooterSpacer(activityContext, listView);

        progressLayout = (RelativeLayout) findViewById(R.id.pmplacesListProgressLayout);
        listLayout = (RelativeLayout) findViewById(R.id.pmplacesListLayout);
        // The extra is null when the caller did not put it, and a null list takes the same
        // empty-state branch as an empty one.
        scanProducts = getIntent().getParcelableArrayListExtra("scanProductList");
        progressLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);

        if (scanProducts != null && !scanProducts.isEmpty()) {
            emptyText.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            if (adapter == null) {
                // The PlaceHolder binds each ScanProduct to a scan_productlistitem row, and the
                // adapter is built over the list taken straight from the intent.
                PlaceHolder holder = new PlaceHolder(activityContext);
                adapter = new GenericListAdapter(activityContext, R.layout.scan_productlistitem, holder, scanProducts);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            } else {
                adapter.setItems(scanProducts);
            }
        } else {
            // The "errorMessage" extra replaces the empty-state text only when StringUtils.isNotBlank accepts it;
            // otherwise the layout's own text stays.
            if (StringUtils.isNotBlank(getIntent().getStringExtra("errorMessage"))) {
                emptyText.setText(getIntent().getStringExtra("errorMessage"));
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handlerHelper = connectivityListener;
        activityContext = this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.headerButton) {
            String message = getString(R.string.productlink_donemsg);
            // This activity is passed twice, so the chosen button comes back to
            // onDialogButtonClicked here.
            alertDialog = new AlertDialogHelper(this, PlaceLinkProductScreen.this);
            alertDialog.showConfirmDialog(null, message, getString(R.string.yesText), getString(R.string.noText));
        }
    }

    @Override
    public final void onDialogButtonClicked(int code) {
        // alertDialog is only assigned in onClick, so this callback expects the Done dialog to
        // have been shown first.
        alertDialog.dismiss();
        switch (code) {
            case 0:
                if (pendingAction == 1) {
                }
                break;
            case 1:
                // FLAG_ACTIVITY_CLEAR_TOP finishes this screen and anything above an existing
                // PlaceManagerFragmentActivity in the task, instead of stacking another dashboard
                // on top.
                Intent intent = new Intent(PlaceLinkProductScreen.this, PlaceManagerFragmentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanProducts = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
