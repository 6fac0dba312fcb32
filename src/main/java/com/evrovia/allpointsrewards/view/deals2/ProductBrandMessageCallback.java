/*
 * Message callback for ProductSubCategoryFragment2. For code 200 it shows an error dialog built
 * with the fragment's static context and marks the connection dialog as shown in AppState. Other
 * codes pass through untouched, and returning false lets the Handler run its own handleMessage
 * too.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.os.Handler;
import android.os.Message;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.dialog.ErrorDialogLauncher;

final class ProductBrandMessageCallback implements Handler.Callback {

    final ProductSubCategoryFragment2 fragment;

    ProductBrandMessageCallback(ProductSubCategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(final Message message) {
        switch (message.what) {

            case 200:
                ErrorDialogLauncher errorPrompt = new ErrorDialogLauncher(ProductSubCategoryFragment2.context);
                errorPrompt.show();
                AppState.connectionDialogShown = true;
                break;
        }

        return false;
    }
}
