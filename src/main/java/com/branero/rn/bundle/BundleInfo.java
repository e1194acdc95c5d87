/*
 * Carries one bundle's data through loading. The activity fills the request fields rnn, rnr, rncom
 * and bundleVersion, the remote config fills module, latestBundleV, patchUrl, platform and the
 * like, and BundleManager adds the zip and bundle paths. It is stored as JSON in preferences and
 * can travel in a Parcel, and its two root-dir methods build the folders where a bundle is looked
 * for or unpacked.
 */
package com.branero.rn.bundle;

import android.os.Parcel;
import android.os.Parcelable;

import com.branero.rn.util.RNFileUtils;

import java.io.File;

public class BundleInfo implements Parcelable {

    /**
     * Version from the remote config; it names the unpack folder, and a saved copy is reused only
     * if this is at least the requested bundleVersion.
     */
    private int latestBundleV;
    private String latestAppMinV;
    private String date;
    private String content;
    private String patchUrl;
    private String hash;
    /**
     * Module name from the remote config; BundleManager matches it against rnn to pick the entry.
     */
    private String module;
    private boolean isNeedUpdate;
    /**
     * Path of the found .android.jsbundle file, set by BundleManager after a lookup or an unpack.
     */
    private String bundlePath;
    /**
     * File the download finished in, set before unzipping.
     */
    private String zipPath;
    private String rnr;
    private String rncom;
    private String rnn;
    private String platform;
    /**
     * Version asked for by the intent; 0 when it was missing or not a number.
     */
    private int bundleVersion;

    public int getLatestBundleV() {
        return latestBundleV;
    }

    public void setLatestBundleV(int latestBundleV) {
        this.latestBundleV = latestBundleV;
    }

    public String getLatestAppMinV() {
        return latestAppMinV;
    }

    public void setLatestAppMinV(String latestAppMinV) {
        this.latestAppMinV = latestAppMinV;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        isNeedUpdate = needUpdate;
    }

    public String getBundlePath() {
        return bundlePath;
    }

    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getRnr() {
        return rnr;
    }

    public void setRnr(String rnr) {
        this.rnr = rnr;
    }

    public String getRncom() {
        return rncom;
    }

    public void setRncom(String rncom) {
        this.rncom = rncom;
    }

    public String getRnn() {
        return rnn;
    }

    public void setRnn(String rnn) {
        this.rnn = rnn;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(int bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    /**
     * Folder named from the request: rnn "home" with bundleVersion 3 gives home_3 under
     * RNFileUtils.getFileDir(). BundleManager scans it before going to the network.
     */
    public String getLocalRootDir() {
        String rootDir = rnn + "_" + bundleVersion;
        return RNFileUtils.getFileDir() + File.separator + rootDir;
    }

    /**
     * Folder named from the config: module "home" with latestBundleV 5 gives home_5. Downloads are
     * unpacked here and searched here afterwards.
     */
    public String getRootDir() {
        String rootDir = module + "_" + latestBundleV;
        return RNFileUtils.getFileDir() + File.separator + rootDir;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order, and the Parcel constructor reads them back in the same
     * order; adding a field means changing both. The boolean is written as a byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.latestBundleV);
        dest.writeString(this.latestAppMinV);
        dest.writeString(this.date);
        dest.writeString(this.content);
        dest.writeString(this.patchUrl);
        dest.writeString(this.hash);
        dest.writeString(this.module);
        dest.writeByte(this.isNeedUpdate ? (byte) 1 : (byte) 0);
        dest.writeString(this.bundlePath);
        dest.writeString(this.zipPath);
        dest.writeString(this.rnr);
        dest.writeString(this.rncom);
        dest.writeString(this.rnn);
        dest.writeString(this.platform);
        dest.writeInt(this.bundleVersion);
    }

    public BundleInfo() {
    }

    protected BundleInfo(Parcel in) {
        this.latestBundleV = in.readInt();
        this.latestAppMinV = in.readString();
        this.date = in.readString();
        this.content = in.readString();
        this.patchUrl = in.readString();
        this.hash = in.readString();
        this.module = in.readString();
        this.isNeedUpdate = in.readByte() != 0;
        this.bundlePath = in.readString();
        this.zipPath = in.readString();
        this.rnr = in.readString();
        this.rncom = in.readString();
        this.rnn = in.readString();
        this.platform = in.readString();
        this.bundleVersion = in.readInt();
    }

    public static final Parcelable.Creator<BundleInfo> CREATOR = new Parcelable.Creator<BundleInfo>() {
        @Override
        public BundleInfo createFromParcel(Parcel source) {
            return new BundleInfo(source);
        }

        @Override
        public BundleInfo[] newArray(int size) {
            return new BundleInfo[size];
        }
    };
}
