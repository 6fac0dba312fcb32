/*
 * Sets up the runtime configuration screen with a titled toolbar and a back icon. It passes each
 * environment button click to environmentListener. The attached fragment stores itself in that
 * field, so clicks reach it only after attachment.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.evrovia.circlekarizona.R;

public class RuntimeConfiguration extends android.support.v7.app.AppCompatActivity {
    public EnvironmentButtonListener environmentListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runtime_configuration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Runtime Configuration");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_back));
            toolbar.setNavigationOnClickListener(new BackButtonListener(this));
        }
    }

    /**
     * Casts the clicked view to Button, so this handler must be wired only to Button views.
     */
    public void onEnvironmentButtonClick(View view){
        Button button = ((Button) view);
        environmentListener.onEnvironmentButtonClick(button);
    }
}
