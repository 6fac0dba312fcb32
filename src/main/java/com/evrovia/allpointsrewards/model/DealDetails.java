/*
 * Holds one deal as it arrives in JSON and as it is passed between Android components. Gson fills
 * the fields by the key in each SerializedName annotation. Most fields also travel through a
 * Parcel: writeToParcel flattens them, and the platform rebuilds an instance through CREATOR,
 * which calls the Parcel constructor. That path works only while writeToParcel and the constructor
 * handle the same fields, in the same order, with matching read and write types, so a change to
 * one must be copied into the other. The getters and setters pass values through unchecked.
 */
package com.evrovia.allpointsrewards.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DealDetails implements Parcelable {
	private static final long serialVersionUID = 1L;
	@SerializedName("DealId")
	private String dealId;
	@SerializedName("DealName")
	private String dealName;
	@SerializedName("DisplayName")
	private String displayName;
	@SerializedName("ImageUrl")
	private String imageUrl;
	@SerializedName("FeatureBox")
	private String featureBox;
	@SerializedName("MobileCouponContent")
	private String mobileCouponContent;
	@SerializedName("PartnerName")
	private String partnerName;
	@SerializedName("PartnerCouponCode")
	private String partnerCouponCode;
	@SerializedName("FinePrint")
	private String finePrint;

	/**
	 * available, claimTime and issued are primitive ints, so they hold 0 when no value is
	 * supplied, and 0 cannot be told apart from a missing value.
	 */
	@SerializedName("Available")
	private int available;
	@SerializedName("ClaimTime")
	private int claimTime;
	@SerializedName("Issued")
	private int issued;
	/**
	 * retailValue is a float while dealValue beside it is text; in a Parcel, retailValue goes
	 * through writeFloat and readFloat.
	 */
	@SerializedName("RetailValue")
	private float retailValue;
	@SerializedName("DealValue")
	private String dealValue;
	@SerializedName("MoreInfo")
	private String moreInfo;
	@SerializedName("ErrorCode")
	private String errorCode;
	@SerializedName("ErrorMessage")
	private String errorMessage;

	/**
	 * Latitude and longitude are doubles that default to 0.0, so a deal with no coordinates reads
	 * as 0.0, 0.0 unless the caller checks for it separately.
	 */
	@SerializedName("Latitude")
	private double latitude;
	@SerializedName("Longitude")
	private double longitude;

	/**
	 * These flags are Strings rather than booleans, so callers compare text, and each flag is null
	 * when the JSON gives no value for it.
	 */
	@SerializedName("IsMobileCoupon")
	private String isMobileCoupon;
	@SerializedName("IsClaimable")
	private String isClaimable;
	@SerializedName("IsFeaturedDeal")
	private String isFeaturedDeal;
	@SerializedName("PartnerRetailerName")
	private String partnerRetailerName;
	@SerializedName("PartnerDealUrl")
	private String partnerDealUrl;
	@SerializedName("PushToPrint")
	private String pushToPrint;
	@SerializedName("IsDiscountable")
	private String isDiscountable;
	@SerializedName("IsFavorite")
	private String isFavorite;
	@SerializedName("SavedDeal")
	private String savedDeal;

	@SerializedName("LoginRequired")
	private String loginRequired;
	@SerializedName("LoginMessage")
	private String loginMessage;

	@SerializedName("VariableButtonText")
	private String variableButtonText;
	/**
	 * The JSON key IsFeedBackSaved differs from the field name isFeedbackSubmitted, so match
	 * server payloads by the key, not the field.
	 */
	@SerializedName("IsFeedBackSaved")
	private boolean isFeedbackSubmitted;

	@SerializedName("HeaderText")
	private String headerText;
	@SerializedName("InfoText")
	private String infoText;

	@SerializedName("Distance")
	private String distance;

	/**
	 * Both lists start empty rather than null; the Parcel constructor relies on
	 * dealDetailCategories already existing, because readTypedList fills the list it is given.
	 */
	@SerializedName("DealDetailCategories")
	private ArrayList<ProductDetailCategories> dealDetailCategories = new ArrayList<ProductDetailCategories>();
	@SerializedName("DealContents")
	private ArrayList<RewardContents> dealContents = new ArrayList<RewardContents>();

	@SerializedName("PrintMessage")
	private String printMessage;
	@SerializedName("IsPrinted")
	private boolean isDealPrinted;
	@SerializedName("DealType")
	private String dealType;

	/**
	 * Field initializers run before this body, so dealDetailCategories is already an empty list
	 * here. Each read must match the write at the same position in writeToParcel: nine strings,
	 * from dealId to finePrint, then three ints and a float. If one read is moved, every read
	 * after it lands on the wrong bytes.
	 */
	public DealDetails(Parcel in) {
		dealId = in.readString();
		dealName = in.readString();
		displayName = in.readString();
		imageUrl = in.readString();
		featureBox = in.readString();
		mobileCouponContent = in.readString();
		partnerName = in.readString();
		partnerCouponCode = in.readString();
		finePrint = in.readString();

		available = in.readInt();
		claimTime = in.readInt();
		issued = in.readInt();
		retailValue = in.readFloat();
		dealValue = in.readString();
		moreInfo = in.readString();
		errorCode = in.readString();
		errorMessage = in.readString();

		latitude = in.readDouble();
		longitude = in.readDouble();
		isMobileCoupon = in.readString();
		isClaimable = in.readString();
		isFeaturedDeal = in.readString();
		partnerRetailerName = in.readString();
		partnerDealUrl = in.readString();

		pushToPrint = in.readString();
		isDiscountable = in.readString();
		isFavorite = in.readString();
		savedDeal = in.readString();
		loginRequired = in.readString();
		loginMessage = in.readString();
		variableButtonText = in.readString();
		headerText = in.readString();
		infoText = in.readString();
		distance = in.readString();
		in.readTypedList(dealDetailCategories, ProductDetailCategories.CREATOR);
		dealContents = in.readArrayList(RewardContents.class.getClassLoader());
		// printMessage is the last value both written and read, so a new Parcel field goes after
		// it on both sides.
		printMessage = in.readString();
	}

	public String getDealType() {
		return dealType;
	}

	public void setDealType(String dealType) {
		this.dealType = dealType;
	}

	public String getPrintMessage() {
		return printMessage;
	}

	public void setPrintMessage(String printMessage) {
		this.printMessage = printMessage;
	}

	public boolean isDealPrinted() {
		return isDealPrinted;
	}

	public void setDealPrinted(boolean isDealPrinted) {
		this.isDealPrinted = isDealPrinted;
	}

	public String getDealId() {
		return dealId;
	}

	public void setDealId(String dealId) {
		this.dealId = dealId;
	}

	public String getDealName() {
		return dealName;
	}

	public void setDealName(String dealName) {
		this.dealName = dealName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getFeatureBox() {
		return featureBox;
	}

	public void setFeatureBox(String featureBox) {
		this.featureBox = featureBox;
	}

	public String getMobileCouponContent() {
		return mobileCouponContent;
	}

	public void setMobileCouponContent(String mobileCouponContent) {
		this.mobileCouponContent = mobileCouponContent;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getPartnerCouponCode() {
		return partnerCouponCode;
	}

	public void setPartnerCouponCode(String partnerCouponCode) {
		this.partnerCouponCode = partnerCouponCode;
	}

	public String getFinePrint() {
		return finePrint;
	}

	public void setFinePrint(String finePrint) {
		this.finePrint = finePrint;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public int getClaimTime() {
		return claimTime;
	}

	public void setClaimTime(int claimTime) {
		this.claimTime = claimTime;
	}

	public int getIssued() {
		return issued;
	}

	public void setIssued(int issued) {
		this.issued = issued;
	}

	public float getRetailValue() {
		return retailValue;
	}

	public void setRetailValue(float retailValue) {
		this.retailValue = retailValue;
	}

	public String getDealValue() {
		return dealValue;
	}

	public void setDealValue(String dealValue) {
		this.dealValue = dealValue;
	}

	public String getMoreInfo() {
		return moreInfo;
	}

	public void setMoreInfo(String moreInfo) {
		this.moreInfo = moreInfo;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getIsMobileCoupon() {
		return isMobileCoupon;
	}

	public void setIsMobileCoupon(String isMobileCoupon) {
		this.isMobileCoupon = isMobileCoupon;
	}

	public String getIsClaimable() {
		return isClaimable;
	}

	public void setIsClaimable(String isClaimable) {
		this.isClaimable = isClaimable;
	}

	public String getIsFeaturedDeal() {
		return isFeaturedDeal;
	}

	public void setIsFeaturedDeal(String isFeaturedDeal) {
		this.isFeaturedDeal = isFeaturedDeal;
	}

	public String getPartnerRetailerName() {
		return partnerRetailerName;
	}

	public void setPartnerRetailerName(String partnerRetailerName) {
		this.partnerRetailerName = partnerRetailerName;
	}

	public String getPushToPrint() {
		return pushToPrint;
	}

	public void setPushToPrint(String pushToPrint) {
		this.pushToPrint = pushToPrint;
	}

	public String getPartnerDealUrl() {
		return partnerDealUrl;
	}

	public void setPartnerDealUrl(String partnerDealUrl) {
		this.partnerDealUrl = partnerDealUrl;
	}

	public String getIsDiscountable() {
		return isDiscountable;
	}

	public void setIsDiscountable(String isDiscountable) {
		this.isDiscountable = isDiscountable;
	}

	public String getLoginRequired() {
		return loginRequired;
	}

	public void setLoginRequired(String loginRequired) {
		this.loginRequired = loginRequired;
	}

	public String getLoginMessage() {
		return loginMessage;
	}

	public void setLoginMessage(String loginMessage) {
		this.loginMessage = loginMessage;
	}

	public String getVariableButtonText() {
		return variableButtonText;
	}

	public void setVariableButtonText(String variableButtonText) {
		this.variableButtonText = variableButtonText;
	}

	public boolean isFeedbackSubmitted() {
		return isFeedbackSubmitted;
	}

	public void setFeedbackSubmitted(boolean isFeedbackSubmitted) {
		this.isFeedbackSubmitted = isFeedbackSubmitted;
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public String getInfoText() {
		return infoText;
	}

	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getSavedDeal() {
		return savedDeal;
	}

	public void setSavedDeal(String savedDeal) {
		this.savedDeal = savedDeal;
	}

	/**
	 * Returns the live list rather than a copy, so callers that add to or remove from it change
	 * this deal.
	 */
	public ArrayList<ProductDetailCategories> getDealDetailCategories() {
		return dealDetailCategories;
	}

	/**
	 * Stores the caller's list reference itself, so later edits to that list show through this
	 * object and through the next writeToParcel.
	 */
	public void setDealDetailCategories(ArrayList<ProductDetailCategories> dealDetailCategories) {
		this.dealDetailCategories = dealDetailCategories;
	}

	public ArrayList<RewardContents> getDealContents() {
		return dealContents;
	}

	/**
	 * Like setDealDetailCategories, this keeps the given reference rather than copying its
	 * elements.
	 */
	public void setDealContents(ArrayList<RewardContents> dealContents) {
		this.dealContents = dealContents;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Concatenation prints null fields as the text "null". Only the 23 fields up to
	 * partnerRetailerName appear; the lists and later fields are not printed.
	 */
	@Override
	public String toString() {
		return "DealDetails [dealId=" + dealId + ", dealName=" + dealName + ", displayName=" + displayName + ", imageUrl=" + imageUrl + ", featureBox="
				+ featureBox + ", mobileCouponContent=" + mobileCouponContent + ", partnerName=" + partnerName + ", partnerCouponCode=" + partnerCouponCode
				+ ", finePrint=" + finePrint + ", available=" + available + ", claimTime=" + claimTime + ", issued=" + issued + ", retailValue="
				+ retailValue + ", dealValue=" + dealValue + ", moreInfo=" + moreInfo + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage
				+ ", longitude=" + longitude + ", latitude=" + latitude + ", isMobileCoupon=" + isMobileCoupon + ", isClaimable=" + isClaimable
				+ ", isFeaturedDeal=" + isFeaturedDeal + ", partnerRetailerName=" + partnerRetailerName + "]";
	}

	/**
	 * Returning 0 tells the platform that the flattened form contains no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The platform finds this creator by its name CREATOR, so the field must stay public, static
	 * and named exactly this. For example, newArray(3) returns an array of three null slots for
	 * the platform to fill.
	 */
	public static final Parcelable.Creator<DealDetails> CREATOR = new Parcelable.Creator<DealDetails>() {
		public final DealDetails createFromParcel(Parcel in) {
			return new DealDetails(in);
		}

		public final DealDetails[] newArray(int size) {
			return new DealDetails[size];
		}
	};

	/**
	 * The flags argument is not used; the method writes values in a fixed order, and the
	 * constructor above must read them back in that same order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(dealId);
		out.writeString(dealName);
		out.writeString(displayName);
		out.writeString(imageUrl);
		out.writeString(featureBox);
		out.writeString(mobileCouponContent);
		out.writeString(partnerName);
		out.writeString(partnerCouponCode);
		out.writeString(finePrint);

		out.writeInt(available);
		out.writeInt(claimTime);
		out.writeInt(issued);
		out.writeFloat(retailValue);
		out.writeString(dealValue);
		out.writeString(moreInfo);
		out.writeString(errorCode);
		out.writeString(errorMessage);
		out.writeDouble(latitude);
		out.writeDouble(longitude);

		out.writeString(isMobileCoupon);
		out.writeString(isClaimable);
		out.writeString(isFeaturedDeal);
		out.writeString(partnerRetailerName);
		out.writeString(partnerDealUrl);

		out.writeString(pushToPrint);
		out.writeString(isDiscountable);
		out.writeString(isFavorite);
		out.writeString(savedDeal);
		out.writeString(loginRequired);
		out.writeString(loginMessage);
		out.writeString(variableButtonText);
		out.writeString(headerText);
		out.writeString(infoText);
		out.writeString(distance);
		// writeTypedList writes a count and then each element through its own writeToParcel,
		// without class names, which is why the reading side supplies
		// ProductDetailCategories.CREATOR.
		out.writeTypedList(dealDetailCategories);
		// writeList writes each element together with its type information, which is why
		// readArrayList needs a class loader to rebuild the elements.
		out.writeList(dealContents);
		out.writeString(printMessage);
	}
}
