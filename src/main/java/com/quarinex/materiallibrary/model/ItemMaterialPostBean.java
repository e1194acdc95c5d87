/*
 * Serializable material post about one product, carrying author, product, status and time fields
 * together with a list of typed detail entries. The helper methods scan that list by type: the
 * first type 1 entry gives the shown text, every type 2 entry a picture, and the first type 3
 * entry the video. The share text and share link are built from the shown text and the SKU id, and
 * none of the helpers modify the list.
 */
package com.quarinex.materiallibrary.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemMaterialPostBean implements IProguardKeeper, Serializable{

    private int id;
    private int uid;
    private String nickname;
    private String photo;
    private String skuId;
    private String skuTitle;
    private String firstPicUrl;
    private int skuPrice;

    private int channel;
    private int category;
    private int status;
    private String reason;
    private long publishTime;
    private int whiteType;
    /**
     * May be null; each helper that reads it returns an empty result for a null or empty list
     * instead of throwing.
     */
    private List<DetailListBean> detailList;
    private int commodityType;
    private String spuCategoryName;
    private String spuLinkUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuTitle() {
        return skuTitle;
    }

    public void setSkuTitle(String skuTitle) {
        this.skuTitle = skuTitle;
    }

    public String getFirstPicUrl() {
        return firstPicUrl;
    }

    public void setFirstPicUrl(String firstPicUrl) {
        this.firstPicUrl = firstPicUrl;
    }

    public int getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(int skuPrice) {
        this.skuPrice = skuPrice;
    }

    public int getChannel() {
        return channel;
    }
    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getCategory() {
        return category;
    }
    public void setCategory(int category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getWhiteType() {
        return whiteType;
    }

    public void setWhiteType(int whiteType) {
        this.whiteType = whiteType;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public String getSpuCategoryName() {
        return spuCategoryName;
    }

    public void setSpuCategoryName(String spuCategoryName) {
        this.spuCategoryName = spuCategoryName;
    }

    public String getSpuLinkUrl() {
        return spuLinkUrl;
    }

    public void setSpuLinkUrl(String spuLinkUrl) {
        this.spuLinkUrl = spuLinkUrl;
    }

    /**
     * One entry of the post; content is read as text when type is 1 and collected as a picture or
     * video string when type is 2 or 3.
     */
    public static class DetailListBean implements IProguardKeeper, Serializable {

        private int id;
        /**
         * Declared as Object, so its runtime type depends on how the bean was filled; check it
         * before casting.
         */
        private Object materialId;
        private int type;
        private String content;
        private String videoPicUrl;

        public String getVideoPicUrl() {
            return videoPicUrl;
        }

        public void setVideoPicUrl(String videoPicUrl) {
            this.videoPicUrl = videoPicUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getMaterialId() {
            return materialId;
        }

        public void setMaterialId(Object materialId) {
            this.materialId = materialId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Returns the content of the first type 1 entry in list order, so later text entries are
     * ignored. For types 2, 1, 1 it returns the second entry's content; with no type 1 entry it
     * returns an empty string, but a matching entry with null content returns null.
     */
    public String getShowedContent() {
        String content = "";
        List<DetailListBean> detailList = getDetailList();
        if (detailList == null || detailList.isEmpty()) {
            return content;
        }

        for (DetailListBean dateil : detailList) {
            if (dateil.getType() == 1) {
                return dateil.getContent();
            }
        }
        return content;
    }
    /**
     * Joins the shown text, a newline, a fixed bracketed label and the given url. With no text
     * entry the result starts with the newline, and a null text or url appears as the word null.
     */
    public String getShareContent(String url){
        return getShowedContent() + "\n【购买链接】" + url;
    }

    /**
     * 返回展示的图片list
     */
    public List<String> getShowedPics() {
        // A new list is built on every call, so callers may change it freely; every type 2 entry
        // is added in order, keeping duplicates and null contents.
        List<String> images = new ArrayList<>();
        List<DetailListBean> detailList = getDetailList();
        if (detailList == null || detailList.isEmpty()) {
            return images;
        }

        for (DetailListBean dateil : detailList) {
            if (dateil.getType() == 2) {
                images.add(dateil.getContent());
            }
        }
        return images;
    }
    /**
     * Unlike getShowedPics, the loop breaks at the first type 3 entry, so the list holds at most
     * one item; for types 3, 2, 3 it returns only the first entry's content.
     */
    public List<String> getShowedVideo() {
        List<String> images = new ArrayList<>();
        List<DetailListBean> detailList = getDetailList();
        if (detailList == null || detailList.isEmpty()) {
            return images;
        }

        for (DetailListBean dateil : detailList) {
            if (dateil.getType() == 3) {
                images.add(dateil.getContent());
                break;
            }
        }
        return images;
    }

    /**
     * Puts the SKU id and the given value into the link as given, without URL encoding; a null for
     * either appears as the text null.
     */
    public String getOriginShareLink(String musicUrl) {
        return String.format("https://w.shop.example/item/%s.html?hserecomkey=%s", getSkuId(), musicUrl);
    }

    public void handleUnicode() {
        if (detailList == null) {
            return;
        }
        for (int i = 0; i < detailList.size(); i++) {
            if (detailList.get(i).getType() == 1) {
                break;
            }
        }
    }
}
