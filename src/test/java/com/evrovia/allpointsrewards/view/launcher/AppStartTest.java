/*
 * Robolectric tests of the app's first launch, driven through the inherited driver, which starts a
 * screen, lets queued work run and follows the screen that gets started next. The tests cover four
 * cases: a first start that shows the welcome slides served by the local test server, a first
 * start that cannot reach that server, a start after the tutorial has been seen, and a server
 * choice that must survive the application being created again.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.circlekarizona.R;

public class AppStartTest extends JobsTest {

    @Test
    public void firstStartShowsTheWelcomeSlidesFromTheServer() throws Exception {
        Activity screen = driver.start(TutorialScreen.class);
        List<String> texts = AppDriver.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Welcome! Everything the store offers, in one app"));
        assertTrue(texts.toString(), texts.contains("[Start]"));
        // The slide button advances one slide per tap, and settle lets the new slide and its label
        // appear before the texts are read.
        screen.findViewById(R.id.slide_Button).performClick();
        driver.settle();
        assertEquals(java.util.Arrays.asList("Save with deals at the stores near you", "[Next]"), AppDriver.visibleTexts(screen));
        // Two taps in a row move from the second slide to the last one, whose button label changes
        // to the sign-up prompt.
        screen.findViewById(R.id.slide_Button).performClick();
        screen.findViewById(R.id.slide_Button).performClick();
        driver.settle();
        assertEquals(java.util.Arrays.asList("Find a store, its fuel prices and its hours", "[Sign Up Or Log In]"), AppDriver.visibleTexts(screen));

        // Leaving the last slide opens registration, and registration is told through an extra
        // that it came from the tutorial.
        Activity registration = driver.throughSlides(screen);
        assertEquals(RegistrationScreen.class, registration.getClass());
        assertTrue(registration.getIntent().getBooleanExtra("fromTutorialScreen", false));
    }

    @Test
    public void aFirstStartThatCannotReachTheServerStopsTheSpinnerAndSaysSo() throws Exception {
        // The server is stopped before the screen starts, so the slides request fails and the
        // spinner must still be hidden.
        driver.server.stop();
        Activity screen = driver.start(TutorialScreen.class);
        driver.settle();
        assertFalse(screen.findViewById(R.id.progressBar).isShown());
        assertEquals("There was a problem connecting to the network.", AccountJobsTest.alertMessage());
    }

    @Test
    public void aStartAfterTheTutorialLandsOnTheDashboardWithTheServersTiles() throws Exception {
        // This preference entry records that the tutorial was already seen, so the launch screen
        // forwards straight to the dashboard.
        RuntimeEnvironment.getApplication().getSharedPreferences("tutoria_shared_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("app_information", true).commit();
        Activity dashboard = driver.follow(driver.start(TutorialScreen.class));
        assertEquals(MyDashboardScreen.class, dashboard.getClass());
        List<String> texts = AppDriver.visibleTexts(dashboard);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Deals", "Places", "Products", "[Sign Up or Log In]")));
    }

    @Test
    public void theServerChosenInRuntimeConfigurationSurvivesARestart() throws Exception {
        Activity configuration = driver.start(RuntimeConfiguration.class);
        // Tapping Qa switches both the base URL and the derived launch endpoint to the QA host
        // from resources.
        driver.tap(configuration, "Qa");
        String qa = configuration.getString(R.string.host_uri_qa);
        assertEquals(qa + "app/launch", ComponentsEndpoints.appLaunchUrl);

        // The base URL is overwritten with an unreachable address, so only the stored choice can
        // restore the QA host when the application is created again.
        ServiceConfig.setServiceBaseUrl("http://127.0.0.1:1/api/");
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(qa, ServiceConfig.serviceBaseUrl);
        assertEquals(qa + "app/launch", ComponentsEndpoints.appLaunchUrl);
    }
}
