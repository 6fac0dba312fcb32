/*
 * Click handler that opens PlayerViewDemoActivity, passing the home screen's videoUniqueId under
 * the "VideoUrl" extra. The id is read at click time, so later changes to the field are picked up.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;

final class PlayerVideoClickListener
  implements View.OnClickListener
{
  final ProductNewHomeScreen screen;
  
  PlayerVideoClickListener(ProductNewHomeScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.screen, PlayerViewDemoActivity.class);
    intent.putExtra("VideoUrl", this.screen.videoUniqueId);
    this.screen.startActivity(intent);
  }
}
