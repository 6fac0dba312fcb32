// Stand-in for com.facebook.login.LoginResult (Facebook Android SDK): what a log-in answers.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult {
    private final AccessToken accessToken;

    /**
     * Both permission sets are dropped and have no getters here, unlike the SDK's LoginResult,
     * which returns them.
     */
    public LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions,
                       Set<String> recentlyDeniedPermissions) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
