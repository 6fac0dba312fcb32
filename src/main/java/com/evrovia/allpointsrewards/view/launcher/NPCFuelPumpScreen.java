/*
 * Lets the user pick a pump number at a store and submits it inside a pump-activation request. The
 * pump choices are 1 to N, where N is the cached NumberOfPumps default message, or 0 when that
 * entry is absent. Listener classes that receive this activity are attached to the pump field, the
 * done button, the confirm dialog and the activation request. Dialog clicks end the screen through
 * NpcUtils once an error code is set.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.PaymentEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.core.utility.NpcUtils;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.npc.ActivateStorePumpRequest;
import com.evrovia.allpointsrewards.model.npc.ActivateStorePumpResponse;
import com.evrovia.allpointsrewards.model.npc.NPCErrorCode;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public class NPCFuelPumpScreen extends BaseActivity implements
		DialogListener {
	protected ActivateStorePumpRequest pumpRequest;
	protected EditText pumpIdField;
	protected NPCErrorCode errorCode;
	ProgressDialog progressDialog;
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.pump_detailscreen);
		// Requires intent extras; the request is completed with a pump id in submitPumpId.
		pumpRequest= (ActivateStorePumpRequest) getIntent().getExtras().getSerializable("activateStorePumpRequest");
		// Concatenating with an empty string turns a missing name into the text null rather than a
		// null reference.
		String npcPlaceName= "" + getIntent().getExtras().getString("npcPlaceName");
		setToolbarTitle(StringUtils.normalizeSpace(npcPlaceName));
		ArrayList<String> pumpArrayList = new ArrayList<String>();
		int pumpCount;
		pumpIdField = (EditText) findViewById(R.id.pump_id_EditText);
		ArrayList<DefaultMessages> defaultMessages = (ArrayList<DefaultMessages>) CacheFiles.loadList(this, getString(R.string.defaultMessagesDetail));
		String messageLookup = MessageLookup.findMessage(defaultMessages, "NumberOfPumps");
		// A missing NumberOfPumps entry gives "0" and an empty list, while a non-numeric value
		// makes parseInt throw; for example "8" yields choices "1" to "8".
		String numberOfPumps= (messageLookup!= null)? MessageLookup.findMessage((ArrayList<DefaultMessages>) CacheFiles.loadList(this, getString(R.string.defaultMessagesDetail)), "NumberOfPumps")
		: "0";
		pumpCount = Integer.parseInt(numberOfPumps);
		for (int i = 1; i <= pumpCount; i++) {
			pumpArrayList.add(String.valueOf(i));
		}
		// TYPE_NULL blocks keyboard input, so the value can only come from the field's click
		// listener.
		pumpIdField.setInputType(InputType.TYPE_NULL);
		pumpIdField.setOnClickListener(new NpcPumpListClickListener(
				NPCFuelPumpScreen.this, pumpArrayList));
		findViewById(R.id.doneButton).setOnClickListener(new NpcPumpNextClickListener(this));
		AllPointsUtils.executeBackgroundTask("NPCPumpDetails");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.pump_screen_menu, menu);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		super.onMenuOpened(featureId, menu);
		// Returning false keeps the menu panel from opening.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_exit:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
	protected final void submitPumpId() {
		// An empty or non-numeric field throws NumberFormatException here.
		Integer pumpIdInt= Integer.valueOf(pumpIdField.getText().toString().trim());
		pumpRequest.getNpcStore().setPumpID(pumpIdInt);
		//Log pumpValidation request
		NpcUtils.sendLog(pumpRequest, "REQUEST", getIntent().getExtras().getString("username"));
		String url = PaymentEndpoints.activateStorePumpUrl;
		GsonRequest<ActivateStorePumpResponse> paymentRequest = new GsonRequest<ActivateStorePumpResponse>(
				url, AllPointsUtils.toJson(pumpRequest), NpcUtils.getAuthHeaders(),
				ActivateStorePumpResponse.class,
				new NpcActivatePumpResponseListener(NPCFuelPumpScreen.this),
				new NpcActivatePumpErrorListener(this));
		// Tag the request with the manager's default tag and queue it, creating the queue on first use
		VolleyRequestManager requestManager = AllPointRewardsApplication.getInstance().volleyManager;
		// TextUtils.isEmpty(null) is true, so the tag is always the manager's default tag.
		paymentRequest.setTag(TextUtils.isEmpty(null) ? requestManager.defaultTag : null);
		if (requestManager.requestQueue == null) {
			requestManager.requestQueue = Volley.newRequestQueue(requestManager.context, new HurlStack());
		}
		requestManager.requestQueue.add(paymentRequest);
	}
	
	protected final void showError() {
		String message = null;
		// Only the listed codes carry a message of their own; any other code, or a null message
		// from one, falls back to the universal error text.
		switch (errorCode) {
		  case INVALID_EMAIL_PIN:
		  case INVALID_CUSTOMER_PIN:
		  case INVALID_PUMP_ID:
		  case SEVERAL_UNSUCCESSFUL_LOGIN:
		  case MERCHANT_NOT_SETUP:
		  case CUSTOMER_ACCOUNT_NOT_ACTIVE:
		          message = errorCode.getErrorMsg();
		  	  break;
		  default:
		  	  break;
		}
		showAlert(message == null ? getString(R.string.npc_universal_error_msg)
				: message);
	}
	
	public final void dismissProgress() {
		// Any exception from dismissing is printed and ignored.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	protected final void showConfirmDialog() {
		AlertDialog.Builder builder = null;
		// The Holo light theme is used above API 10; older versions get the default builder.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			builder = new AlertDialog.Builder(activityContext,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(activityContext);
		}
		// Fills the confirmation text with the trimmed pump number and the place name as given in
		// the intent.
		String confirmMesg = String.format(getString(R.string.npc_pump_selection_confirmation_msg_txt),pumpIdField.getText().toString().trim(), getIntent().getExtras().getString("npcPlaceName"));
		
		builder.setTitle(getString(R.string.npc_confirm_txt))
				.setMessage(confirmMesg)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes,
						new NpcPumpConfirmDialogListener(this))
				.setNegativeButton(android.R.string.no,
						new NpcPumpClearDialogListener(this)).create().show();
	}
	
	protected final void showAlert(String message) {

		AlertDialogHelper dialogHelper = new AlertDialogHelper(this, this);
		dialogHelper.showOkDialog(message, getString(R.string.okDialogBtnText));
	
	}

	

	@Override
	public final void onDialogButtonClicked(int which) {
		// Clicks with no error code set do nothing; otherwise NpcUtils decides how to finish.
		if (errorCode != null) {
			NpcUtils.finishOnUnexpectedError(errorCode, this);
		}
	}
}
