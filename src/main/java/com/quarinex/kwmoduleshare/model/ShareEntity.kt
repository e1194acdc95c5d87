/*
 * ShareEntity carries the data for one share action: default and explicit texts, links, icons,
 * mini-program fields, raw image bytes and an extras Bundle. Callers fill it through chained
 * setter methods that each assign one property and return the same instance as IKwShareEntity,
 * since the properties' own setters are private. The title, content and miniIcon getters fall back
 * to other fields, so a read can differ from what was stored. Fields marked @Expose are the ones
 * Gson keeps when told to honour that annotation. clone hands back a copy that owns its own Bundle
 * and byte array.
 */
package com.quarinex.kwmoduleshare.model

import android.os.Bundle
import com.google.gson.annotations.Expose
import com.quarinex.component.share.IKwShareEntity
import com.quarinex.component.share.ShareScene

class ShareEntity : IKwShareEntity, Cloneable {
    /**
     * Unlike most properties these defaults are publicly writable and serve only as fallbacks read
     * by the title and content getters.
     */
    @Expose
    var defaultTitle: String? = null
    @Expose
    var defaultContent: String? = null
    @Expose
    var formatLink: String? = null
    @Expose
    var isUseServer: Boolean = false

    var shareScene: ShareScene? = null
        private set

    // falls back to defaultTitle when no title was set
    @Expose
    var title: String? = null
        get() = field ?: defaultTitle
        /**
         * Gson reads backing fields rather than getters, so a serialized title stays null even
         * when reads return defaultTitle.
         */
        private set

    // falls back to defaultContent when no content was set
    @Expose
    var content: String? = null
        get() = field ?: defaultContent
        private set

    @Expose
    var promotion: String? = null
        private set

    @Expose
    var subText: String? = null
        private set

    @Expose
    var label: String? = null
        private set

    @Expose
    var icon: String? = null
        private set

    // falls back to icon when no mini icon was set
    @Expose
    var miniIcon: String? = null
        get() = if (field.isNullOrEmpty()) icon else field
        /**
         * Unlike title, an empty string also counts as unset here: after setMiniIcon("") with icon
         * "a.png", reads return "a.png".
         */
        private set

    @Expose
    var miniTitle: String? = null
        private set

    @Expose
    var bigIcon: String? = null
        private set

    @Expose
    var imageBytes: ByteArray? = null
        /**
         * setImageBytes keeps the caller's array reference, so later changes to that array show up
         * here; only clone copies it.
         */
        private set

    @Expose
    var originalLink: String? = null
        private set

    @Expose
    var userName: String? = null
        private set

    @Expose
    var path: String? = null
        private set

    @Expose
    var page: String? = null
        private set

    @Expose
    var scene: String? = null
        private set

    @Expose
    var miniType: Int = 0
        private set

    @Expose
    var token: String? = null
        private set

    @Expose
    var remark: String? = null
        private set

    @Expose
    var linkType: String? = null
        private set

    @Expose
    var linkId: String? = null
        private set

    @Expose
    var activityNo: String? = null
        private set

    @Expose
    var secondType: String? = null
        private set

    @Expose
    var shortLink: String? = null
        private set

    @Expose
    var isUseH5: Boolean = false
        private set

    // never returns null: an empty Bundle is handed out when none was set
    var extras: Bundle? = null
        get() = field ?: Bundle()
        /**
         * When unset, each read builds a new Bundle, so values put into it are lost unless
         * setExtras stored a Bundle first.
         */
        private set

    var objectId: String? = null
        private set

