package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.model.CountInfoList;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceManagerJobsTest {
    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** Logs in with the account and opens the drawer item with the given title. */
    private Activity openFromDrawer(String email, String password, String title) throws Exception {
        NavDrawerBaseActivity dashboard = (NavDrawerBaseActivity) driver.startLoggedIn(email, password);
        ListView drawer = dashboard.navDrawerList;
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof CountInfoList && title.equals(((CountInfoList) item).getTitle())) {
                drawer.performItemClick(null, i, i);
                driver.settle();
                // The drawer starts its screens through the FakeLauncherActivity trampoline.
                Activity trampoline = Robolectric.buildActivity(FakeLauncherActivity.class,
                        shadowOf(dashboard).getNextStartedActivity()).create().get();
                return driver.follow(trampoline);
            }
        }
        StringBuilder all = new StringBuilder(com.evrovia.allpointsrewards.core.utility.AllPointsUtils.getStoredCountInfo(dashboard, "Sidebar_Object"));
        for (int i = 0; drawer.getAdapter() != null && i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            all.append(item instanceof CountInfoList ? ((CountInfoList) item).getKey() + "/" + ((CountInfoList) item).getTitle() : String.valueOf(item)).append(", ");
        }
        throw new AssertionError(all + " no \"" + title + "\" in the drawer of " + AppDriver.describe(dashboard));
    }

    private Activity placeManager() throws Exception {
        return openFromDrawer("lee@example.org", "Manage#456", "Place Manager");
    }

    @Test
    public void thePlaceManagerOpensHisDashboardFromTheDrawer() throws Exception {
        Activity pm = placeManager();
        assertEquals(PlaceManagerFragmentActivity.class, pm.getClass());
        List<String> texts = AppDriver.visibleTexts(pm);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Fuel Price", "Scan Link", "Beacons")));
    }
}
