/*
 * Retrofit interface with two suspend POST calls to absolute URLs, each sending a caller-built
 * RequestBody as is and returning a nullable parsed model, so callers must run them in a
 * coroutine.
 */
package com.quarinex.kidim.service

import com.quarinex.kidim.model.ChatConversationResponse
import com.quarinex.kidim.model.ChatPregnantConversationModel

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface KwConversationService {

    @POST("https://msgbox.babystore.example/apprange-web/outer/chatTalk/queryChatAndBabyInfo.do")
    suspend fun queryPregnantConversation(@Body body: RequestBody): ChatPregnantConversationModel?


    @POST("https://msgbox.babystore.example/apprange-web/outer/chatTalk/endExpertChat.do")
    suspend fun finishConversation(@Body body: RequestBody): ChatConversationResponse?

}
