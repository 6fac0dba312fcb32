/*
 * A class with no members; the splash listeners only keep a reference to it.
 */
package com.evrovia.allpointsrewards.api;

public final class SplashService {
}
