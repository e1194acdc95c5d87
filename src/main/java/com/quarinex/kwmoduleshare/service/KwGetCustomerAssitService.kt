/*
 * Fetches the customer-assistant poster config, a fixed JSON file. The result may be null.
 */
package com.quarinex.kwmoduleshare.service

import com.quarinex.kwmoduleshare.model.KwGetCustomerAssitCmsConfig
import retrofit2.http.GET

/**
 * 获客助手海报配置
 */
interface KwGetCustomerAssitService {
    @GET("https://cms.svc-main.example/publish/997/rkhyCustomerAssist.json")
    suspend fun kwShareCmsConfigK(): KwGetCustomerAssitCmsConfig?
}
