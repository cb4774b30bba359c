/*
 * Carries a text recognition result, its translation, language, status, error message and a list
 * of per-region results across an Android Parcel. writeToParcel writes the six scalar fields in a
 * fixed order and then the region list. The CREATOR builds an empty object and fills it through
 * readFromParcel, which reads the same fields back in the same order. Each region is flattened by
 * OcrRegion.writeToParcel and rebuilt by its Parcel constructor, so the write and read sides of
 * each class must change together.
 */
package com.coloros.ocrservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字识别结果对象
 */
public final class OcrResult implements Parcelable {

    /**
     * 结果码
     */
    public int resultCode;
    /**
     * 识别内容
     */
    public String text;

    /**
     * 翻译内容
     */
    public String translatedText;
    /**
     * 原文语言
     */
    public String language;
    /**
     * 状态
     */
    public int status;

    public String errorMessage;

    /**
     * 区域识别结果List
     */
    public List<OcrRegion> regions = new ArrayList<OcrRegion>();

    public OcrResult() {
    }

    /**
     * Fills an existing object from the parcel rather than making a new one, which is how the
     * CREATOR uses it.
     */
    public static void readFromParcel(OcrResult out, Parcel in) {
        out.readFields(in);
    }

    /**
     * Reads must follow the write order in writeToParcel exactly; swapping two string reads would
     * silently put, say, the translation into text.
     */
    private void readFields(Parcel in) {
        resultCode = in.readInt();
        text = in.readString();
        translatedText = in.readString();
        language = in.readString();
        status = in.readInt();
        errorMessage = in.readString();
        // A new list is made so the read does not depend on what regions held before.
        regions = new ArrayList<OcrRegion>();
        in.readTypedList(regions, OcrRegion.CREATOR);
    }

    public String toString() {
        // Shows only the recognized text, not the regions or error fields.
        return new StringBuilder("OcrResult:").append(text).toString();
    }

    public static final Parcelable.Creator<OcrResult> CREATOR = new Parcelable.Creator<OcrResult>() {
        public OcrResult createFromParcel(Parcel in) {
            OcrResult rd = new OcrResult();
            readFromParcel(rd, in);
            return rd;
        }

        public OcrResult[] newArray(int size)
        {
            return new OcrResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeInt(resultCode);
        out.writeString(text);
        out.writeString(translatedText);
        out.writeString(language);
        out.writeInt(status);
        out.writeString(errorMessage);
        out.writeTypedList(regions);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * 识别分区实体类
     */
    public static class OcrRegion implements Parcelable {
        /**
         * 子区域中脚本的范围
         */
        public String boundingBox;
        //子区域识别的文字内容
        public String content;
        //子区域翻译的文字内容
        public String tranContent;

        public String toString() {
            return new StringBuilder("mBoundingBox:")
                    .append(boundingBox)
                    .append(",mContent:")
                    .append(content)
                    .append(",mTranContent:")
                    .append(tranContent).toString();
        }

        public static final Parcelable.Creator<OcrRegion> CREATOR
                = new Parcelable.Creator<OcrRegion>() {
            @Override
            public OcrRegion createFromParcel(Parcel in) {
                OcrRegion rd = new OcrRegion(in);
                return rd;
            }

            @Override
            public OcrRegion[] newArray(int size)
            {
                return new OcrRegion[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int arg1) {
            // Order is boundingBox, content, tranContent, matching the Parcel constructor below.
            out.writeString(boundingBox);
            out.writeString(content);
            out.writeString(tranContent);
        }

        public OcrRegion() {
        }

        public OcrRegion(Parcel in) {
            boundingBox = in.readString();
            content = in.readString();
            tranContent = in.readString();
        }
    }
}
