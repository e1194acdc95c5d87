/*
 * Retrofit service whose single GET call fetches a GroupSocketHost from a full URL supplied at
 * call time.
 */
package com.quarinex.kidgroupchat;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 *   功能描述 :	群聊socket动态修改接口
 **/
public interface KWGroupHttpService {
    @GET
    Call<GroupSocketHost> refreshGroupSocketHost(@Url String url);
}
