/*
 * Holds the details of one playable item as a plain bean with a getter and setter per field: an
 * id, a type code, title, album, artist, play URI, image URL, H5 URI, duration and a collected
 * flag. It crosses a Parcel as ten values in one fixed order, written by writeToParcel and read
 * back by the CREATOR through the setters.
 */
package com.coloros.speechassist.engine.info;

import android.os.Parcel;
import android.os.Parcelable;

public class FmPlayInfo implements Parcelable {

    private String mFmId;
    private int mType;
    private String mTitle;
    private String mAlbumName;
    private String mArtistName;
    private String mPlayUri;
    private String mDisplayImageUrl;
    private String mH5Uri;
    private long mDuration;
    private boolean mIsCollected;


    public static final Creator<FmPlayInfo> CREATOR = new Creator<FmPlayInfo>() {
        @Override
        public FmPlayInfo createFromParcel(Parcel in) {
            // Each read goes through a setter in the exact order writeToParcel uses; a mismatch
            // would shift later strings into the wrong fields, since all strings are read the same
            // way.
            FmPlayInfo info = new FmPlayInfo();
            info.setId(in.readString());
            info.setType(in.readInt());
            info.setTitle(in.readString());
            info.setAlbumName(in.readString());
            info.setArtistName(in.readString());
            info.setPlayUri(in.readString());
            info.setDisplayImageUrl(in.readString());
            info.setH5Uri(in.readString());
            info.setDuration(in.readLong());
            // The flag travels as an int: only 1 becomes true, any other value false.
            info.setIsCollected(in.readInt() == 1);

            return info;
        }

        @Override
        public FmPlayInfo[] newArray(int size) {
            return new FmPlayInfo[size];
        }
    };

    public String getAlbumName() {
        return mAlbumName;
    }

    public String getArtistName() {
        return mArtistName;
    }

    public String getDisplayImageUrl() {
        return mDisplayImageUrl;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getH5Uri() {
        return mH5Uri;
    }

    public String getId() {
        return mFmId;
    }

    public String getPlayUri() {
        return mPlayUri;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    /**
     * Getter for the collected flag set by setIsCollected or by the parcel read.
     */
    public boolean isIsCollected() {
        return mIsCollected;
    }

    public void setAlbumName(String albumName) {
        this.mAlbumName = albumName;
    }

    public void setArtistName(String artistName) {
        this.mArtistName = artistName;
    }

    public void setDisplayImageUrl(String displayImageUrl) {
        this.mDisplayImageUrl = displayImageUrl;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setH5Uri(String h5Uri) {
        this.mH5Uri = h5Uri;
    }

    public void setId(String id) {
        this.mFmId = id;
    }

    public void setIsCollected(boolean isCollected) {
        this.mIsCollected = isCollected;
    }

    public void setPlayUri(String playUri) {
        this.mPlayUri = playUri;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout; keep it identical to the reads in the CREATOR.
        dest.writeString(mFmId);
        dest.writeInt(mType);
        dest.writeString(mTitle);
        dest.writeString(mAlbumName);
        dest.writeString(mArtistName);
        dest.writeString(mPlayUri);
        dest.writeString(mDisplayImageUrl);
        dest.writeString(mH5Uri);
        dest.writeLong(mDuration);
        // Written as 1 or 0 since the flag is carried as an int.
        dest.writeInt(mIsCollected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
