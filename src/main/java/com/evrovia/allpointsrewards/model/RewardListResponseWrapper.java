/*
 * Extends RewardListResponse with one private int field, id.
 */
package com.evrovia.allpointsrewards.model;

public class RewardListResponseWrapper extends RewardListResponse {

    private int id;

}
