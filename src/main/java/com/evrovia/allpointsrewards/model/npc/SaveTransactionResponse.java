package com.evrovia.allpointsrewards.model.npc;

/**
 * The app never reads this answer.
 */
public class SaveTransactionResponse {
}
