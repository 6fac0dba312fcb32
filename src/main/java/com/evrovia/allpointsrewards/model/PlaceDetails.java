/*
 * Holds one place's details as a JSON service sends them and carries them between Android
 * components. Gson fills each field from the capitalized key in its @SerializedName, and the
 * shared location fields (addresses, coordinates, placeID, city, state and others) come from
 * PMPlaceDetails. The Parcel constructor and writeToParcel move the fields in one fixed order, and
 * CREATOR lets Android, and PlacesResponse for its list of places, rebuild instances from a
 * Parcel. Equality and hash codes rest on placeID alone, so two objects from separate calls count
 * as one place when their IDs match.
 */
package com.evrovia.allpointsrewards.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.allpointsrewards.model.npc.NPCCard;
import com.evrovia.allpointsrewards.model.npc.PaymentLocation;

import java.util.ArrayList;

public class PlaceDetails extends PMPlaceDetails {

    @SerializedName("StoreId")
    private String storeID;

    @SerializedName("CategoryId")
    private String categoryId;

    @SerializedName("CategoryName")
    private String categoryName;

    @SerializedName("CellNumber")
    private String cellNumber;

    @SerializedName("VendorName")
    private String vendorName;

    /**
     * Yes/no values such as this one, isFavorite, checkinEnabled, rewardsAvailable and
     * dealsAvailable are kept as the text the service sends, so callers compare strings rather
     * than test booleans; isFeedbackSubmitted is the only real boolean flag.
     */
    @SerializedName("IsOtherVendor")
    private String isOtherVendor;

    @SerializedName("Phone")
    private String phone;

    @SerializedName("Rating")
    private String rating;

    @SerializedName("LoyaltyImageUrl")
    private String loyaltyImageUrl;

    @SerializedName("MapImageUrl")
    private String mapImageUrl;

    @SerializedName("TagImageUrl")
    private String tagImageUrl;

    /**
     * avgRating and userRating are floats while rating is text.
     */
    @SerializedName("AvgRating")
    private float avgRating;

    @SerializedName("GooglePlaceId")
    private String googlePlaceId;

    @SerializedName("GooglePlaceReferenceId")
    private String googlePlaceReferenceId;

    @SerializedName("FeedbackEmail")
    private String feedbackEmail;

    /**
     * Kept as text even though it is a distance, so a caller has to parse it before doing
     * arithmetic with it.
     */
    @SerializedName("LocationRadiusFeet")
    private String locationRadiusFeet;

    @SerializedName("UserRating")
    private float userRating;

    /**
     * Stays 0 when the reply has no WaitSecondsToCheckin key, because Gson leaves fields it finds
     * no key for at their Java defaults.
     */
    @SerializedName("WaitSecondsToCheckin")
    private int waitSecondsToCheckin;

    /**
     * May be null after parsing; getIsFavorite hides that by reporting "false".
     */
    @SerializedName("IsFavorite")
    private String isFavorite;

    @SerializedName("CheckinEnabled")
    private String checkinEnabled;

    @SerializedName("GooglePlaceUrl")
    private String googlePlaceUrl;

    @SerializedName("Information")
    private String information;

    @SerializedName("RewardsAvailable")
    private String rewardsAvailable;

    @SerializedName("DealsAvailable")
    private String dealsAvailable;

    @SerializedName("DealIconImageUrl")
    private String dealIconImageUrl;

    @SerializedName("RewardIconImageUrl")
    private String rewardIconImageUrl;

    /**
     * The field name differs from the wire key IsFeedBackSaved, and only the annotation decides
     * which key Gson reads, so renaming the field leaves parsing unchanged. The Parcel methods do
     * not carry this value, so it comes back false after a round trip.
     */
    @SerializedName("IsFeedBackSaved")
    private boolean isFeedbackSubmitted;

    /**
     * The capitalized field name is matched by the setter, which assigns without this. The Parcel
     * methods do not carry it, so it comes back null after a round trip.
     */
    @SerializedName("IsDeviceWithinStoreRadius")
    private String IsDeviceWithinStoreRadius;

    /**
     * These lists start empty because the Parcel constructor fills them in place with
     * readTypedList and readStringList. Field initializers run before any constructor body, so the
     * lists already exist when the reads happen.
     */
    @SerializedName("PlaceDetailCategories")
    private ArrayList<PlaceDetailCategories> placeDetailCategories = new ArrayList<PlaceDetailCategories>();

