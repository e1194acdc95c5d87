/*
 * Holds temporary storage credentials, their validity window, bucket, region and path prefix, and
 * turns a file URL into a download path.
 */
package com.quarinex.album2.uploader.model

import com.quarinex.component.proguard.IProguardKeeper

class SecretContentModel : IProguardKeeper {
    var tmpSecretId: String? = null
    var sessionToken: String? = null
    var tmpSecretKey: String? = null
    var startTime: String? = null
    var deadTime: String? = null
    var pathPrefix: String? = null
    var bucketName: String? = null
    var region: String? = null


    var imageDomain: String? = null

    fun buildDownloadPath(fileUrl: String): String {
        val index = fileUrl.lastIndexOf(pathPrefix ?: "/")
        return fileUrl.substring(index)

    }



    override fun toString(): String {
        return "SecretContentModel(tmpSecretId=$tmpSecretId, sessionToken=$sessionToken, tmpSecretKey=$tmpSecretKey, startTime=$startTime, deadTime=$deadTime, pathPrefix=$pathPrefix, bucketName=$bucketName, region=$region)"
    }

}
