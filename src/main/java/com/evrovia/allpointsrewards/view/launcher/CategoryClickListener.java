/*
 * Click handler for one category row on the home screen: it picks the next activity from the
 * category's id and subcategory flag, fills the Intent extras and starts that activity from the
 * home screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovia.allpointsrewards.model.Categories;

final class CategoryClickListener
  implements View.OnClickListener
{
  final ProductNewHomeScreen screen;
  final Categories categories;
  final LinearLayout layout;
  
  CategoryClickListener(ProductNewHomeScreen screen, Categories categories, LinearLayout layout)
  {
    this.screen = screen;
    this.categories = categories;
    this.layout = layout;
  }
  
  @Override
  public final void onClick(View view)
  {
    ProductNewHomeScreen homeScreen = this.screen;
    Categories category = this.categories;
    this.layout.getId();
    // When StringUtils.equalsIgnoreCase holds for the category id and "0", ProductFragmentActivity opens with no
    // extras.
    if (org.apache.commons.lang3.StringUtils.equalsIgnoreCase(category.getCategoryID(), "0"))
    {
      homeScreen.startActivity(new Intent(homeScreen, ProductFragmentActivity.class));
      return;
    }
    Intent intent;
    // The test is null-safe and ignores case, so "TRUE" also selects the subcategory activity,
    // while null or any other value falls through to ProductScreen.
    if (org.apache.commons.lang3.StringUtils.equalsIgnoreCase(category.getSubCategory(), "true"))
    {
      intent = new Intent(homeScreen, ProductSubFragmentActivity.class);
      intent.putExtra("withoutFeature", false);
    }
    else
    {
      intent = new Intent(homeScreen, ProductScreen.class);
      intent.putExtra("byCategoryId", true);
      intent.putExtra("FromProductHome", true);
    }
    // Both remaining branches share these two extras; the "0" category has already returned and
    // gets neither.
    intent.putExtra("categoryId", category.getCategoryID());
    intent.putExtra("name", category.getCategoryName());
    homeScreen.startActivity(intent);
  }
}
