/*
 * Builds the side menu from cached count info and holds the state its listeners share. populate
 * reads the stored sidebar JSON and keeps only the entries marked SB_Top. It appends a divider
 * plus Settings, About and Help, binds them through SidebarAdapter, and lets
 * SidebarItemClickListener handle taps. That listener, SidebarDialogListener and
 * LocationResultListener each keep this controller and read its adapter, dialog and pendingAction.
 * The Context is static, so static helpers and listeners act on whichever Context was stored last.
 */
package com.evrovia.allpointsrewards.core.sidebar;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.dialog.LoadingDialogHelper;
import com.evrovia.allpointsrewards.core.utility.location.LocationCallback;
import com.evrovia.allpointsrewards.model.CountInfoList;
import com.evrovia.allpointsrewards.model.SplashScreenResponse;
import com.evrovia.allpointsrewards.view.launcher.PlacesFragmentActivity;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SidebarController {

    /**
     * Static and overwritten by every constructor call, so once two activities build controllers,
     * every instance and listener uses the later Context.
     */
    protected static Context context;

    /**
     * Key of the last Settings, About or Help item handled; the click listener uses it to ignore
     * repeat taps, and the other sidebar keys reset it to null.
     */
    public static String lastAction = "";
    static ArrayList<CountInfoList> sidebarItems;
    SidebarAdapter adapter;
    protected AlertDialogHelper dialog;
    /**
     * Set to 13 before the deals location confirm dialog and to 0 when no location is found;
     * SidebarDialogListener branches on it.
     */
    protected int pendingAction;
    public static boolean enabled;

    public SidebarController(Context context) {
        SidebarController.context = context;
    }


    /**
     * Starts className with activityClass as the ActivityName extra; CLEAR_TOP drops activities
     * above an existing instance, and isFromSideBar is added only for PlacesFragmentActivity,
     * compared by simple name.
     */
    public static void launchActivity(final Context context, final Class<?> className, Class<?> activityClass) {

        Intent fakeIntent = new Intent(context, className);
        if (activityClass.getSimpleName().equals(PlacesFragmentActivity.class.getSimpleName())) {
            fakeIntent.putExtra("isFromSideBar", true);
        }
        fakeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fakeIntent.putExtra("ActivityName", activityClass);

        context.startActivity(fakeIntent);
    }

    protected static void releaseLocation() {
        try{
            LoadingDialogHelper loadingDialog =  LoadingDialogHelper.getInstance(context);
            if (loadingDialog!=null){
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void populate(ListView listView) {
        try{
            Gson gson = new Gson();
            String storedSidebar = AllPointsUtils.getStoredCountInfo(context, "Sidebar_Object");
            // A null stored value leaves the list view untouched, while NOT_AVAILABLE or
            // unparsable JSON still builds a menu holding only the fixed entries.
            if (storedSidebar != null) {
                JSONObject jsonObject = null;
                try {
                    if (!storedSidebar.equalsIgnoreCase("NOT_AVAILABLE")) {
                        jsonObject = new JSONObject(storedSidebar);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ArrayList<CountInfoList> countInfoLists = null;
                if (jsonObject != null) {
                    // The text is parsed twice: the JSONObject only serves as a validity check
                    // before Gson maps the same string to SplashScreenResponse.
                    SplashScreenResponse response = gson.fromJson(storedSidebar, SplashScreenResponse.class);
                    countInfoLists = response.getCountInfoList();
                }

                if (countInfoLists != null) {
                    sidebarItems = new ArrayList<>();
                    for (CountInfoList infoList : countInfoLists) {
                        if (StringUtils.equals(infoList.getDisplayType(), "SB_Top")) {
                            sidebarItems.add(infoList);
                        }
                    }
                } else {
                    sidebarItems = new ArrayList<>();

                }
                // The divider has a title but no key, so tapping it matches no branch in
                // SidebarItemClickListener.
                CountInfoList divider = new CountInfoList();
                divider.setTitle("Divider");
                sidebarItems.add(divider);
                CountInfoList settings = new CountInfoList();
                settings.setTitle("Settings");
                settings.setKey("SB_Settings");
                sidebarItems.add(settings);
                CountInfoList about = new CountInfoList();
                about.setTitle("About");
                about.setKey("SB_About");
                sidebarItems.add(about);
                CountInfoList help = new CountInfoList();
                help.setTitle("Help");
                help.setKey("SB_Help");
                sidebarItems.add(help);

                adapter = new SidebarAdapter(context, sidebarItems);
                listView.setAdapter(adapter);
                listView.setTag(null);
                listView.setOnItemClickListener(itemClickListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Listeners read SidebarController.context when they fire, not when created, so it does not
     * matter that these initialisers run before the constructor body stores the Context.
     */
    DialogListener dialogCallback = new SidebarDialogListener(this);
    LocationCallback locationCallback = new LocationResultListener(this);

    AdapterView.OnItemClickListener itemClickListener = new SidebarItemClickListener(this);

    public static void openLocationSettings() {
        Intent viewIntent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(viewIntent);
    }

    /**
     * Replacing the dialog field lets SidebarDialogListener dismiss this dialog when its button is
     * pressed.
     */
    protected final void showMessage(String message) {
        dialog = new AlertDialogHelper(dialogCallback, context);
        dialog.showOkDialog(message, context.getString(R.string.okDialogBtnText));
    }
}
