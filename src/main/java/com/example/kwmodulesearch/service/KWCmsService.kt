package com.example.kwmodulesearch.service

import com.example.kwmodulesearch.model.CMSBrandBean
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers

/***
 * Cms相关api接口
 */
interface KWCmsService {


    /**
     * 获取cms默认数据
     */
    @GET("https://cms.mall.example/publish/982/config/hotword.json")
    fun kwSocialebSearchCmsList(): Observable<CMSHotDefaultKeyBean>

    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/hot-default-key.json")
    fun kwGetProductCms(): Observable<CMSHotDefaultKeyBean>


    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/knowledge-hot-default-key.json")
    fun kwGetDocumentCms(): Observable<CMSHotDefaultKeyBean>

    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/rent-hot-default-key.json")
    fun kwGetLeaseCms(): Observable<CMSHotDefaultKeyBean>

    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/counseleor-hot-default-key.json")
    fun kwGetConsultantCms(): Observable<CMSHotDefaultKeyBean>

    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/store-counseleor-hot-default-key.json")
    fun kwGetConsultantStoreCms(): Observable<CMSHotDefaultKeyBean>

    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/active-hot-default-key.json")
    fun kwGetEventCms(): Observable<CMSHotDefaultKeyBean>


    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/store-active-hot-default-key.json")
    fun kwGetEventStoreCms(): Observable<CMSHotDefaultKeyBean>

    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/course-hot-default-key.json")
    fun kwGetGrowthCms(): Observable<CMSHotDefaultKeyBean>

    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/store-rent-hot-default-key.json")
    fun kwGetLeaseStoreCms(): Observable<CMSHotDefaultKeyBean>


    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/serve-hot-default-key.json")
    fun kwGetServiceCms(): Observable<CMSHotDefaultKeyBean>


    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/store-serve-hot-default-key.json")
    fun kwGetServiceStoreCms(): Observable<CMSHotDefaultKeyBean>


    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/dianpu-hot-default-key.json")
    fun kwGetStoreCms(): Observable<CMSHotDefaultKeyBean>


    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/store-hot-default-key.json")
    fun kwGetStoreInnerCms(): Observable<CMSHotDefaultKeyBean>


    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/996/shop-hot-default-key.json")
    fun kwGetShopCms(): Observable<CMSHotDefaultKeyBean>

    /**
     * 获取cms默认数据
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://cms.mall.example/publish/994/contentsearch.json")
    fun kwGetCourseCms(): Observable<CMSHotDefaultKeyBean>


    /**
     * 获取品牌搜索cms默认数据
     */
    @GET("https://cms.mall.example/publish/996/brand.json")
    suspend fun brandSearchNavList(): CMSBrandBean

}
