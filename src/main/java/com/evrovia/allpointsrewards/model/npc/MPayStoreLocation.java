/*
 * Serializable type with no fields; only its stream version is declared.
 */
package com.evrovia.allpointsrewards.model.npc;

import java.io.Serializable;

/**
 * Nothing reads its members.
 */
public class MPayStoreLocation implements Serializable {

	private static final long serialVersionUID = 1L;
}
