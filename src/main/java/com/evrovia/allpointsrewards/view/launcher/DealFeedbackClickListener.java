/*
 * Click handler for a deal detail category row that picks its action from the category's
 * information string, compared ignoring case: one value opens the deal's products, another opens
 * feedback or registration, and any other value does nothing.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;

import com.evrovia.allpointsrewards.model.ProductDetailCategories;

final class DealFeedbackClickListener implements View.OnClickListener {
    final DealDetailScreen screen;
    final ProductDetailCategories categories;

    DealFeedbackClickListener(DealDetailScreen dealDetailScreen, ProductDetailCategories productDetailCategories) {
        this.screen = dealDetailScreen;
        this.categories = productDetailCategories;
    }

    @Override
    public final void onClick(View v) {
        // equalsIgnoreCase is called on the returned string, so the category's information value
        // must not be null.
        if (this.categories.getInformation().equalsIgnoreCase("GetProductsByDealId")) {
            this.screen.openDealProducts();
        } else if (this.categories.getInformation().equalsIgnoreCase("SubmitFeedback")) {
            // The feedback form requires login; logged-out users get the registration screen
            // instead. The extras name the deal and the calling screen, with screenMode 0.
            if (DealDetailScreen.isUserLoggedIn(this.screen)) {
                Intent intent = new Intent(this.screen.activityContext, FeedBackFormScreen.class);
                intent.putExtra("name", this.screen.dealDetails.getDisplayName());
                intent.putExtra("ScreenName", "DealDetailScreen");
                intent.putExtra("screenMode", 0);
                intent.putExtra("entityId", this.screen.dealDetails.getDealId());
                this.screen.startActivity(intent);
                // Returning here keeps logged-in users from also reaching the registration screen
                // below.
                return;
            }
            this.screen.openRegistrationScreen();
        }
    }
}
