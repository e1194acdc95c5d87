/*
 * Holds settings for a video recording session, with durations in milliseconds, and sends them
 * between components as a Parcelable. Fields are public and set directly; createDefault gives a
 * preset whose values differ from the field initialisers. The Parcel constructor and writeToParcel
 * must keep the same field order, because values are written and read back by position.
 */
package com.quarinex.universalmedia.video.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class KWVideoRecordParam implements Parcelable {

    public int mRecommendQuality = 1;
    public int mMinDuration = 1 * 1000;
    public int mMaxDuration = 10 * 1000;
    public int mAspectRatio = 0;
    public int mRecordResolution;
    public int mHomeOrientation = 1;
    public int mRenderRotation = 0;
    public int mBiteRate;
    public int mFps;
    public int mGop;
    public boolean mNeedEditer = true;
    public boolean mSingleClick = false;

    public KWVideoRecordParam() {

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding or reordering a field
     * requires changing both methods together.
     */
    protected KWVideoRecordParam(Parcel in) {
        mRecommendQuality = in.readInt();
        mMinDuration = in.readInt();
        mMaxDuration = in.readInt();
        mAspectRatio = in.readInt();
        mRecordResolution = in.readInt();
        mHomeOrientation = in.readInt();
        mRenderRotation = in.readInt();
        mBiteRate = in.readInt();
        mFps = in.readInt();
        mGop = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false; any other value reads as false.
        mNeedEditer = in.readInt() == 1;
        mSingleClick = in.readInt() == 1;
    }

    /**
     * Required by the Parcelable contract so the platform can rebuild instances and arrays of
     * them.
     */
    public static final Creator<KWVideoRecordParam> CREATOR = new Creator<KWVideoRecordParam>() {
        @Override
        public KWVideoRecordParam createFromParcel(Parcel in) {
            return new KWVideoRecordParam(in);
        }

        @Override
        public KWVideoRecordParam[] newArray(int size) {
            return new KWVideoRecordParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRecommendQuality);
        dest.writeInt(mMinDuration);
        dest.writeInt(mMaxDuration);
        dest.writeInt(mAspectRatio);
        dest.writeInt(mRecordResolution);
        dest.writeInt(mHomeOrientation);
        dest.writeInt(mRenderRotation);
        dest.writeInt(mBiteRate);
        dest.writeInt(mFps);
        dest.writeInt(mGop);
        dest.writeInt(mNeedEditer ? 1 : 0);
        dest.writeInt(mSingleClick ? 1 : 0);
    }

    /**
     * Unlike the field initialisers, this preset sets quality -1, resolution 1, bitrate 1500, 20
     * fps, gop 3 and turns the editor off.
     */
    public static KWVideoRecordParam createDefault() {
        KWVideoRecordParam param = new KWVideoRecordParam();
        param.mRecommendQuality = -1;
        param.mMinDuration = 1 * 1000;
        param.mMaxDuration = 10 * 1000;
        param.mAspectRatio = 0;
        param.mRecordResolution = 1;
        param.mHomeOrientation = 1;
        param.mRenderRotation = 0;
        param.mBiteRate = 1500;
        param.mFps = 20;
        param.mGop = 3;
        param.mNeedEditer = false;
        param.mSingleClick = false;
        return param;
    }
}
