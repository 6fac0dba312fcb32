/*
 * Single-constant enum; GLOBAL_TRACKER is its only value.
 */
package com.evrovia.allpointsrewards.view.launcher;

public enum TrackerType {
    GLOBAL_TRACKER
}
