/*
 * Course search response: an int result code, a message and a list of course entries. success()
 * checks for one exact code. Each Content entry is a list item with order value 13 and can travel
 * both as Serializable and as Parcelable. Its parcel form writes every field in a fixed sequence,
 * and the Parcel constructor reads them back in the same sequence. The nested image,
 * promotion-extension and author objects go through writeSerializable. Ext decides whether a spike
 * or bargain price is still running by comparing its end time in seconds with the current clock.
 */
package com.example.kwmodulesearch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchCourseResponseBean extends SearchRespModel implements IProguardKeeper {

    /**
     * True only when code is 1001; an unset code defaults to 0 and gives false.
     */
    public boolean success(){
        return code == 1001;
    }

    public int code;
    public String message;
    public ArrayList<Content> data;


    /**
     * One course entry. Its fields are public and filled directly, and the entry is also used as a
     * list item.
     */
    public static class  Content implements ItemPlaceHolder, Serializable, IProguardKeeper, Parcelable {

        public int buy_user_num; //已购买人数
        public int benefits_price;
        public String category_id;
        public int chapter_num; //总章节
        public String desc;
        public int fake_buy_num;
        public String goods_id;
        public String merchant_id;
        public String org_id;
        public String market_price;
        public String name;
        public String status;
        public int goods_type;
        public String now_chapter_num; //当前更新章节数
        public int member_price;
        public String sku_id;
        public long last_update;
        public int shop_price;
        public Img img;
        public String baby_day_region;
        public Ext ext;
        public String recommend_type;
        public AuthorInfo author_info;

        /**
         * Delegates to Ext; a null ext gives false, so there is no null check to do first.
         */
        public boolean spikeInTime() {
            return null != ext && ext.spikeInTime();
        }

        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * The order of these writes must match the reads in Content(Parcel) one for one, because a
         * Parcel has no field names; a new field must go in at the same position in both. img, ext
         * and author_info use Java serialization, so their classes, and the Intro inside
         * AuthorInfo, must stay Serializable.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.goods_id);
            dest.writeString(this.category_id);
            dest.writeString(this.merchant_id);
            dest.writeString(this.org_id);
            dest.writeString(this.name);
            dest.writeString(this.desc);
            dest.writeSerializable(this.img);
            dest.writeString(this.status);
            dest.writeInt(this.goods_type);
            dest.writeString(this.now_chapter_num);
            dest.writeInt(this.chapter_num);
            dest.writeInt(this.fake_buy_num);
            dest.writeString(this.market_price);
            dest.writeInt(this.shop_price);
            dest.writeInt(this.member_price);
            dest.writeInt(this.benefits_price);
            dest.writeString(this.sku_id);
            dest.writeLong(this.last_update);
            dest.writeString(this.baby_day_region);
            dest.writeSerializable(this.ext);
            dest.writeString(this.recommend_type);
            dest.writeSerializable(this.author_info);
            dest.writeInt(this.buy_user_num);
        }

        public Content() {
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them; a change in order would
         * shift every later value.
         */
        protected Content(Parcel in) {
            this.goods_id = in.readString();
            this.category_id = in.readString();
            this.merchant_id = in.readString();
            this.org_id = in.readString();
            this.name = in.readString();
            this.desc = in.readString();
            this.img = (Img) in.readSerializable();
            this.status = in.readString();
            this.goods_type = in.readInt();
            this.now_chapter_num = in.readString();
            this.chapter_num = in.readInt();
            this.fake_buy_num = in.readInt();
            this.market_price = in.readString();
            this.shop_price = in.readInt();
            this.member_price = in.readInt();
            this.benefits_price = in.readInt();
            this.sku_id = in.readString();
            this.last_update = in.readLong();
            this.baby_day_region = in.readString();
            this.ext = (Ext)in.readSerializable();
            this.recommend_type = in.readString();
            this.author_info = (AuthorInfo)in.readSerializable();
            this.buy_user_num = in.readInt();
        }

        /**
         * Parcelable needs this static CREATOR field, which rebuilds entries through the Parcel
         * constructor.
         */
        public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel source) {
                return new Content(source);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };

        /**
         * Every course entry returns the same order value.
         */
        @Override
        public int getOrder() {
            return 13;
        }

        /**
         * Extra pricing data for a course. The two time checks return false when their price
         * object is null.
         */
        public static class Ext implements Serializable,IProguardKeeper{
            public String cash_back;
            public String share_profit; //消费可得服务礼金数
            public Spike spike_price;
            public Baragin bargain;

            /**
             * Compares end_time, treated as seconds, with the current time in milliseconds divided
             * down to seconds. The comparison is strict, so an end_time equal to the current
             * second already counts as ended. For example, with end_time 1000 and a clock of
             * 999500 ms, now is 999 and the result is true.
             */
            public boolean spikeInTime() {
                return spike_price != null && spike_price.end_time > System.currentTimeMillis()/1000;
            }

            /**
             * Same rule as spikeInTime, applied to the bargain end time.
             */
            public boolean bargaInTime() {
                return bargain != null && bargain.end_time > System.currentTimeMillis()/1000;
            }
        }

        public static class Spike implements Serializable,IProguardKeeper{
            public int price;
            /**
             * end_time is an int of seconds, which the two time checks compare with the current
             * time in seconds.
             */
            public int end_time;
        }

        public static class Baragin implements Serializable,IProguardKeeper{
            public int price;
            public int end_time;
        }

        /**
         * Width and height are strings, so any layout use must parse them.
         */
        public static class Img implements Serializable,IProguardKeeper{
            public String url;
            public String width;
            public String height;
        }

        public static class Intro implements Serializable,IProguardKeeper{
            public String url;
            public String width;
            public String height;
        }

        /**
         * The author's intro image is held as a nested Intro with the same shape as Img.
         */
        public static class AuthorInfo implements Serializable,IProguardKeeper{
            public Intro intro;
            public String desc;
            public String photo;
            public String name;
        }

    }
}
