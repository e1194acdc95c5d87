/*
 * Supplies session credentials to the QCloud SDK from a SecretContentModel passed in at
 * construction. The secret id, key and token are copied as they are. startTime and deadTime are
 * converted through DateUtils.getTimeStampByDate into the start and expiry values of a
 * SessionQCloudCredentials.
 */
package com.quarinex.album2.uploader.model

import com.quarinex.component.util.DateUtils
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

class UpDownloadProvider(private val secretModel: SecretContentModel): BasicLifecycleCredentialProvider() {

    /**
     * Each call re-reads the model, so changing its fields changes the credentials returned by the
     * next fetch.
     */
    override fun fetchNewCredentials(): QCloudLifecycleCredentials {

        val tmpSecretId : String? = secretModel.tmpSecretId
        val tmpSecretKey : String? = secretModel.tmpSecretKey

        val sessionToken : String? = secretModel.sessionToken

        val expiredTime :Long = DateUtils.getTimeStampByDate(secretModel.deadTime)
        val stTime:Long = DateUtils.getTimeStampByDate(secretModel.startTime)



        return SessionQCloudCredentials(tmpSecretId,tmpSecretKey,sessionToken,stTime,expiredTime)
    }
}
