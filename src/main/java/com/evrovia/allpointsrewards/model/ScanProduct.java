/*
 * Holds a scanned product's code, name, size and barcode image URL. Gson fills it, and it is
 * carried between screens as a Parcelable using a four-string parcel layout.
 */
package com.evrovia.allpointsrewards.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A scanned product, passed to PlaceLinkProductScreen in the "scanProductList" extra.
 */
public class ScanProduct implements Parcelable {

	@SerializedName(value = "ProductCode")
	private String productCode;
	@SerializedName(value = "ProductName")
	private String productName;
	@SerializedName(value = "Size")
	private String size;
	@SerializedName(value = "BarcodeImageURL")
	private String barcodeImageURL;

	public String getProductCode() {
		return productCode;
	}

	public String getProductName() {
		return productName;
	}

	public String getSize() {
		return size;
	}

	public String getBarcodeImageURL() {
		return barcodeImageURL;
	}

	/**
	 * Empty constructor for creating an instance outside a parcel.
	 */
	public ScanProduct() {
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public ScanProduct(Parcel in) {
		productCode = in.readString();
		productName = in.readString();
		size = in.readString();
		barcodeImageURL = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is productCode, productName, size, barcodeImageURL. The Parcel
		// constructor must read in the same order, or values land in the wrong fields.
		dest.writeString(productCode);
		dest.writeString(productName);
		dest.writeString(size);
		dest.writeString(barcodeImageURL);
	}

	/**
	 * Parcelable requires this static field. It rebuilds a product from a parcel and allocates
	 * arrays when a list of products is read.
	 */
	public static final Parcelable.Creator<ScanProduct> CREATOR = new Parcelable.Creator<ScanProduct>() {
		@Override
		public ScanProduct createFromParcel(Parcel in) {
			return new ScanProduct(in);
		}

		@Override
		public ScanProduct[] newArray(int size) {
			return new ScanProduct[size];
		}
	};
}
