package com.evrovia.allpointsrewards.model;

/**
 * Nothing reads its members.
 */
public class ProductConfig {
}
