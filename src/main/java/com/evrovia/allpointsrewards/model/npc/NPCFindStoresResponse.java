/*
 * Gson target for the store-search reply: an NPCError under "Error" and a list of
 * MPayStoreLocation under "Stores".
 */
package com.evrovia.allpointsrewards.model.npc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NPCFindStoresResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("Error")
    private NPCError npcError;

    @SerializedName("Stores")
    private ArrayList<MPayStoreLocation> mPayStoreLocations;

    public NPCError getNpcError() {
        return npcError;
    }

    public void setNpcError(NPCError npcError) {
        this.npcError = npcError;
    }

    /**
     * Returns the list itself, not a copy; it is null when the JSON had no "Stores" key.
     */
    public ArrayList<MPayStoreLocation> getmPayStoreLocations() {
        return mPayStoreLocations;
    }

    public void setmPayStoreLocations(ArrayList<MPayStoreLocation> mPayStoreLocations) {
        this.mPayStoreLocations = mPayStoreLocations;
    }

}