    @SerializedName("OtherIcons")
    private ArrayList<String> otherIcons = new ArrayList<String>();

    @SerializedName("PaymentLocation")
    private ArrayList<PaymentLocation> paymentLocations = new ArrayList<PaymentLocation>();

    /**
     * The wire key is Card while the field and accessors use the name npcCards.
     */
    @SerializedName("Card")
    private ArrayList<NPCCard> npcCards = new ArrayList<NPCCard>();

    /**
     * Returns the live list, so changes the caller makes also show up in this object and in what
     * writeToParcel writes.
     */
    public ArrayList<PaymentLocation> getPaymentLocations() {
        return paymentLocations;
    }

    public void setPaymentLocations(ArrayList<PaymentLocation> paymentLocations) {
        this.paymentLocations = paymentLocations;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getIsOtherVendor() {
        return isOtherVendor;
    }

    public void setIsOtherVendor(String isOtherVendor) {
        this.isOtherVendor = isOtherVendor;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getLoyaltyImageUrl() {
        return loyaltyImageUrl;
    }

    public void setLoyaltyImageUrl(String loyaltyImageUrl) {
        this.loyaltyImageUrl = loyaltyImageUrl;
    }

    public String getMapImageUrl() {
        return mapImageUrl;
    }

    public void setMapImageUrl(String mapImageUrl) {
        this.mapImageUrl = mapImageUrl;
    }

    public String getTagImageUrl() {
        return tagImageUrl;
    }

    public void setTagImageUrl(String tagImageUrl) {
        this.tagImageUrl = tagImageUrl;
    }

    public float getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(float avgRating) {
        this.avgRating = avgRating;
    }

    public String getGooglePlaceId() {
        return googlePlaceId;
    }

    public void setGooglePlaceId(String googlePlaceId) {
        this.googlePlaceId = googlePlaceId;
    }

    public String getGooglePlaceReferenceId() {
        return googlePlaceReferenceId;
    }

    public void setGooglePlaceReferenceId(String googlePlaceReferenceId) {
        this.googlePlaceReferenceId = googlePlaceReferenceId;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public void setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
    }

    public String getLocationRadiusFeet() {
        return locationRadiusFeet;
    }

    public void setLocationRadiusFeet(String locationRadiusFeet) {
        this.locationRadiusFeet = locationRadiusFeet;
    }

    public float getUserRating() {
        return userRating;
    }

    public void setUserRating(float userRating) {
        this.userRating = userRating;
    }

    public int getWaitSecondsToCheckin() {
        return waitSecondsToCheckin;
    }

    public void setWaitSecondsToCheckin(int waitSecondsToCheckin) {
        this.waitSecondsToCheckin = waitSecondsToCheckin;
    }

    /**
     * Falls back to the text "false" when the service sent no value. For example, a reply without
     * IsFavorite gives "false" here, while one with "true" gives "true".
     */
    public String getIsFavorite() {
        if (isFavorite != null) {
            return isFavorite;
        }
        return "false";
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getCheckinEnabled() {
        return checkinEnabled;
    }

    public void setCheckinEnabled(String checkinEnabled) {
        this.checkinEnabled = checkinEnabled;
    }

    public String getGooglePlaceUrl() {
        return googlePlaceUrl;
    }

    public void setGooglePlaceUrl(String googlePlaceUrl) {
        this.googlePlaceUrl = googlePlaceUrl;
    }

    public String getRewardsAvailable() {
        return rewardsAvailable;
    }

    public void setRewardsAvailable(String rewardsAvailable) {
        this.rewardsAvailable = rewardsAvailable;
    }

    public String getDealsAvailable() {
        return dealsAvailable;
    }

    public void setDealsAvailable(String dealsAvailable) {
        this.dealsAvailable = dealsAvailable;
    }

    public ArrayList<PlaceDetailCategories> getPlaceDetailCategories() {
        return placeDetailCategories;
    }

    public void setPlaceDetailCategories(ArrayList<PlaceDetailCategories> placeDetailCategories) {
        this.placeDetailCategories = placeDetailCategories;
    }

    public String getDealIconImageUrl() {
        return dealIconImageUrl;
    }

    public void setDealIconImageUrl(String dealIconImageUrl) {
        this.dealIconImageUrl = dealIconImageUrl;
    }

    public String getRewardIconImageUrl() {
        return rewardIconImageUrl;
    }

    public void setRewardIconImageUrl(String rewardIconImageUrl) {
        this.rewardIconImageUrl = rewardIconImageUrl;
    }

    public ArrayList<String> getOtherIcons() {
        return otherIcons;
    }

    public void setOtherIcons(ArrayList<String> otherIcons) {
        this.otherIcons = otherIcons;
    }

    public boolean isFeedbackSubmitted() {
        return isFeedbackSubmitted;
    }

    /**
     * The setter's name drops the "is", while the getter keeps it in isFeedbackSubmitted().
     */
    public void setFeedbackSubmitted(boolean isFeedbackSubmitted) {
        this.isFeedbackSubmitted = isFeedbackSubmitted;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public ArrayList<NPCCard> getNpcCards() {
        return npcCards;
    }

    public void setNpcCards(ArrayList<NPCCard> npcCards) {
        this.npcCards = npcCards;
    }

    public String getIsDeviceWithinStoreRadius() {
        return IsDeviceWithinStoreRadius;
    }

    public void setIsDeviceWithinStoreRadius(String isDeviceWithinStoreRadius) {
        IsDeviceWithinStoreRadius = isDeviceWithinStoreRadius;
    }

    /**
     * This method is for comparing two PlaceDetails objects
     *
     * @return true if PlaceId of two objects are same false otherwise
     */
    @Override
    public boolean equals(Object object) {
        // A null argument is never equal. Any other argument is compared on placeID alone, so two
        // objects whose other fields differ are still equal when their IDs match.
        if (null != object) {
            PlaceDetails placeDetails = (PlaceDetails) object;
            // placeID is an inherited field read directly on this object, and through the getter
            // on the other one.
            return placeID.equals(placeDetails.getPlaceID());
        } else {
            return false;
        }
    }

    /**
     * Gson can build instances through this constructor, so fields missing from the reply keep
     * their defaults and the lists start empty.
     */
    public PlaceDetails() {
        placeDetailCategories = new ArrayList<PlaceDetailCategories>();
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so swapping two readString calls silently swaps the two values, and reading a float
     * where a string was written misaligns every read after it.
     */
    public PlaceDetails(Parcel in) {
        errorCode = in.readString();
        errorMessage = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        avgRating = in.readFloat();
        categoryId = in.readString();
        categoryName = in.readString();
        cellNumber = in.readString();
        checkinEnabled = in.readString();
        city = in.readString();
        country = in.readString();
        feedbackEmail = in.readString();
        googlePlaceId = in.readString();
        googlePlaceReferenceId = in.readString();
        imageName = in.readString();
        isFavorite = in.readString();
        // latitude and longitude are read as doubles and sit between isFavorite and
        // locationRadiusFeet on both sides of the Parcel.
        latitude = in.readDouble();
        longitude = in.readDouble();
        locationRadiusFeet = in.readString();
        loyaltyImageUrl = in.readString();
        mapImageUrl = in.readString();
        phone = in.readString();
        // Fills the existing placeDetailCategories list using PlaceDetailCategories.CREATOR, and
        // npcCards the same way on the next line, so these lists must not be null when the read
        // starts.
        in.readTypedList(placeDetailCategories, PlaceDetailCategories.CREATOR);
        in.readTypedList(npcCards, NPCCard.CREATOR);
        placeID = in.readString();
        placeName = in.readString();
        rating = in.readString();
        tagImageUrl = in.readString();
        userRating = in.readFloat();
        waitSecondsToCheckin = in.readInt();
        distance = in.readString();
        information = in.readString();
        isOtherVendor = in.readString();
        vendorName = in.readString();
        fuelPrice = in.readString();
        fuelBrandIcon = in.readString();
        rewardsAvailable = in.readString();
        dealsAvailable = in.readString();
        dealIconImageUrl = in.readString();
        rewardIconImageUrl = in.readString();
        googlePlaceUrl = in.readString();
        // Fills the existing otherIcons list with the strings writeStringList stored.
        in.readStringList(otherIcons);
        state = in.readString();
        fuelPriceDisplayType = in.readString();
        storeID = in.readString();
        // The last value read, matching the last value written; fields added later must be
        // appended at the same position in both methods.
        in.readTypedList(paymentLocations, PaymentLocation.CREATOR);
    }

    /**
     * Kept consistent with equals, so objects equal by placeID land in the same bucket of a
     * HashSet or HashMap.
     */
    @Override
    public int hashCode() {
        // Based on placeID alone, matching equals. A null placeID gives 0.
        return placeID != null ? placeID.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back one for one.
        // isFeedbackSubmitted and IsDeviceWithinStoreRadius are not written, so a copy rebuilt
        // through CREATOR holds false and null for them.
        dest.writeString(errorCode);
        dest.writeString(errorMessage);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeFloat(avgRating);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(cellNumber);
        dest.writeString(checkinEnabled);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(feedbackEmail);
        dest.writeString(googlePlaceId);
        dest.writeString(googlePlaceReferenceId);
        dest.writeString(imageName);
        dest.writeString(isFavorite);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(locationRadiusFeet);
        dest.writeString(loyaltyImageUrl);
        dest.writeString(mapImageUrl);
        dest.writeString(phone);
        // Each element is written through its own writeToParcel; npcCards on the next line and
        // paymentLocations at the end are written the same way.
        dest.writeTypedList(placeDetailCategories);
        dest.writeTypedList(npcCards);
        dest.writeString(placeID);
        dest.writeString(placeName);
        dest.writeString(rating);
        dest.writeString(tagImageUrl);
        dest.writeFloat(userRating);
        dest.writeInt(waitSecondsToCheckin);
        dest.writeString(distance);
        dest.writeString(information);
        dest.writeString(isOtherVendor);
        dest.writeString(vendorName);
        dest.writeString(fuelPrice);
        dest.writeString(fuelBrandIcon);
        dest.writeString(rewardsAvailable);
        dest.writeString(dealsAvailable);
        dest.writeString(dealIconImageUrl);
        dest.writeString(rewardIconImageUrl);
        dest.writeString(googlePlaceUrl);
        // Written between googlePlaceUrl and state, the same position readStringList has in the
        // constructor.
        dest.writeStringList(otherIcons);
        dest.writeString(state);
        dest.writeString(fuelPriceDisplayType);
        dest.writeString(storeID);
        dest.writeTypedList(paymentLocations);
    }

    @Override
    public String toString() {
        // Produces a text form for logging that covers a subset of the fields. List contents
        // appear through each element's own toString.
        return "PlaceDetails [categoryId=" + categoryId + ", placeID=" + placeID
                + ", categoryName=" + categoryName + ", address1=" + address1
                + ", address2=" + address2 + ", cellNumber=" + cellNumber
                + ", imageName=" + imageName + ", phone=" + phone
                + ", placeName=" + placeName + ", errorCode=" + errorCode
                + ", errorMessage=" + errorMessage + ", longitude=" + longitude
                + ", latitude=" + latitude + ", rating=" + rating
                + ", placeDetailCategories=" + placeDetailCategories + ", city="
                + city + ", country=" + country + ", loyaltyImageUrl=" + loyaltyImageUrl
                + ", mapImageUrl=" + mapImageUrl + ", tagImageUrl=" + tagImageUrl
                + ", avgRating=" + avgRating + ", googlePlaceId=" + googlePlaceId
                + ", googlePlaceReferenceId=" + googlePlaceReferenceId
                + ", feedbackEmail=" + feedbackEmail + ", locationRadiusFeet="
                + locationRadiusFeet + ", userRating=" + userRating
                + ", waitSecondsToCheckin=" + waitSecondsToCheckin + ", isFavorite="
                + isFavorite + ", checkinEnabled=" + checkinEnabled
                + ",placeDetailCategories=" + placeDetailCategories + ", distance=" + distance + "]";
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds a PlaceDetails, and
     * PlacesResponse passes it to createTypedArrayList for its list of places.
     */
    public static final Parcelable.Creator<PlaceDetails> CREATOR = new Parcelable.Creator<PlaceDetails>() {
        @Override
        public PlaceDetails createFromParcel(Parcel in) {
            return new PlaceDetails(in);
        }

        @Override
        public PlaceDetails[] newArray(int size) {
            // Gives an array of the requested size with every slot null, for Android to fill.
            return new PlaceDetails[size];
        }
    };
}
