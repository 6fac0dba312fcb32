/*
 * Shows a plain string suggestion in a list row and fixes the row's height at 48 dp, converted to
 * pixels by AllPointsUtils.dpToPx. The text view is looked up once per holder and then reused.
 */
package com.evrovia.allpointsrewards.core.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.circlekarizona.R;

public final class AutoCompleteHolder extends ViewBinder {

    private TextView autoCompleteText = null;

    public AutoCompleteHolder(Context context) {
        super(context);
    }

    @Override
    public void bind(Object item) {
        // The cast runs before the try, so an item that is not a String throws ClassCastException
        // out of bind.
        String autoCompleteStr = (String) item;
        try {
            if (autoCompleteText == null) {
                autoCompleteText = (TextView) this.view.findViewById(R.id.txtViewAutoComplete);
            }
            autoCompleteText.setText(autoCompleteStr);
            // The converted height is truncated to an int. The width fills the parent.
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(AllPointsUtils.dpToPx(48.0F, context)));
            autoCompleteText.setLayoutParams(parms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewBinder createInstance() {
        // The new holder has no cached text view, so its first bind looks it up from its own view.
        return new AutoCompleteHolder(context);
    }
}
