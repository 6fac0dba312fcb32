package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.CheckLoginResponse;

final class LoginScreenCheckLoginListener
  implements Response.Listener
{
  final MyRewardsLoginScreen screen;
  
  LoginScreenCheckLoginListener(MyRewardsLoginScreen paramMyRewardsLoginScreen)
  {
    this.screen = paramMyRewardsLoginScreen;
  }
  
  @Override
  public final void onResponse(Object paramObject)
  {
    paramObject = (CheckLoginResponse)paramObject;
    // The response is passed on even when null; onLoginResponse must accept a null response.
    this.screen.onLoginResponse((CheckLoginResponse)paramObject);
  }
}
