/*
 * Handles a failed Volley request for the check-in screen by closing its progress dialog; the
 * error object is never read.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CheckInScreenErrorListener
  implements Response.ErrorListener
{
  final CheckInScreen screen;
  
  CheckInScreenErrorListener(CheckInScreen paramCheckInScreen)
  {
    this.screen = paramCheckInScreen;
  }
  
  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    this.screen.dismissProgressDialog();
  }
}
