/*
 * Asks the input method manager to show the soft keyboard for a given field of the profile form,
 * passing no flags.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowSoftInputRunnable implements Runnable {
    final MyRewardsProfileForm3 form;
    final EditText text;

    ShowSoftInputRunnable(MyRewardsProfileForm3 parent, EditText editText) {
        this.form = parent;
        this.text = editText;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.form.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.text, 0);
    }
}
