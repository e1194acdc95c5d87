/*
 * Builds one shared Retrofit instance with a coroutine call adapter and a converter that maps
 * String bodies to and from plain text.
 */
package com.quarinex.flutter_component.plugin.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import java.lang.reflect.Type

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

object FlutterRetrofitUtil {
    /**
     * Created once, when the object is first accessed, and shared by every caller.
     */
    internal val retrofitInstance: Retrofit =
        Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory()) //为retrofit添加协程请求适配器
            .addConverterFactory(StringConverterFactory()) //支持String装换器
            .client(OkHttpClient())
            .build()

    /**
     * Returning null for non-String types makes Retrofit move on to the next registered converter
     * factory.
     */
    class StringConverterFactory : Converter.Factory() {

        private val MEDIA_TYPE: MediaType? = MediaType.parse("text/plain")

        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody>? {
            //检测type是不是string类型
            return if (String::class.java != type) null else object : Converter<String?, RequestBody> {
                override fun convert(value: String?): RequestBody {
                    // A null value is sent as an empty text/plain body.
                    return RequestBody.create(MEDIA_TYPE, value ?: "")
                }
            }
        }

        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            //检测type是不是string类型
            return if (String::class.java != type) null else object : Converter<ResponseBody, String> {
                override fun convert(value: ResponseBody): String {
                    // string() reads the whole body into memory and closes it.
                    return value.string()
                }
            }
        }
    }

}
