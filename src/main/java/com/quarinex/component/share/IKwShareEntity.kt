package com.quarinex.component.share

import android.os.Bundle

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Every setter returns the entity so calls can be chained; the interface also marks
 * implementations to be kept from renaming, so their member names must stay stable.
 */
interface IKwShareEntity : IProguardKeeper {

    /**
     * Takes the ShareScene enum, unlike setScene below, which takes a free string scene value; the
     * two are separate setters.
     */
    fun setShareScene(scene: ShareScene?): IKwShareEntity

    /**
     * The token, label and extras setters have no doc here; each accepts null and returns the same
     * entity for chaining.
     */
    fun setToken(token: String?): IKwShareEntity

    fun setLabel(label: String?): IKwShareEntity

    fun setExtras(extras: Bundle?): IKwShareEntity

    /**
     * 设置分享对象的id
     *
     * @param objectId
     * @return
     */
    fun setObjectId(objectId: String?): IKwShareEntity

    /**
     * 设置分享类型，见ShareObjectType
     *
     * @param objectType 分享类型，见ShareObjectType
     * @return
     */
    fun setObjectType(objectType: Int): IKwShareEntity

    /**
     * 设置分享文字内容
     *
     * @param content
     * @return
     */
    fun setContent(content: String?): IKwShareEntity

    /**
     * 设置分享图片
     *
     * @param bytes
     * @return
     */
    fun setImageBytes(bytes: ByteArray?): IKwShareEntity

    /**
     * 设置分享title
     *
     * @param title
     * @return
     */
    fun setTitle(title: String?): IKwShareEntity

    /**
     * 设置分享subText
     *
     * @param subText
     * @return
     */
    fun setSubText(subText: String?): IKwShareEntity

    /**
     * 设置分享缩略图
     *
     * @param icon
     * @return
     */
    fun setIcon(icon: String?): IKwShareEntity

    /**
     * 设置分享大图
     *
     * @param bigIcon
     * @return
     */
    fun setBigIcon(bigIcon: String?): IKwShareEntity

    /**
     * 设置分享跳转链接
     *
     * @param linkId
     * @return
     */
    fun setLinkId(linkId: String?): IKwShareEntity

    /**
     * 设置原始活动link
     */
    fun setOriginalLink(originalLink: String?): IKwShareEntity

    /**
     * Link type is a string, while setObjectType and setMiniType take ints.
     */
    fun setLinkType(linkType: String?): IKwShareEntity

    /**
     * 设置跳转的小程序名字
     *
     * @param userName
     * @return
     */
    fun setUserName(userName: String?): IKwShareEntity

    /**
     * 设置跳转的小程序路径
     *
     * @param page
     * @return
     */
    fun setPage(page: String?): IKwShareEntity

    /**
     * 设置跳转的小程序类型
     *
     * @param miniType
     * @return
     */
    fun setMiniType(miniType: Int): IKwShareEntity

    /**
     * 设置分享的小程序名称
     *
     * @param miniTitle
     * @return
     */
    fun setMiniTitle(miniTitle: String?): IKwShareEntity

    /**
     * Path is set apart from setPage, which the doc ties to the mini program page; the two setters
     * are independent.
     */
    fun setPath(path: String?): IKwShareEntity

    /**
     * 设置分享的小程序icon
     *
     * @param miniIcon
     * @return
     */
    fun setMiniIcon(miniIcon: String?): IKwShareEntity

    /**
     * 设置分享场景值
     *
     * @param scene
     * @return
     */
    fun setScene(scene: String?): IKwShareEntity

    /**
     * 设置分享评论
     *
     * @param remark
     * @return
     */
    fun setRemark(remark: String?): IKwShareEntity

    /**
     * 设置分享Promotion链接
     *
     * @param promotion
     * @return
     */
    fun setPromotion(promotion: String?): IKwShareEntity

    /**
     * 设置分享短链
     *
     * @param shortLink
     * @return
     */
    fun setShortLink(shortLink: String?): IKwShareEntity

    /**
     * 设置分享打底链接
     *
     * @param activityNo
     * @return
     */
    fun setActivityNo(activityNo: String?): IKwShareEntity

    /**
     * 设置是否使用H5链接
     *
     * @param isUse
     * @return
     */
    fun setUseH5(isUse: Boolean): IKwShareEntity

    /**
     * 设置二级分享分类id
     */
    fun setSecondType(secondType: String?): IKwShareEntity

}
