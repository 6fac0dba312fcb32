package com.evrovia.allpointsrewards.model;

/**
 * The app never reads this answer.
 */
public class SettingsSaveResponse {
}
