/*
 * Each new instance overwrites the one static setting, so a subscriber that reads late sees the
 * newest sub-category places reply.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the places of a sub-category shown by PlacesFragment (PlacesStateListener).
 * The constructor keeps the response in the static field setting, where the subscriber reads it.
 */
public final class SettingsHolder {
    public static Object setting;

    public SettingsHolder(Object setting) {
        SettingsHolder.setting = setting;
    }
}
