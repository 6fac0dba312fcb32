/*
 * Callback for a click on an environment button, receiving that button.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.widget.Button;

public interface EnvironmentButtonListener {
    void onEnvironmentButtonClick(Button button);
}
