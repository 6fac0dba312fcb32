/*
 * Holds one reward's details as Gson parses them from JSON, and carries them between Android
 * components through a Parcel. Gson fills the fields directly, using the key in each
 * @SerializedName, and it builds the object through the no-argument constructor, so the two list
 * fields start as empty lists. The getters and setters only read and store fields. writeToParcel
 * and the Parcel constructor work as a pair: the first writes 38 values in a fixed order and the
 * second reads them back in that same order. CREATOR is the entry point Android uses to reach that
 * constructor. Six fields are outside the pair and do not survive a Parcel round trip.
 */
package com.evrovia.allpointsrewards.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RewardDetails implements Parcelable {

    private static final long serialVersionUID = 1L;
    /**
     * Gson matches each JSON key to the text in the annotation, not to the Java field name. A
     * field can therefore be renamed freely, but the annotation text must stay equal to the
     * incoming key, including its case.
     */
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("ErrorMessage")
    private String errorMessage;
    /**
     * longitude and latitude are doubles, so a JSON object without these keys leaves both at 0.0
     * rather than null.
     */
    @SerializedName("Longitude")
    private double longitude;
    @SerializedName("Latitude")
    private double latitude;
    /**
     * available, claimTime, issued and infoId are ints, so a missing key leaves 0, which cannot be
     * told apart from a real 0.
     */
    @SerializedName("Available")
    private int available;
    @SerializedName("ClaimTime")
    private int claimTime;
    /**
     * dealValue is a float while retailValue and rewardValue are Strings, so dealValue is the only
     * one of the three that can be used in arithmetic without parsing.
     */
    @SerializedName("DealValue")
    private float dealValue;
    @SerializedName("Issued")
    private int issued;
    @SerializedName("MobileCouponContent")
    private String mobileCouponContent;
    /**
     * This field is kept as the raw String from the JSON rather than a boolean, as are pushToPrint
     * and isDiscountable. Callers must interpret the text themselves, and the value is null when
     * the key is absent.
     */
    @SerializedName("IsClaimable")
    private String isClaimable;
    @SerializedName("MoreInfo")
    private String moreInfo;
    @SerializedName("RewardId")
    private String rewardId;
    @SerializedName("RetailValue")
    private String retailValue;
    @SerializedName("RewardTitle")
    private String rewardTitle;
    @SerializedName("RewardImageURL")
    private String rewardImageURL;
    @SerializedName("RewardStatus")
    private String rewardStatus;
    @SerializedName("RewardTagImageURL")
    private String rewardTagImageURL;
    @SerializedName("RewardType")
    private String rewardType;
    @SerializedName("PushToPrint")
    private String pushToPrint;
    @SerializedName("FinePrint")
    private String finePrint;
    /**
     * Gson binds this field only to the exact key RewardStausMessage, so changing the annotation's
     * spelling would leave the field null after parsing.
     */
    @SerializedName("RewardStausMessage")
    private String rewardStausMessage;
    @SerializedName("RewardTypeMessage")
    private String rewardTypeMessage;
    @SerializedName("RewardProgramTagLine")
    private String rewardProgramTagLine;
    @SerializedName("InfoId")
    private int infoId;
    @SerializedName("LoyaltyConsumerId")
    private String loyaltyConsumerId;
    @SerializedName("RewardOffer")
    private String rewardOffer;
    @SerializedName("VariableButtonText")
    private String variableButtonText;
    /**
     * The key IsFeedBackSaved feeds a field named isFeedbackSubmitted. This flag is neither
     * written to nor read from a Parcel, so a copy rebuilt from one always has it false.
     */
    @SerializedName("IsFeedBackSaved")
    private boolean isFeedbackSubmitted;
    @SerializedName("RewardDetailCategories")
    private ArrayList<ProductDetailCategories> rewardDetailCategories = new ArrayList<ProductDetailCategories>();
    @SerializedName("PrintMessage")
    private String printMessage;
    /**
     * This field is bound to the key IsPrinted. Like the feedback flag, it is left out of the
     * Parcel and comes back false.
     */
    @SerializedName("IsPrinted")
    private boolean isDealPrinted;
    /**
     * This is the only instance field without an annotation, so Gson pairs it with a JSON key by
     * its field name under the naming policy of the Gson instance in use. It is also not
     * parcelled, so it is false after a round trip.
     */
    private boolean isGroup;
    @SerializedName("RewardEarnedId")
    private String rewardEarnedId;
    /**
     * This is a boolean bound to OutOfMessageType. Unlike outOfMessage below it, it is not
     * parcelled and reads back false from a Parcel.
     */
    @SerializedName("OutOfMessageType")
    private boolean outOfMessageType;
    /**
     * distance is a String, not a number, so any sorting or comparison by distance needs parsing
     * first.
     */
    @SerializedName("Distance")
    private String distance;
    @SerializedName("OutOfMessage")
    private String outOfMessage;

    /**
     * This list also starts empty, but the Parcel constructor replaces it with the list that
     * readArrayList builds. A rebuilt copy therefore holds a new list, or null if null was
     * written.
     */
    @SerializedName("RewardContents")
    private ArrayList<RewardContents> rewardContentsList = new ArrayList<RewardContents>();

    @SerializedName("RewardValue")
    private String rewardValue;

    @SerializedName("IsDiscountable")
    private String isDiscountable;

    @SerializedName("InfoText")
    private String infoText;

    @SerializedName("HeaderText")
    private String headerText;

    /**
     * placeList has no initializer, so it is null until Gson or a setter assigns it. writeList and
     * readArrayList carry that null through a Parcel unchanged.
     */
    @SerializedName("PlaceList")
    private ArrayList<String> placeList;

    @SerializedName("IsLoyaltyReward")
    private boolean isLoyaltyReward;

    /**
     * The key RewardExpiryDate maps to expirydate, a String kept exactly as given. Together with
     * isLoyaltyReward, this field is not parcelled, so a rebuilt copy has it null.
     */
    @SerializedName("RewardExpiryDate")
    private String expirydate;

    /**
     * Gson uses this no-argument constructor, so the field initializers run and both list fields
     * start empty before any key is applied.
     */
    public RewardDetails() {}

    public boolean isLoyaltyReward() {
        return isLoyaltyReward;
    }

    public void setIsLoyaltyReward(boolean isLoyaltyReward) {
        this.isLoyaltyReward = isLoyaltyReward;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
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

    public String getRewardEarnedId() {
        return rewardEarnedId;
    }

    public void setRewardEarnedId(String rewardEarnedId) {
        this.rewardEarnedId = rewardEarnedId;
    }

    /**
     * This returns the boolean flag bound to OutOfMessageType, not a message; the message text
     * comes from getOutOfMessage.
     */
    public boolean getOutOfMessageType() {
        return outOfMessageType;
    }

    public void setOutOfMessageType(boolean outOfMessageType) {
        this.outOfMessageType = outOfMessageType;
    }

    /**
     * @return the distance
     */
    public String getDistance() {
        return distance;
    }

    /**
     * @param distance the distance to set
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * @return the outOfMessage
     */
    public String getOutOfMessage() {
        return outOfMessage;
    }

    /**
     * @param outOfMessage the outOfMessage to set
     */
    public void setOutOfMessage(String outOfMessage) {
        this.outOfMessage = outOfMessage;
    }

    /**
     * @return the rewardStausMessage
     */
    public String getRewardStausMessage() {
        return rewardStausMessage;
    }

    /**
     * @param rewardStausMessage the rewardStausMessage to set
     */
    public void setRewardStausMessage(String rewardStausMessage) {
        this.rewardStausMessage = rewardStausMessage;
    }

    /**
     * @return the rewardTypeMessage
     */
    public String getRewardTypeMessage() {
        return rewardTypeMessage;
    }

    /**
     * @param rewardTypeMessage the rewardTypeMessage to set
     */
    public void setRewardTypeMessage(String rewardTypeMessage) {
        this.rewardTypeMessage = rewardTypeMessage;
    }

    /**
     * @return the errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode the errorCode to set
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return the errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @param errorMessage the errorMessage to set
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * @return the available
     */
    public int getAvailable() {
        return available;
    }

    /**
     * @param available the available to set
     */
    public void setAvailable(int available) {
        this.available = available;
    }

    /**
     * @return the claimTime
     */
    public int getClaimTime() {
        return claimTime;
    }

    /**
     * @param claimTime the claimTime to set
     */
    public void setClaimTime(int claimTime) {
        this.claimTime = claimTime;
    }

    /**
     * @return the dealValue
     */
    public float getDealValue() {
        return dealValue;
    }

    /**
     * @param dealValue the dealValue to set
     */
    public void setDealValue(float dealValue) {
        this.dealValue = dealValue;
    }

    /**
     * @return the finePrint
     */
    public String getFinePrint() {
        return finePrint;
    }

    /**
     * @param finePrint the finePrint to set
     */
    public void setFinePrint(String finePrint) {
        this.finePrint = finePrint;
    }

    /**
     * @return the issued
     */
    public int getIssued() {
        return issued;
    }

    /**
     * @param issued the issued to set
     */
    public void setIssued(int issued) {
        this.issued = issued;
    }

    /**
     * @return the mobileCouponContent
     */
    public String getMobileCouponContent() {
        return mobileCouponContent;
    }

    /**
     * @param content the mobileCouponContent to set
     */
    public void setMobileCouponContent(String content) {
        this.mobileCouponContent = content;
    }

    /**
     * @return the isClaimable
     */
    public String getIsClaimable() {
        return isClaimable;
    }

    /**
     * @param isClaimable the isClaimable to set
     */
    public void setIsClaimable(String isClaimable) {
        this.isClaimable = isClaimable;
    }

    /**
     * @return the moreInfo
     */
    public String getMoreInfo() {
        return moreInfo;
    }

    /**
     * @param moreInfo the moreInfo to set
     */
    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    /**
     * @return the rewardId
     */
    public String getRewardId() {
        return rewardId;
    }

    /**
     * @param rewardId the rewardId to set
     */
    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    /**
     * @return the retailValue
     */
    public String getRetailValue() {
        return retailValue;
    }

    /**
     * @param retailValue the retailValue to set
     */
    public void setRetailValue(String retailValue) {
        this.retailValue = retailValue;
    }

    /**
     * @return the rewardTitle
     */
    public String getRewardTitle() {
        return rewardTitle;
    }

    /**
     * @param rewardTitle the rewardTitle to set
     */
    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    /**
     * @return the rewardImageURL
     */
    public String getRewardImageURL() {
        return rewardImageURL;
    }

    /**
     * @param rewardImageURL the rewardImageURL to set
     */
    public void setRewardImageURL(String rewardImageURL) {
        this.rewardImageURL = rewardImageURL;
    }

    /**
     * @return the rewardStatus
     */
    public String getRewardStatus() {
        return rewardStatus;
    }

    /**
     * @param rewardStatus the rewardStatus to set
     */
    public void setRewardStatus(String rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    /**
     * @return the rewardTagImageURL
     */
    public String getRewardTagImageURL() {
        return rewardTagImageURL;
    }

    /**
     * @param rewardTagImageURL the rewardTagImageURL to set
     */
    public void setRewardTagImageURL(String rewardTagImageURL) {
        this.rewardTagImageURL = rewardTagImageURL;
    }

    /**
     * @return the pushToPrint
     */
    public String getPushToPrint() {
        return pushToPrint;
    }

    /**
     * @param pushToPrint the pushToPrint to set
     */
    public void setPushToPrint(String pushToPrint) {
        this.pushToPrint = pushToPrint;
    }

    /**
     * @return the rewardProgramTagLine
     */
    public String getRewardProgramTagLine() {
        return rewardProgramTagLine;
    }

    /**
     * @param rewardProgramTagLine the rewardProgramTagLine to set
     */
    public void setRewardProgramTagLine(String rewardProgramTagLine) {
        this.rewardProgramTagLine = rewardProgramTagLine;
    }

    /**
     * @return the infoId
     */
    public int getInfoId() {
        return infoId;
    }

    /**
     * @param infoId the infoId to set
     */
    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    /**
     * @return the rewardOffer
     */
    public String getRewardOffer() {
        return rewardOffer;
    }

    /**
     * @param rewardOffer the rewardOffer to set
     */
    public void setRewardOffer(String rewardOffer) {
        this.rewardOffer = rewardOffer;
    }

    /**
     * @return the rewardType
     */
    public String getRewardType() {
        return rewardType;
    }

    /**
     * @param rewardType the rewardType to set
     */
    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    /**
     * @return the loyaltyConsumerId
     */
    public String getLoyaltyConsumerId() {
        return loyaltyConsumerId;
    }

    /**
     * @param loyaltyConsumerId the loyaltyConsumerId to set
     */
    public void setLoyaltyConsumerId(String loyaltyConsumerId) {
        this.loyaltyConsumerId = loyaltyConsumerId;
    }

    /**
     * @return the variableButtonText
     */
    public String getVariableButtonText() {
        return variableButtonText;
    }

    /**
     * @param variableButtonText the variableButtonText to set
     */
    public void setVariableButtonText(String variableButtonText) {
        this.variableButtonText = variableButtonText;
    }

    public boolean isFeedbackSubmitted() {
        return isFeedbackSubmitted;
    }

    public void setFeedbackSubmitted(boolean isFeedbackSubmitted) {
        this.isFeedbackSubmitted = isFeedbackSubmitted;
    }

    /**
     * @return rewardDetailCategories
     */
    public ArrayList<ProductDetailCategories> getRewardDetailCategories() {
        // This returns the stored list itself, not a copy. Changes made through it show up in this
        // object and in what writeToParcel later writes.
        return rewardDetailCategories;
    }

    /**
     * @param rewardDetailCategories the rewardDetailCategories to set
     */
    public void setRewardDetailCategories(ArrayList<ProductDetailCategories> rewardDetailCategories) {
        // The caller's list is stored by reference, so later changes the caller makes to it show
        // up here too.
        this.rewardDetailCategories = rewardDetailCategories;
    }

    /**
     * @return rewardContentsList
     */
    public ArrayList<RewardContents> getRewardContentsList() {
        // As with the categories, the live list is returned. After a Parcel round trip, it is the
        // list that readArrayList produced.
        return rewardContentsList;
    }

    /**
     * @param rewardContentsList the rewardContentsList to set
     */
    public void setRewardContentsList(ArrayList<RewardContents> rewardContentsList) {
        this.rewardContentsList = rewardContentsList;
    }

    /**
     * @return reward value
     */
    public String getRewardValue() {
        return rewardValue;
    }

    /**
     * @param rewardValue the reward value to set
     */
    public void setRewardValue(String rewardValue) {
        this.rewardValue = rewardValue;
    }

    /**
     * @return the isDiscountable
     */
    public String getIsDiscountable() {
        return isDiscountable;
    }

    /**
     * @param isDiscountable the isDiscountable to set
     */
    public void setIsDiscountable(String isDiscountable) {
        this.isDiscountable = isDiscountable;
    }

    /**
     * @return info text
     */
    public String getInfoText() {
        return infoText;
    }

    /**
     * @param infoText the infoText to set
     */
    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    /**
     * @return header text
     */
    public String getHeaderText() {
        return headerText;
    }

    /**
     * @param headerText the headerText to set
     */
    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /**
     * @return place data list
     */
    public ArrayList<String> getPlaceList() {
        // This can return null, because placeList has no default value.
        return placeList;
    }

    /**
     * @param placeList the placeList to set
     */
    public void setPlaceList(ArrayList<String> placeList) {
        this.placeList = placeList;
    }

    @Override
    public String toString() {
        // The output includes 21 fields and none of the lists. rewardOffer is printed under the
        // label displayName and rewardTitle under rewardName, so the printed labels do not always
        // match the field names.
        return "Reward [errorCode=" + this.errorCode + ", errorMessage=" + this.errorMessage + ", longitude=" + this.longitude
                + " infoId=" + this.infoId + ", latitude=" + this.latitude + ", available=" + this.available + ", claimTime=" + this.claimTime
                + ", dealValue=" + this.dealValue + ", displayName=" + this.rewardOffer + ", finePrint=" + this.finePrint + ", issued="
                + this.issued + ", mobileCouponContent=" + this.mobileCouponContent + ", isClaimable=" + this.isClaimable
                + ", moreInfo=" + this.moreInfo + ", rewardId=" + this.rewardId + ", retailValue=" + this.retailValue
                + ", rewardName=" + this.rewardTitle + ", rewardImageURL=" + this.rewardImageURL + ", rewardStatus=" + this.rewardStatus
                + ", rewardTagImageURL=" + this.rewardTagImageURL + ", rewardType=" + this.rewardType + "]";
    }

    /**
     * const for parcelable
     */
    public static final Creator<RewardDetails> CREATOR = new Creator<RewardDetails>() {
        // Android calls this with a Parcel positioned at this object's data; all the reading
        // happens in the Parcel constructor.
        @Override
        public RewardDetails createFromParcel(Parcel source) {
            return new RewardDetails(source);
        }

        @Override
        public RewardDetails[] newArray(int size) {
            // This returns an array of the requested size with every slot null, for the caller to
            // fill.
            return new RewardDetails[size];
        }

    };

    /**
     * constructor for parcelable; reads in the same order as writeToParcel
     */
    public RewardDetails(Parcel in) {
        // A Parcel holds only values, with no field names, so each read takes whatever value comes
        // next. For example, if writeToParcel gained a writeString after dealValue without a
        // matching read here, that string would land in distance and every later field would shift
        // by one. Each read type must also match its write: readInt for writeInt, readDouble for
        // writeDouble.
        this.available = in.readInt();
        this.claimTime = in.readInt();
        this.dealValue = in.readFloat();
        this.distance = in.readString();
        this.errorCode = in.readString();
        this.errorMessage = in.readString();
        this.infoId = in.readInt();
        this.isClaimable = in.readString();
        this.issued = in.readInt();
        // longitude is read before latitude because it is written first. Swapping only one side
        // would exchange the coordinates without any error.
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.mobileCouponContent = in.readString();
        this.moreInfo = in.readString();
        this.outOfMessage = in.readString();
        this.pushToPrint = in.readString();
        this.retailValue = in.readString();
        this.rewardId = in.readString();
        this.rewardImageURL = in.readString();
        this.rewardTitle = in.readString();
        this.rewardOffer = in.readString();
        this.finePrint = in.readString();
        this.rewardProgramTagLine = in.readString();
        this.rewardStatus = in.readString();
        this.rewardStausMessage = in.readString();
        this.rewardTagImageURL = in.readString();
        this.rewardType = in.readString();
        this.rewardTypeMessage = in.readString();
        this.loyaltyConsumerId = in.readString();
        this.rewardValue = in.readString();
        this.variableButtonText = in.readString();
        // This fills the list created by the field initializer instead of assigning a new one,
        // building each element with ProductDetailCategories.CREATOR.
        in.readTypedList(rewardDetailCategories, ProductDetailCategories.CREATOR);
        this.printMessage = in.readString();
        this.rewardEarnedId = in.readString();
        // readArrayList rebuilds each element using RewardContents's class loader, matching the
        // writeList call on the write side. The result replaces the initial empty list.
        this.rewardContentsList = in.readArrayList(RewardContents.class.getClassLoader());
        this.isDiscountable = in.readString();
        this.infoText = in.readString();
        this.headerText = in.readString();
        // This is the last read, mirroring the last write; String's class loader is passed so the
        // list elements can be unmarshalled.
        this.placeList = in.readArrayList(String.class.getClassLoader());
    }

    /* (non-Javadoc)
         * @see android.os.Parcelable#describeContents()
         */
    @Override
    public int describeContents() {
        // Returning 0 means the written data holds no file descriptors that need special handling.
        return 0;
    }

    /* (non-Javadoc)
         * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
         */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This method writes 38 values. The six fields isFeedbackSubmitted, isDealPrinted,
        // isGroup, outOfMessageType, isLoyaltyReward and expirydate are not among them. Any new
        // field has to be added here and in the Parcel constructor at the same position.
        dest.writeInt(available);
        dest.writeInt(claimTime);
        dest.writeFloat(dealValue);
        dest.writeString(distance);
        dest.writeString(errorCode);
        dest.writeString(errorMessage);
        dest.writeInt(infoId);
        dest.writeString(isClaimable);
        dest.writeInt(issued);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(mobileCouponContent);
        dest.writeString(moreInfo);
        dest.writeString(outOfMessage);
        dest.writeString(pushToPrint);
        dest.writeString(retailValue);
        dest.writeString(rewardId);
        dest.writeString(rewardImageURL);
        dest.writeString(rewardTitle);
        dest.writeString(rewardOffer);
        dest.writeString(finePrint);
        dest.writeString(rewardProgramTagLine);
        dest.writeString(rewardStatus);
        dest.writeString(rewardStausMessage);
        dest.writeString(rewardTagImageURL);
        dest.writeString(rewardType);
        dest.writeString(rewardTypeMessage);
        dest.writeString(loyaltyConsumerId);
        dest.writeString(rewardValue);
        dest.writeString(variableButtonText);
        // writeTypedList stores only the element data, not class names. The reader must therefore
        // know the element type, which is why the constructor passes
        // ProductDetailCategories.CREATOR.
        dest.writeTypedList(rewardDetailCategories);
        dest.writeString(printMessage);
        dest.writeString(rewardEarnedId);
        // writeList records each element together with its type, so the constructor can rebuild
        // the elements with only a class loader and no CREATOR.
        dest.writeList(rewardContentsList);
        dest.writeString(isDiscountable);
        dest.writeString(infoText);
        dest.writeString(headerText);
        // A null placeList is written as a null marker and read back as null.
        dest.writeList(placeList);
    }
}
