/*
 * Carries everything a share action needs and moves it between components in two encodings: the
 * title and text, the link, image sources, which share targets to show, and tracking ids. toBundle
 * and fromBundle map each field to a Bundle entry named by KEY. toBundle reads through the
 * getters, so link trimming, the linkId fallback, and the drawable and default icon fallbacks are
 * applied on the way out. writeToParcel and the Parcel constructor instead copy the raw fields in
 * one fixed order. Instances are built with chained setters, the long constructor or
 * Builder.createShareParam, and are plain mutable objects with no synchronization.
 */
package com.quarinex.component.router;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quarinex.component.internal.KWInternal;

/**
 * Implements IEnterModel through toBundle and fromBundle, and Parcelable through writeToParcel,
 * the Parcel constructor and CREATOR. A new field has to be added to both paths, or it is lost on
 * whichever path skips it.
 */
public class ShareParam implements IEnterModel<ShareParam>, Parcelable {

    public String title;
    public String content;
    public String link;
    public String icon;
    public String linkType;
    public String promotion;//促销标记
    /**
     * Read through getLinkId, which returns link whenever this is null or empty.
     */
    private String linkId;
    public String secondType;
    public int eventId;
    /**
     * Empty means unset; getDefaulticon then asks the host app for its icon URL.
     */
    private String defaulticon;//默认图片的url
    private String filepath;//本地图片的路径
    /**
     * Zero means unset; getDrawable then asks the host app for its own drawable id.
     */
    private int drawable;//默认图片的id
    private Bitmap bitmap;
    private boolean isOnlyImage;
    private boolean hideSina;//是否隐藏新浪微博分享
    private boolean showSave;//是否显示保存
    public String objectId;
    public int objectType;
    /**
     * Carried by writeToParcel and the Parcel constructor but not by toBundle.
     */
    public String[] eventIds;
    /**
     * Like eventIds, remark survives parcelling but is not written into the Bundle.
     */
    private String remark;
    /**
     * showWechat, showQzone and showQrcodeContent start true, so a default-constructed instance
     * shows them until turned off; Builder uses the same three defaults.
     */
    public boolean showWechat = true;
    public boolean showQzone = true;
    public boolean showQrcode;
    public boolean showQrcodeContent = true;
    private boolean h5ImageShare;

    private String ext;
    private String subtext;
    private String label;

    /**
     * Leaves every field at its declared default; callers fill it with the chained setters.
     */
    public ShareParam() {
    }

