/*
 * Holds the share key fields and turns them into JSON with fastjson. Numbers are boxed Integers,
 * so an unset one stays null. fastjson leaves null fields out by default, so only fields a caller
 * set appear in the output.
 */
package com.quarinex.component.share;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * The share key fields in the JSON form the short-link service reads; unset fields are left out.
 */
public class KwShareKeyEntity {

    /**
     * Boxed so that an unset value is null and left out of the JSON, rather than written as 0.
     */
    private Integer toolType;
    private String toolCode;
    private String url;
    /**
     * Boxed for the same reason as toolType: unset means absent from the JSON.
     */
    private Integer contentType;
    private String contentId;
    private String storeCode;
    private String groupId;
    private String phoneNumber;

    public Integer getToolType() {
        return toolType;
    }

    public void setToolType(Integer toolType) {
        this.toolType = toolType;
    }

    public String getToolCode() {
        return toolCode;
    }

    public void setToolCode(String toolCode) {
        this.toolCode = toolCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Serializes this object with its getter names as keys; the annotation keeps this method
     * itself out of the output.
     */
    @JSONField(serialize = false)
    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
