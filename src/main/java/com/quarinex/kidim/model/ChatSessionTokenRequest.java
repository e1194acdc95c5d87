/*
 * Carries the parameters of a request for a chat token: who asks (app, user id and user type),
 * whom they want to reach (target id and type) and the scene the chat starts from. SceneElements
 * groups the optional details of that scene. Its isEmpty() lets a caller tell whether any of those
 * details were filled in. All members are plain fields with getters and setters, and isEmpty() is
 * the only logic in the file.
 */
package com.quarinex.kidim.model;

/**
 * Asks the server for a chat (business key) between the user and a target, in a scene.
 */
public class ChatSessionTokenRequest {
    private String appCode;
    private String fromUserId;
    /**
     * An int, so an unset user type reads as 0 rather than null; an unset value cannot be told
     * apart from an explicit 0.
     */
    private int fromUserType;
    private String targetId;
    /**
     * Like fromUserType, an int that reads 0 when unset.
     */
    private int targetType;
    private String sceneId;
    private String sceneType;
    /**
     * Null until set. A SceneElements whose isEmpty() is true carries no scene detail either.
     */
    private SceneElements sceneElements;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getFromUserType() {
        return fromUserType;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public SceneElements getSceneElements() {
        return sceneElements;
    }

    public void setSceneElements(SceneElements sceneElements) {
        this.sceneElements = sceneElements;
    }

    /**
     * Optional details of the scene, each a nullable string; nothing here requires any of them to
     * be set.
     */
    public static class SceneElements {
        private String pageSource;
        private String orderId;
        private String skuId;
        private String categoryId;
        private String brandId;
        private String shopId;
        private String refundId;
        private String customerId;
        private String businessType;
        private String supplierId;
        private String businessIssueCode;
        private String activityId;

        /** True when no scene element that tells the server about the chat's subject is set. */
        public boolean isEmpty() {
            // TextUtils.isEmpty is true for null or a zero-length string, so a field holding " "
            // counts as set. The eleven checks are joined by &&, so a single non-empty field makes
            // the result false. For example, orderId "123" with everything else null gives false.
            // customerId is not among the checks, so an instance whose only set field is
            // customerId still returns true.
            return android.text.TextUtils.isEmpty(pageSource) && android.text.TextUtils.isEmpty(orderId)
                    && android.text.TextUtils.isEmpty(skuId) && android.text.TextUtils.isEmpty(categoryId)
                    && android.text.TextUtils.isEmpty(brandId) && android.text.TextUtils.isEmpty(shopId)
                    && android.text.TextUtils.isEmpty(refundId) && android.text.TextUtils.isEmpty(businessType)
                    && android.text.TextUtils.isEmpty(supplierId) && android.text.TextUtils.isEmpty(businessIssueCode)
                    && android.text.TextUtils.isEmpty(activityId);
        }

        /**
         * The getters and setters below store and return the reference as given, with no trimming
         * or validation.
         */
        public String getPageSource() {
        return pageSource;
        }

        public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
        }

        public String getOrderId() {
        return orderId;
        }

        public void setOrderId(String orderId) {
        this.orderId = orderId;
        }

        public String getSkuId() {
        return skuId;
        }

        public void setSkuId(String skuId) {
        this.skuId = skuId;
        }

        public String getCategoryId() {
        return categoryId;
        }

        public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        }

        public String getBrandId() {
        return brandId;
        }

        public void setBrandId(String brandId) {
        this.brandId = brandId;
        }

        public String getShopId() {
        return shopId;
        }

        public void setShopId(String shopId) {
        this.shopId = shopId;
        }

        public String getRefundId() {
        return refundId;
        }

        public void setRefundId(String refundId) {
        this.refundId = refundId;
        }

        public String getCustomerId() {
        return customerId;
        }

        public void setCustomerId(String customerId) {
        this.customerId = customerId;
        }

        public String getBusinessType() {
        return businessType;
        }

        public void setBusinessType(String businessType) {
        this.businessType = businessType;
        }

        public String getSupplierId() {
        return supplierId;
        }

        public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
        }

        public String getBusinessIssueCode() {
        return businessIssueCode;
        }

        public void setBusinessIssueCode(String businessIssueCode) {
        this.businessIssueCode = businessIssueCode;
        }

        public String getActivityId() {
        return activityId;
        }

        public void setActivityId(String activityId) {
        this.activityId = activityId;
        }
    }
}
