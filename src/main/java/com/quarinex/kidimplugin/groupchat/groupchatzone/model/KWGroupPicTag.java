/*
 * Describes a tag pinned on a picture. x and y hold its position as fractions of the picture size,
 * while mathX and mathY hold the matching pixel position. The calculate methods turn fractions
 * into pixels, and the setPercent methods turn pixels back into fractions. Both directions branch
 * on version: for version 1, arrow direction and the over-margins set by setOverMargin change the
 * result. The tag can be sent as a Parcel with a fixed field order, or written out by toJson.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 {
 "tag_name": "Color逐色  长翻袖娃娃衫",
 "link_type": 2,
 "x": 0.54,
 "y": 0.65375,
 "direction": 1
 }
 */
public class KWGroupPicTag implements Serializable, Parcelable{
    private String tag_name;
    /**
     * Fractions of the picture width and height; the setters cap anything above 1 at 1 but keep
     * values below 0 as given.
     */
    private float x;
    private float y;
    /**
     * Pixel position derived from x and y; these values are carried in the Parcel but never
     * written by toJson.
     */
    private float mathX;
    private float mathY;
    private int direction;
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_RIGHT = 2;

    private int link_type;

    private String link_value;

    //对应sku发布的商品
    public static final int LINK_TYPE_NOT = 1;
    //圈子大图上显示的商品
    public static final int LINK_TYPE_NORMAL = 2;
    //圈子下面区域显示的商品
    public static final int LINK_TYPE_PRODUCT = 3;
    /**
     * Extra offsets, used only for version 1 by setMathX and setMathY. They are not in the Parcel,
     * so they are 0 in an unparcelled copy until setOverMargin is called again.
     */
    private int overHMargin;
    private int overVMargin;


    /**
     * 1表示旧数据
     */
    private int version = 1;

    public KWGroupPicTag(){}

    /**
     * The read order must exactly match writeToParcel: name, mathX, mathY, x, y, direction,
     * link_type, link_value, version. Reordering either side scrambles the fields.
     */
    public KWGroupPicTag(Parcel in) {
        tag_name = in.readString();
        mathX = in.readFloat();
        mathY = in.readFloat();
        x = in.readFloat();
        y = in.readFloat();
        direction = in.readInt();
        link_type = in.readInt();
        link_value = in.readString();
        version = in.readInt();
    }

    public static final Creator<KWGroupPicTag> CREATOR = new Creator<KWGroupPicTag>() {
        @Override
        public KWGroupPicTag createFromParcel(Parcel in) {
            return new KWGroupPicTag(in);
        }

        @Override
        public KWGroupPicTag[] newArray(int size) {
            return new KWGroupPicTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads. Any new field must be added at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag_name);
        dest.writeFloat(mathX);
        dest.writeFloat(mathY);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeInt(direction);
        dest.writeInt(link_type);
        dest.writeString(link_value);
        dest.writeInt(version);
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public float getX() {
        return x;
    }

    /**
     * Example: 1.3 is stored as 1, while -0.2 is stored unchanged.
     */
    public void setX(float x) {
        this.x = x > 1? 1:x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y > 1? 1:y;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getLink_value() {
        return link_value;
    }

    public void setLink_value(String link_value) {
        this.link_value = link_value;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public float getMathY() {
        return mathY;
    }

    /**
     * For version 1, adds overVMargin to the value. For example, mathY 92 with overVMargin 8
     * stores 100.
     */
    private void setMathY(float mathY) {
        this.mathY = mathY;
        if (version == 1) {
            this.mathY = this.mathY + overVMargin;
        }
    }

    /**
     * Example: height 200 and y 0.5 give 100 for version 1. With any other version and margin 20,
     * the result is 80.
     */
    public void calculateMathY(int margin, int height) {
        if (version == 1) {
            this.mathY = height * getY();
        } else {
            this.mathY = height * getY() - margin;
        }
    }

    public float getMathX() {
        return mathX;
    }

    /**
     * For version 1, adds overHMargin when the arrow points left and subtracts it otherwise. Other
     * versions store the value unchanged.
     */
    private void setMathX(float mathX) {
        this.mathX = mathX;
        if (version == 1) {
            if (isArrowLeft()) {
                this.mathX = this.mathX + overHMargin;
            } else {
                this.mathX = this.mathX - overHMargin;
            }
        }
    }

    /**
     * Results are truncated to whole pixels. Example with width 400 and x 0.5: version 1 with the
     * arrow left gives 200, and with margin 30 otherwise gives 170. Any other version also gives
     * 170, whatever the direction.
     */
    public void calculateMathX(int margin, int width) {
        if (version == 1) {
            if (isArrowLeft()) {
                this.mathX = (int) ((width * getX()));
            } else {
                this.mathX = (int) (width * getX() - margin);
            }
        } else {
            this.mathX = (int) (width * getX() - margin);
        }
    }

    public boolean isArrowLeft() {
        return direction == DIRECTION_LEFT;
    }

    public void setArrowLeft() {
        this.direction = DIRECTION_LEFT;
    }

    public void setArrowRight() {
        this.direction = DIRECTION_RIGHT;
    }

    /**
     * 设置百分比
     *
     * @param mathx mathX
     * @param margin margin
     * @param width width
     */
    public void setPercentX(float mathx, float margin, float width) {
        // Version 1 derives x from the margin-adjusted mathX, while other versions use the raw
        // argument. Example with width 400, margin 30 and overHMargin 10: version 1 with the arrow
        // left and mathx 190 gives mathX 200 and x 0.5. With the arrow right it gives mathX 180
        // and x 0.525. Version 2 gives mathX 190 and x 0.55. For version 1, call setOverMargin
        // first.
        setMathX(mathx);
        if (version == 1) {
            if (isArrowLeft()) {
                setX(mathX / width);
            } else {
                setX((mathX + margin) / width);
            }
        } else {
            setX((mathx + margin) / width);
        }
    }

    /**
     * Example with height 200 and mathy 92: version 1 with overVMargin 8 gives mathY 100 and y
     * 0.5. Version 2 with margin 20 gives y (92+20)/200 = 0.56.
     */
    public void setPercentY(float mathy, float margin, float height) {
        setMathY(mathy);
        if (version == 1) {
            setY(mathY / height);
        } else {
            setY((mathy + margin) / height);
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * link_type goes under the key "type", and link_value is added as "ext" only for
     * LINK_TYPE_PRODUCT. If a put fails, the stack trace is printed and the partly filled object
     * is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", "1");
            jsonObject.put("tag_name", tag_name);
            jsonObject.put("x", x);
            jsonObject.put("y", y);
            jsonObject.put("direction", direction);
            jsonObject.put("type", link_type);
            if (link_type == LINK_TYPE_PRODUCT) {
                jsonObject.put("ext", link_value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * For version 1 tags, call this before setPercentX or setPercentY, because setMathX and
     * setMathY read these margins.
     */
    public void setOverMargin(int hMargin, int vMargin) {
        this.overHMargin = hMargin;
        this.overVMargin = vMargin;
    }
}
