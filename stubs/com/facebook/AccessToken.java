// Stand-in for com.facebook.AccessToken (Facebook Android SDK): a log-in's token. The current
// token is kept in memory for the life of the process (set by a log-in, cleared by
// LoginManager.logOut).
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;

    /** The SDK's constructor; the stand-in keeps the token, application, user and permissions. */
    public AccessToken(String accessToken, String applicationId, String userId,
                       Collection<String> permissions, Collection<String> declinedPermissions,
                       AccessTokenSource accessTokenSource, Date expirationTime, Date lastRefreshTime) {
        // Null or empty token, application and user ids are kept as given, where the SDK's
        // constructor throws on them.
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(permissions != null
                ? new HashSet<String>(permissions) : new HashSet<String>());
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    @Override
    public String toString() {
        // Prints the raw token, where the SDK masks it unless token logging is on.
        return "{AccessToken token:" + token + " permissions:" + permissions + "}";
    }
}
