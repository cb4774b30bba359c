/*
 * Holds a place as text fields (city, district, province, street, address, longitude and latitude)
 * plus a long update time, and carries them across a Parcel in one fixed order.
 */
package com.coloros.speechassist.engine.info;

import android.os.Parcel;
import android.os.Parcelable;

public class Location implements Parcelable {

    private static final String EMPTY = "";

    /**
     * Fields start as empty strings, so a Location built with new has no null text fields until
     * one is assigned.
     */
    public String city = EMPTY;
    public String district = EMPTY;
    public String province = EMPTY;
    public String street = EMPTY;
    public String address = EMPTY;
    public String longitude = EMPTY;
    public String latitude = EMPTY;
    public long updateTime = 0;


    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {

        @Override
        public Location createFromParcel(Parcel in) {
            // Each field is overwritten from the parcel, so a null written on the other side comes
            // back as null instead of the empty default.
            Location location = new Location();
            location.city = in.readString();
            location.district = in.readString();
            location.province = in.readString();
            location.street = in.readString();
            location.address = in.readString();
            location.longitude = in.readString();
            location.latitude = in.readString();
            // updateTime comes last, after the seven strings, as writeToParcel writes it.
            location.updateTime = in.readLong();
            return location;
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("city: ").append(city).append("\n");
        builder.append(" district: ").append(district).append("\n");
        builder.append(" province: ").append(province).append("\n");
        builder.append(" street: ").append(street).append("\n");
        builder.append(" address: ").append(address).append("\n");
        builder.append(" longitude: ").append(longitude).append("\n");
        builder.append(" latitude: ").append(latitude);
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(province);
        dest.writeString(street);
        dest.writeString(address);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeLong(updateTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
