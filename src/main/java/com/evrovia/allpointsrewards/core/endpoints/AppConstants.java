/*
 * Mutable static state that lives as long as the process; every screen reads and writes the same
 * values, and they return to their initial values only when the process restarts.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * Screen state shared between screens.
 */
public final class AppConstants {
    /**
     * Index of the screen the user is on; -1 when none is selected.
     */
    public static int currentScreenIndex = -1;

    /**
     * Title of the dialog that asks the user to turn on location services.
     */
    public static String gpsDialogTitle = "Location Services";

    public static boolean isFromAboutScreen;

    public static boolean isTutorialShowing;

    private AppConstants() {
    }
}
