/*
 * Parcelable holding a single int, the payment location id that Gson parses from
 * PaymentLocationId.
 */
package com.evrovia.allpointsrewards.model.npc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Where a place takes mobile payment: 1 at the pump, 2 in the store.
 */
public class PaymentLocation implements Parcelable {

	@SerializedName(value = "PaymentLocationId")
	private int paymentLocationId;

	public int getPaymentLocationId() {
		return paymentLocationId;
	}

	public PaymentLocation() {
	}

	/**
	 * Reads the one int that writeToParcel writes. An id missing from the JSON arrives here as 0,
	 * which is neither 1 nor 2.
	 */
	public PaymentLocation(Parcel in) {
		paymentLocationId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(paymentLocationId);
	}

	/**
	 * Parcelable requires this static field. It rebuilds instances from a parcel and allocates
	 * arrays when a list of locations is read.
	 */
	public static final Creator<PaymentLocation> CREATOR = new Creator<PaymentLocation>() {
		@Override
		public PaymentLocation createFromParcel(Parcel in) {
			return new PaymentLocation(in);
		}

		@Override
		public PaymentLocation[] newArray(int size) {
			return new PaymentLocation[size];
		}
	};
}
