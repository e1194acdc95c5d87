/*
 * Declares a Retrofit call that fetches a SocketHost with a GET request to a full URL the caller
 * supplies.
 */
package com.quarinex.kidpush.http;

import com.quarinex.kidsocket.core.channel.SocketHost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface KWPushRXService {

    @GET
    Call<SocketHost> refreshPushSocketHost(@Url String url);
}
