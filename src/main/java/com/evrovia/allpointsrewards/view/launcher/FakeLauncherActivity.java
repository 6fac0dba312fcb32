/*
 * Forwards its own incoming intent, with all its extras, to the activity class named by the
 * "ActivityName" extra, marking it with "fromFakeActivity" and suppressing the transition
 * animation.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FakeLauncherActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        intent.setClass(this, (Class) getIntent().getSerializableExtra("ActivityName"));
        intent.putExtra("fromFakeActivity", true);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
}