    /**
     * Copies the arguments one to one. drawable, defaulticon, bitmap, isOnlyImage, remark,
     * h5ImageShare and ext are not parameters and keep their declared defaults.
     * Builder.createShareParam passes its values by position, and many neighbouring parameters
     * share a type (String or boolean). Reordering them would therefore compile but silently swap
     * fields.
     */
    public ShareParam(String title, String content, String link, String icon,
                      String linkType,
                      String linkId, String objectId, int objectType,
                      boolean showWechat, boolean showQzone,
                      boolean showQrcode, boolean showQrcodeContent,
                      int eventId, String[] eventIds, String secondType, String promotion,
                      String filepath, boolean hideSina, boolean showSave, String subtext, String label) {

        this.title = title;
        this.content = content;
        this.link = link;
        this.icon = icon;
        this.linkType = linkType;
        this.linkId = linkId;
        this.objectId = objectId;
        this.objectType = objectType;
        this.showWechat = showWechat;
        this.showQzone = showQzone;
        this.showQrcode = showQrcode;
        this.showQrcodeContent = showQrcodeContent;
        this.eventId = eventId;
        this.eventIds = eventIds;
        this.secondType = secondType;
        this.promotion = promotion;
        this.filepath = filepath;
        this.hideSina = hideSina;
        this.showSave = showSave;
        this.subtext = subtext;
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters that return ShareParam allow chaining; setFilepath, setBitmap and the setters after
     * them return void and end a chain.
     */
    public ShareParam setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ShareParam setContent(String content) {
        this.content = content;
        return this;
    }

    public String getLink() {
        // Null or "" gives "", otherwise surrounding whitespace is trimmed. For example, " abc "
        // becomes "abc", and a blank "  " is not empty to TextUtils but trims to "".
        return TextUtils.isEmpty(link) ? "" : link.trim();
    }

    public ShareParam setLink(String link) {
        this.link = link;
        return this;
    }

    public String getIcon() {
        // Unlike getLink, an empty icon comes back as it is, so null stays null and "" stays "";
        // only non-empty values are trimmed.
        return TextUtils.isEmpty(icon) ? icon : icon.trim();
    }

    public ShareParam setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getLinkType() {
        return linkType;
    }

    public ShareParam setLinkType(String linkType) {
        this.linkType = linkType;
        return this;
    }

    public String getLinkId() {
        // The fallback is the raw link field, untrimmed and possibly null, so getLinkId can differ
        // from getLink by surrounding whitespace.
        return TextUtils.isEmpty(linkId) ? link : linkId;
    }

    public ShareParam setLinkId(String linkId) {
        this.linkId = linkId;
        return this;
    }

    public String getObjectId() {
        return objectId;
    }

    public ShareParam setObjectId(String objectId) {
        this.objectId = objectId;
        return this;
    }

    public int getObjectType() {
        return objectType;
    }

    public ShareParam setObjectType(int objectType) {
        this.objectType = objectType;
        return this;
    }

    public boolean isShowWechat() {
        return showWechat;
    }

    public ShareParam setShowWechat(boolean showWechat) {
        this.showWechat = showWechat;
        return this;
    }

    public boolean isShowQzone() {
        return showQzone;
    }

    public ShareParam setShowQzone(boolean showQzone) {
        this.showQzone = showQzone;
        return this;
    }

    public boolean isShowQrcode() {
        return showQrcode;
    }

    public ShareParam setShowQrcode(boolean showQrcode) {
        this.showQrcode = showQrcode;
        return this;
    }

    public boolean isShowQrcodeContent() {
        return showQrcodeContent;
    }

    public ShareParam setShowQrcodeContent(boolean showQrcodeContent) {
        this.showQrcodeContent = showQrcodeContent;
        return this;
    }

    public int getEventId() {
        return eventId;
    }

    public ShareParam setEventId(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public String[] getEventIds() {
        return eventIds;
    }

    public ShareParam setEventIds(String[] eventIds) {
        this.eventIds = eventIds;
        return this;
    }

    public String getSecondType() {
        return secondType;
    }

    public ShareParam setSecondType(String secondType) {
        this.secondType = secondType;
        return this;
    }

    public String getPromotion() {
        return promotion;
    }

    public ShareParam setPromotion(String promotion) {
        this.promotion = promotion;
        return this;
    }

    /**
     * A nonzero id set on this object wins; only zero triggers the lookup in the host app below.
     * The lookup runs on every call and is not stored back into drawable.
     */
    public int getDrawable() {
        int shareDrawable = 0;
        if (this.drawable != 0) {
            shareDrawable = this.drawable;
        } else {
            try {
                //客户端自己的app图标
                shareDrawable = KWInternal.getInstance().getAppProxy().getShareDrawable();
            } catch (Exception e) {
                // Any exception from the lookup leaves the result at this.drawable, which is zero
                // in this branch. Callers must therefore treat 0 as meaning no drawable.
                shareDrawable = this.drawable;
            }
        }
        return shareDrawable;

    }

    public ShareParam setDrawable(int drawable) {
        this.drawable = drawable;
        return this;
    }

    public String getDefaulticon() {
        String shareDefUrl = "";
        // Same pattern as getDrawable: a non-empty defaulticon wins, and otherwise the host app's
        // default share icon URL is fetched on every call.
        if (!TextUtils.isEmpty(this.defaulticon)) {
            shareDefUrl = this.defaulticon;
        } else {
            try {
                //客户端自己的app图标
                shareDefUrl = KWInternal.getInstance().getAppProxy().getDefaultShareIcon();
            } catch (Exception e) {
                // On failure this returns defaulticon, which here is null or "". For example, a
                // null defaulticon with a throwing lookup yields null, not "".
                shareDefUrl = this.defaulticon;
            }
        }
        return shareDefUrl;
    }

    public ShareParam setDefaulticon(String defaulticon) {
        this.defaulticon = defaulticon;
        return this;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Returns false only when icon is non-empty and filepath is empty. For example, icon "a.png"
     * with a null filepath gives false, the same icon with filepath "/x.png" gives true, and both
     * empty gives true.
     */
    public boolean isLocalImage() {
        boolean isLocal = true;
        if (!TextUtils.isEmpty(icon) && TextUtils.isEmpty(filepath)) {
            isLocal = false;
        }

        return isLocal;
    }

    public boolean isHideSina() {
        return hideSina;
    }

    public void setHideSina(boolean hideSina) {
        this.hideSina = hideSina;
    }

    public boolean isShowSave() {
        return showSave;
    }

    public void setShowSave(boolean showSave) {
        this.showSave = showSave;
    }

    public boolean isOnlyImage() {
        return isOnlyImage;
    }

    public void setOnlyImage(boolean onlyImage) {
        isOnlyImage = onlyImage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isH5ImageShare() {
        return h5ImageShare;
    }

    public void setH5ImageShare(boolean h5ImageShare) {
        this.h5ImageShare = h5ImageShare;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public Bundle toBundle() {
        // Because the getters are used, the Bundle holds the trimmed link, the resolved linkId,
        // and drawable and defaulticon with the host app fallbacks already applied. A toBundle and
        // fromBundle round trip therefore turns those fallbacks into explicit values.
        Bundle bundle = new Bundle();
        bundle.putString(KEY.KEY_TITLE, getTitle());
        bundle.putString(KEY.KEY_CONTENT, getContent());
        bundle.putString(KEY.KEY_LINK, getLink());
        bundle.putString(KEY.KEY_ICON, getIcon());
        bundle.putString(KEY.KEY_LINKTYPE, getLinkType());
        bundle.putString(KEY.KEY_LINKID, getLinkId());
        bundle.putString(KEY.KEY_OBJECTID, getObjectId());
        bundle.putString(KEY.KEY_SECONDTYPE, getSecondType());
        bundle.putString(KEY.KEY_PROMOTION, getPromotion());
        bundle.putInt(KEY.KEY_OBJECTTYPE, getObjectType());
        bundle.putBoolean(KEY.KEY_WECHAT, isShowWechat());
        bundle.putBoolean(KEY.KEY_QZONE, isShowQzone());
        bundle.putBoolean(KEY.KEY_QRCODE, isShowQrcode());
        bundle.putBoolean(KEY.KEY_SHOW_RECOMMEND, isShowQrcodeContent());
        bundle.putInt(KEY.KEY_EVENTID, getEventId());
        bundle.putString(KEY.KEY_DEFAULTICON, getDefaulticon());
        bundle.putString(KEY.KEY_FILE_PATH, getFilepath());
        // May call into the host app here when no drawable was set.
        bundle.putInt(KEY.KEY_DRAWABLE, getDrawable());
        bundle.putBoolean(KEY.KEY_ONLY_IMAGE, isOnlyImage());
        // A null bitmap is stored as a null entry and comes back as null.
        bundle.putParcelable(KEY.KEY_BITMAP, getBitmap());
        bundle.putBoolean(KEY.KEY_HIDESINA, isHideSina());
        bundle.putBoolean(KEY.KEY_SHOWSAVE, isShowSave());
        bundle.putBoolean(KEY.KEY_H5IMAGE, isH5ImageShare());
        bundle.putString(KEY.KEY_EXT, getExt());
        bundle.putString(KEY.KEY_SUBTEXT, getSubtext());
        bundle.putString(KEY.KEY_LABEL, getLabel());
        return bundle;
    }

    @Override
    public ShareParam fromBundle(Bundle bundle) {
        // Fills a fresh instance and never reads the receiver's own fields, so any ShareParam,
        // even a default-constructed one, can act as the decoder. A missing key gives null for
        // strings and 0 or false for numbers and flags. A Bundle without KEY_WECHAT would thus
        // turn showWechat off, even though the field defaults to true.
        ShareParam model = new ShareParam();
        model.setTitle(bundle.getString(KEY.KEY_TITLE));
        model.setContent(bundle.getString(KEY.KEY_CONTENT));
        model.setLink(bundle.getString(KEY.KEY_LINK));
        model.setIcon(bundle.getString(KEY.KEY_ICON));
        model.setLinkType(bundle.getString(KEY.KEY_LINKTYPE));
        model.setLinkId(bundle.getString(KEY.KEY_LINKID));
        model.setObjectId(bundle.getString(KEY.KEY_OBJECTID));
        model.setSecondType(bundle.getString(KEY.KEY_SECONDTYPE));
        model.setPromotion(bundle.getString(KEY.KEY_PROMOTION));
        model.setObjectType(bundle.getInt(KEY.KEY_OBJECTTYPE));
        model.setShowWechat(bundle.getBoolean(KEY.KEY_WECHAT));
        model.setShowQzone(bundle.getBoolean(KEY.KEY_QZONE));
        model.setShowQrcode(bundle.getBoolean(KEY.KEY_QRCODE));
        model.setShowQrcodeContent(bundle.getBoolean(KEY.KEY_SHOW_RECOMMEND));
        model.setEventId(bundle.getInt(KEY.KEY_EVENTID));
        model.setDefaulticon(bundle.getString(KEY.KEY_DEFAULTICON));
        model.setFilepath(bundle.getString(KEY.KEY_FILE_PATH));
        model.setDrawable(bundle.getInt(KEY.KEY_DRAWABLE));
        model.setOnlyImage(bundle.getBoolean(KEY.KEY_ONLY_IMAGE));
        // The entry under KEY_BITMAP must be a Bitmap or null, otherwise this cast throws
        // ClassCastException.
        model.setBitmap((Bitmap) bundle.getParcelable(KEY.KEY_BITMAP));
        model.setHideSina(bundle.getBoolean(KEY.KEY_HIDESINA));
        model.setShowSave(bundle.getBoolean(KEY.KEY_SHOWSAVE));
        model.setH5ImageShare(bundle.getBoolean(KEY.KEY_H5IMAGE));
        model.setExt(bundle.getString(KEY.KEY_EXT));
        model.setSubtext(bundle.getString(KEY.KEY_SUBTEXT));
        model.setLabel(bundle.getString(KEY.KEY_LABEL));
        return model;
    }

    /**
     * Each field has one constant, and toBundle and fromBundle both use it, which keeps the two
     * methods in step. Every value must be distinct, or two fields would overwrite each other in
     * the Bundle.
     */
    public interface KEY {
        String KEY_TITLE = "title";
        String KEY_CONTENT = "content";
        String KEY_LINK = "link";
        String KEY_ICON = "icon";
        String KEY_LINKTYPE = "linktype";
        String KEY_LINKID = "linkid";
        String KEY_OBJECTID = "objectid";
        String KEY_SECONDTYPE = "secondtype";
        String KEY_PROMOTION = "promotion";
        String KEY_OBJECTTYPE = "objecttype";
        String KEY_WECHAT = "wechat";
        String KEY_QZONE = "qzone";
        String KEY_QRCODE = "qrcode";
        /**
         * Holds showQrcodeContent, not a field with this name.
         */
        String KEY_SHOW_RECOMMEND = "show_recommend";
        String KEY_EVENTID = "eventid";
        String KEY_DRAWABLE = "drawable";
        String KEY_DEFAULTICON = "defaulticon";
        String KEY_FILE_PATH = "filepath";
        String KEY_ONLY_IMAGE = "only_image";
        String KEY_BITMAP = "bitmap";
        String KEY_HIDESINA = "hidesina";
        String KEY_SHOWSAVE = "showsave";
        String KEY_H5IMAGE = "h5image";
        String KEY_EXT = "ext";
        String KEY_SUBTEXT = "subtext";
        String KEY_LABEL = "label";
    }


    /**
     * linkType codes are Strings, so compare them with equals rather than ==.
     */
    public interface LinkType {
        String MALL_LIST = "1";
        String PRODUCT_DETAILS = "2";
        String COMMUNITY = "3";
        String ARTICLE = "4";
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors for the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, not the getters, so no trimming or host app fallback is applied.
        // The order and types must match the Parcel constructor exactly, because a Parcel stores
        // no field names.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.link);
        dest.writeString(this.icon);
        dest.writeString(this.linkType);
        dest.writeString(this.linkId);
        dest.writeString(this.objectId);
        dest.writeInt(this.objectType);
        // Each boolean is written as a single byte, 1 or 0, and read back with != 0.
        dest.writeByte(this.showWechat ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showQzone ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showQrcode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showQrcodeContent ? (byte) 1 : (byte) 0);
        dest.writeInt(this.eventId);
        // writeStringArray accepts a null array, and createStringArray in the Parcel constructor
        // gives null back for it.
        dest.writeStringArray(this.eventIds);
        dest.writeString(this.secondType);
        dest.writeString(this.promotion);
        dest.writeInt(this.drawable);
        dest.writeString(this.defaulticon);
        dest.writeString(this.filepath);
        // The flags are passed through to the Bitmap's own writeToParcel; a null bitmap is
        // allowed.
        dest.writeParcelable(this.bitmap, flags);
        dest.writeByte(this.isOnlyImage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideSina ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showSave ? (byte) 1 : (byte) 0);
        dest.writeString(this.remark);
        dest.writeByte(this.h5ImageShare ? (byte) 1 : (byte) 0);
        dest.writeString(this.ext);
        dest.writeString(this.subtext);
        dest.writeString(this.label);
    }

    protected ShareParam(Parcel in) {
        // Reads in exactly the sequence writeToParcel wrote. One misplaced or mistyped read shifts
        // every later field and corrupts the rest of the object.
        this.title = in.readString();
        this.content = in.readString();
        this.link = in.readString();
        this.icon = in.readString();
        this.linkType = in.readString();
        this.linkId = in.readString();
        this.objectId = in.readString();
        this.objectType = in.readInt();
        this.showWechat = in.readByte() != 0;
        this.showQzone = in.readByte() != 0;
        this.showQrcode = in.readByte() != 0;
        this.showQrcodeContent = in.readByte() != 0;
        this.eventId = in.readInt();
        this.eventIds = in.createStringArray();
        this.secondType = in.readString();
        this.promotion = in.readString();
        this.drawable = in.readInt();
        this.defaulticon = in.readString();
        this.filepath = in.readString();
        // Bitmap's class loader is passed so the Parcel can rebuild the Bitmap instance.
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.isOnlyImage = in.readByte() != 0;
        this.hideSina = in.readByte() != 0;
        this.showSave = in.readByte() != 0;
        this.remark = in.readString();
        this.h5ImageShare = in.readByte() != 0;
        this.ext = in.readString();
        this.subtext = in.readString();
        this.label = in.readString();
    }

    /**
     * Android finds this static field by its name CREATOR when unparcelling a ShareParam; newArray
     * supports typed arrays of them.
     */
    public static final Parcelable.Creator<ShareParam> CREATOR = new Parcelable.Creator<ShareParam>() {
        @Override
        public ShareParam createFromParcel(Parcel source) {
            return new ShareParam(source);
        }

        @Override
        public ShareParam[] newArray(int size) {
            return new ShareParam[size];
        }
    };

    /**
     * Collects values through chained setters, then createShareParam hands them to the long
     * ShareParam constructor. showWechat, showQZONE and showQrcodeContent start true, as in
     * ShareParam. setFilepath and setBitmapByte return void and end a chain.
     */
    public static class Builder {
        private String title;
        private String content;
        private String link;
        private String icon;

        private String linkType;
        private String linkId;
        private String objectId;
        private int objectType;
        private boolean showWechat = true;
        /**
         * Passed into ShareParam.showQzone.
         */
        private boolean showQZONE = true;
        private boolean showQrcode;
        public boolean showQrcodeContent = true;
        private int eventId;
        private String[] eventIds;
        private String secondType;
        private String promotion;//促销显示
        private int drawable;//默认图片的id
        private String defaulticon;//默认图片的链接
        private String filepath;
        private Bitmap bitmap;
        private String bitmapByte;
        private boolean isOnlyImage;
        private byte[] imageByte;
        private boolean hideSina;
        private boolean showSave;

        private String subtext;
        private String label;

        public Builder setPromotion(String promotion) {
            this.promotion = promotion;
            return this;
        }

        public Builder() {

        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }


        public Builder setLinkType(String linkType) {
            this.linkType = linkType;
            return this;
        }

        public Builder setLinkId(String linkId) {
            this.linkId = linkId;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public Builder setObjectType(int objectType) {
            this.objectType = objectType;
            return this;
        }

        public Builder setShowWechat(boolean showWechat) {
            this.showWechat = showWechat;
            return this;
        }

        public Builder setShowQZONE(boolean showQZONE) {
            this.showQZONE = showQZONE;
            return this;
        }

        public Builder setShowQrcode(boolean showQrcode) {
            this.showQrcode = showQrcode;
            return this;
        }

        public Builder setShowQrcodeContent(boolean showQrcodeContent) {
            this.showQrcodeContent = showQrcodeContent;
            return this;
        }

        public Builder setEventId(int eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setEventIds(String[] eventIds) {
            this.eventIds = eventIds;
            return this;
        }

        public Builder setSecondType(String secondType) {
            this.secondType = secondType;
            return this;
        }

        public int getDrawable() {
            return drawable;
        }

        public Builder setDrawable(int drawable) {
            this.drawable = drawable;
            return this;
        }

        public String getDefaulticon() {
            return defaulticon;
        }

        public Builder setDefaulticon(String defaulticon) {
            this.defaulticon = defaulticon;
            return this;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public String getBitmapByte() {
            return bitmapByte;
        }

        public void setBitmapByte(String bitmapByte) {
            this.bitmapByte = bitmapByte;
        }

        public boolean isOnlyImage() {
            return isOnlyImage;
        }

        public Builder setOnlyImage(boolean onlyImage) {
            isOnlyImage = onlyImage;
            return this;
        }

        public byte[] getImageByte() {
            return imageByte;
        }

        public Builder setImageByte(byte[] imageByte) {
            this.imageByte = imageByte;
            return this;
        }

        public boolean isHideSina() {
            return hideSina;
        }

        public Builder setHideSina(boolean hideSina) {
            this.hideSina = hideSina;
            return this;
        }

        public boolean isShowSave() {
            return showSave;
        }

        public Builder setShowSave(boolean showSave) {
            this.showSave = showSave;
            return this;
        }

        public Builder setSubtext(String subtext) {
            this.subtext = subtext;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Passes the fields by position, so the argument order must follow the constructor's
         * parameter list exactly. Each call builds a new ShareParam, so one Builder can be reused.
         * The eventIds array reference is assigned directly, so later changes to that array show
         * up in every instance built from it.
         */
        public ShareParam createShareParam() {
            return new ShareParam(title, content, link, icon, linkType, linkId,
                    objectId, objectType, showWechat, showQZONE,
                    showQrcode, showQrcodeContent, eventId,
                    eventIds, secondType, promotion, filepath, hideSina, showSave, subtext, label);

        }
    }
}