    var objectType: Int? = null
        /**
         * Nullable, but setObjectType takes a non-null Int, so once set it cannot return to null
         * through that method.
         */
        private set

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): ShareEntity {
        // super.clone copies fields shallowly; strings are immutable, but the Bundle and array
        // would stay shared without the steps below.
        val entity = super.clone() as ShareEntity
        // The extras getter never yields null, so this branch always runs and an unset source
        // gives the clone a fresh empty Bundle.
        if (entity.extras != null) {
            // Bundle.clone copies the mapping only; objects stored as values remain shared with
            // the original.
            entity.extras = entity.extras?.clone() as Bundle
        }
        if (entity.imageBytes != null) { //byte数组需要深拷贝
            entity.imageBytes = entity.imageBytes?.clone()
        }
        return entity
    }


    /**
     * Returning this lets calls chain, e.g. entity.setTitle(t).setContent(c).
     */
    override fun setShareScene(scene: ShareScene?): IKwShareEntity {
        shareScene = scene
        return this
    }

    /**
     * Passing null makes later reads return defaultTitle again.
     */
    override fun setTitle(title: String?): IKwShareEntity {
        this.title = title
        return this
    }

    override fun setContent(content: String?): IKwShareEntity {
        this.content = content
        return this
    }

    override fun setPromotion(promotion: String?): IKwShareEntity {
        this.promotion = promotion
        return this
    }

    override fun setSubText(subText: String?): IKwShareEntity {
        this.subText = subText
        return this
    }

    override fun setLabel(label: String?): IKwShareEntity {
        this.label = label
        return this
    }

    override fun setOriginalLink(originalLink: String?): IKwShareEntity {
        this.originalLink = originalLink
        return this
    }

    override fun setIcon(icon: String?): IKwShareEntity {
        this.icon = icon
        return this
    }

    /**
     * Passing null or "" makes later reads return icon.
     */
    override fun setMiniIcon(miniIcon: String?): IKwShareEntity {
        this.miniIcon = miniIcon
        return this
    }

    override fun setMiniTitle(miniTitle: String?): IKwShareEntity {
        this.miniTitle = miniTitle
        return this
    }

    override fun setBigIcon(bigIcon: String?): IKwShareEntity {
        this.bigIcon = bigIcon
        return this
    }

    override fun setImageBytes(bytes: ByteArray?): IKwShareEntity {
        imageBytes = bytes
        return this
    }

    override fun setUserName(userName: String?): IKwShareEntity {
        this.userName = userName
        return this
    }

    override fun setPath(path: String?): IKwShareEntity {
        this.path = path
        return this
    }

    override fun setPage(page: String?): IKwShareEntity {
        this.page = page
        return this
    }

    override fun setScene(scene: String?): IKwShareEntity {
        this.scene = scene
        return this
    }

    /**
     * Left at 0 when never called.
     */
    override fun setMiniType(miniType: Int): IKwShareEntity {
        this.miniType = miniType
        return this
    }

    override fun setToken(token: String?): IKwShareEntity {
        this.token = token
        return this
    }

    override fun setLinkType(linkType: String?): IKwShareEntity {
        this.linkType = linkType
        return this
    }

    override fun setLinkId(linkId: String?): IKwShareEntity {
        this.linkId = linkId
        return this
    }

    override fun setActivityNo(activityNo: String?): IKwShareEntity {
        this.activityNo = activityNo
        return this
    }

    override fun setSecondType(secondType: String?): IKwShareEntity {
        this.secondType = secondType
        return this
    }

    override fun setShortLink(shortLink: String?): IKwShareEntity {
        this.shortLink = shortLink
        return this
    }

    override fun setRemark(remark: String?): IKwShareEntity {
        this.remark = remark
        return this
    }

    override fun setUseH5(isUse:Boolean): IKwShareEntity {
        this.isUseH5 = isUse
        return this
    }

    /**
     * Passing null makes reads hand out new empty Bundles again.
     */
    override fun setExtras(extras: Bundle?): IKwShareEntity {
        this.extras = extras
        return this
    }

    override fun setObjectId(objectId: String?): IKwShareEntity {
        this.objectId = objectId
        return this
    }

    override fun setObjectType(objectType: Int): IKwShareEntity {
        this.objectType = objectType
        return this
    }

    
}
