/*
 * One card from the "Card" list of NPCCardListResponse. Gson fills it from JSON, and Android
 * passes it between components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the same ten fields in the same order with matching types, or every later field is read
 * wrongly. CREATOR is what Android uses to rebuild instances from a Parcel.
 */
package com.evrovia.allpointsrewards.model.npc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NPCCard implements Parcelable {

	/**
	 * Android finds this through the public static field named CREATOR. newArray returns an array
	 * of nulls for the caller to fill.
	 */
	public static final Creator<NPCCard> CREATOR = new Creator<NPCCard>() {
		@Override
		public final NPCCard createFromParcel(Parcel in) {
			return new NPCCard(in);
		}

		@Override
		public final NPCCard[] newArray(int size) {
			return new NPCCard[size];
		}
	};
	@SerializedName("Name")
	private String npcCardName;
	@SerializedName("ImageUrl")
	private String npcCardImageUrl;
	@SerializedName("NPCApIUrl")
	private String npcApIUrl;
	@SerializedName("LearnMoreUrl")
	private String learnMoreUrl;
	@SerializedName("MerchantId")
	private String merchantId;
	@SerializedName("APIPassword")
	private String apiPassword;
	@SerializedName("APIUserName")
	private String apiUserName;
	@SerializedName("Email")
	private String email;
	@SerializedName("CardId")
	private int npcCardId;
	/**
	 * A Boolean object rather than boolean so it can stay null when the JSON lacks the key. That
	 * is why it goes through writeValue/readValue instead of a primitive write.
	 */
	@SerializedName("IsNpcLIVE")
	private Boolean iSNpcLIVE;

	/**
	 * The no-argument constructor lets Gson and callers build an empty card and fill it through
	 * setters.
	 */
	public NPCCard() {
	}

	/**
	 * Constructor to use when re-constructing object from parcel. It expects
	 * the order in which we wrote to the parcel.
	 *
	 * @param in The parcel
	 */

	public NPCCard(Parcel in) {
		this.npcCardName = in.readString();
		this.npcCardImageUrl = in.readString();
		this.npcApIUrl = in.readString();
		this.learnMoreUrl = in.readString();
		this.merchantId = in.readString();
		this.apiPassword = in.readString();
		this.apiUserName = in.readString();
		this.email = in.readString();
		this.npcCardId = in.readInt();
		// readValue with a null loader uses the default class loader, which is enough for Boolean;
		// a written null reads back as null.
		this.iSNpcLIVE = (Boolean) in.readValue(null);
	}

	public String getNpcCardName() {
		return npcCardName;
	}

	public void setNpcCardName(String npcCardName) {
		this.npcCardName = npcCardName;
	}

	public String getNpcCardImageUrl() {
		return npcCardImageUrl;
	}

	public void setNpcCardImageUrl(String npcCardImageUrl) {
		this.npcCardImageUrl = npcCardImageUrl;
	}

	public int getNpcCardId() {
		return npcCardId;
	}

	public void setNpcCardId(int npcCardId) {
		this.npcCardId = npcCardId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNpcApIUrl() {
		return npcApIUrl;
	}

	public void setNpcApIUrl(String npcApIUrl) {
		this.npcApIUrl = npcApIUrl;
	}

	public String getApiUserName() {
		return apiUserName;
	}

	public void setApiUserName(String apiUserName) {
		this.apiUserName = apiUserName;
	}

	public String getApiPassword() {
		return apiPassword;
	}

	public void setApiPassword(String apiPassword) {
		this.apiPassword = apiPassword;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getLearnMoreUrl() {
		return learnMoreUrl;
	}

	public void setLearnMoreUrl(String learnMoreUrl) {
		this.learnMoreUrl = learnMoreUrl;
	}

	/**
	 * Returns null when the value was never set, so unboxing it to boolean would throw a
	 * NullPointerException.
	 */
	public Boolean isNpcLIVE() {
		return iSNpcLIVE;
	}

	public void setIsNpcLIVE(Boolean iSNpcLIVE) {
		this.iSNpcLIVE = iSNpcLIVE;
	}

	@Override public int describeContents() {
		// Zero: the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * A new field must be added here and in the Parcel constructor at the same position.
	 */
	@Override public void writeToParcel(Parcel out, int flags) {
		out.writeString(npcCardName);
		out.writeString(npcCardImageUrl);
		out.writeString(npcApIUrl);
		out.writeString(learnMoreUrl);
		out.writeString(merchantId);
		out.writeString(apiPassword);
		out.writeString(apiUserName);
		out.writeString(email);
		out.writeInt(npcCardId);
		out.writeValue(iSNpcLIVE);
	}
}
