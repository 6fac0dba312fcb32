/*
 * Seek bar listener for ProductFilterScreen that acts only when the user lets go, snapping the
 * thumb to a multiple of ten.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.widget.SeekBar;

final class ProductFilterSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final ProductFilterScreen screen;
  private final int step;
  
  public ProductFilterSeekBarListener(ProductFilterScreen screen)
  {
    this.screen = screen;
    this.step = 10;
  }
  
  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
  
  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {}
  
  /**
   * Integer division rounds halves up: progress 34 gives 39/10 = 3, so 30; progress 35 gives 40/10
   * = 4, so 40.
   */
  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    // Snap the progress to the nearest multiple of ten.
    seekBar.setProgress(Math.round((seekBar.getProgress() + 5) / 10) * 10);
  }
}
