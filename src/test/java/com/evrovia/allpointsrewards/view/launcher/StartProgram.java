/*
 * Walks the launch path once, through TutorialScreen, the slides, Skip to the dashboard and then
 * the open drawer, printing each screen's description and saving one PNG per step. Native graphics
 * mode makes the screenshots draw the actual layout.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program from its launcher against the backend stand-in and prints what each screen
 * shows, saving screenshots in target/screens/. Run with: mvn -q test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity screen = driver.start(TutorialScreen.class);
            show(screen, "1-launch");
            screen = driver.throughSlides(screen);
            show(screen, "2-registration");
            driver.tap(screen, "Skip");
            screen = driver.follow(screen);
            show(screen, "3-dashboard");
            // openDrawer takes a NavDrawerBaseActivity, so the dashboard that follow returned is
            // cast to it.
            driver.openDrawer((com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity) screen);
            show(screen, "4-drawer");
        } finally {
            // Stopping in finally releases the driver even when a step fails midway.
            driver.stop();
        }
    }

    private static void show(Activity screen, String name) throws Exception {
        System.out.println(AppDriver.describe(screen));
        // The file name carries the step's order, so the screenshots sort in launch order.
        AppDriver.screenshot(screen, new File("target/screens/" + name + ".png"));
    }
}
