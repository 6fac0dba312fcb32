package com.evrovia.allpointsrewards.model;

/**
 * The "code" object of PostalCodeResponse. Nothing reads its members.
 */
public class Code {
}
