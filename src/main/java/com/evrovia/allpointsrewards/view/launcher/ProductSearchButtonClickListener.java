package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

import com.evrovia.circlekarizona.R;

final class ProductSearchButtonClickListener
  implements View.OnClickListener
{
  final ProductFragmentActivity activity;
  
  ProductSearchButtonClickListener(ProductFragmentActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Clicks from any other view are ignored.
    if (view.getId() == R.id.btnsearch) {
      // GONE rather than INVISIBLE, so the button also gives up its layout space.
      this.activity.findViewById(R.id.btnsearch).setVisibility(View.GONE);
    }
  }
}
