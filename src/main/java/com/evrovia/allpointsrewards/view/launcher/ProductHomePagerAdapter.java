/*
 * Pager adapter for the home screen's promotional images, with one page per entry in
 * productImageList. Each page is inflated on demand and shows its entry's image through the
 * screen's imageLoader, plus a ribbon for new items.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.circlekarizona.R;

final class ProductHomePagerAdapter
  extends PagerAdapter
{
  final ProductNewHomeScreen screen;
  
  public ProductHomePagerAdapter(ProductNewHomeScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final int getCount()
  {
    return this.screen.productImageList.size();
  }
  
  @Override
  public final Object instantiateItem(ViewGroup container, int position)
  {
    // Inflated with attachToRoot false, so the page is added to the container only once, by the
    // addView below.
    View view = this.screen.getLayoutInflater().inflate(R.layout.welcome_images_layout, container, false);
    NetworkImageView imageView = (NetworkImageView)view.findViewById(R.id.promotionalImageView);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // The listener gets the adapter rather than this position, and reads the pager's current item
    // when clicked.
    imageView.setOnClickListener(new PromotionalImageClickListener(this));
    imageView.setImageUrl(this.screen.productImageList.get(position).getImageUrl(), this.screen.imageLoader);
    // The ribbon shows only on new products.
    if (this.screen.productImageList.get(position).isNew()) {
      view.findViewById(R.id.producthome_ribbonImageview).setVisibility(View.VISIBLE);
    } else {
      view.findViewById(R.id.producthome_ribbonImageview).setVisibility(View.GONE);
    }
    container.addView(view);
    return view;
  }
  
  @Override
  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    // Assumes the root of welcome_images_layout is a RelativeLayout; any other root type would
    // make this cast throw.
    container.removeView((RelativeLayout)object);
  }
  
  @Override
  public final boolean isViewFromObject(View view, Object object)
  {
    // Identity works because instantiateItem returns the inflated root view itself as the page
    // key.
    return view == object;
  }
  
  @Override
  public final void startUpdate(ViewGroup container) {}
  
  @Override
  public final void restoreState(Parcelable state, ClassLoader loader) {}
  
  /**
   * No state is saved or restored, so pages are rebuilt from productImageList after recreation.
   */
  @Override
  public final Parcelable saveState()
  {
    return null;
  }
}
