/*
 * Wraps the two address-book requests, one fetching the followed-user list and one removing a
 * follow, and passes results to the caller's callback.
 */
package com.quarinex.kidim.bi.addressbook.mvp;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.Map;

public class AddressBookHttpService extends ApiService {
    private static final String FOLLOW_LIST = "https://api.shop.example/app/v1/users/followMasterLists";
    private static final String DELETE_FOLLOW="https://api.shop.example/app/v1/users/follow";
    private static final String DNS="https://api.shop.example";

    /**
     * Sends the same uid as both uid and to_uid in a GET request.
     */
    public  void queryUserInfo(String uid,IKWApiClient.Callback callback){
        Map<String ,String> map= new HashMap<>();
        map.put("uid",uid);
        map.put("to_uid",uid);
        get(FOLLOW_LIST,map,callback);
    }
    /**
     * Sends a DELETE request with the caller's uid and the followed user's id as follow_id.
     */
    public void deleteAttentionUserById(String uid,String followId,IKWApiClient.Callback callback){
        Map<String ,String> map= new HashMap<>();
        map.put("uid",uid);
        map.put("follow_id",followId);
        delete(DELETE_FOLLOW,map,callback);

    }
}
