package com.quarinex.kidimplugin.groupchat.groupchatzone.service;

import android.net.Uri;
import android.text.TextUtils;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.Map;

/**
 * The group zone's (community) requests: the zone's CMS page, a group's column tags and topics, a column tag's
 * topics, likes, the user's info and the baby remind text.
 */
public class KidZoneHttpService extends ApiService {

    private static final String HOST = "https://community.example/app/v1/";
    private static final String TAGS = HOST + "group/column/tags";
    private static final String GROUP_FEEDS = HOST + "group/feeds";
    private static final String TAG_FEEDS = HOST + "column/feeds";
    private static final String DIG = HOST + "feed/dig";
    private static final String BABY_REMIND = HOST + "baby/remind";
    private static final String USER_INFO = "http://users.sample.example/app/v1/users/userInfo";

    /** The zone's CMS document, at the page's own address without its query (the cmd that opened it). */
    public void getZoneCms(String cmsUrl, IKWApiClient.Callback callback) {
        String url = cmsUrl;
        if (!TextUtils.isEmpty(cmsUrl)) {
            Uri uri = Uri.parse(cmsUrl);
            if (uri.getScheme() != null && uri.getHost() != null) {
                url = uri.getScheme() + "://" + uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
            }
        }
        get(url, callback);
    }

    public void getTagsByChatBk(String chatBk, IKWApiClient.Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("group_bk", chatBk);
        get(TAGS, params, callback);
    }

    /** A page of a group's topics after timeStamp (empty: the first page), sorted by sortType (1 newest, 2 hot). */
    public void getTopicListsByBk(String uid, int sortType, String timeStamp, int pageSize, String bk,
                                  IKWApiClient.Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sort_type", String.valueOf(sortType));
        params.put("time_stamp", timeStamp);
        params.put("page_size", String.valueOf(pageSize));
        params.put("group_bk", bk);
        get(GROUP_FEEDS, params, callback);
    }

    /** A page of one column tag's topics, like getTopicListsByBk. */
    public void getBBSCategoryTagTopicList(String uid, String columnTagId, int sortType, int pageSize, String timeStamp,
                                           IKWApiClient.Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("column_tag_id", columnTagId);
        params.put("sort_type", String.valueOf(sortType));
        params.put("page_size", String.valueOf(pageSize));
        params.put("time_stamp", timeStamp);
        get(TAG_FEEDS, params, callback);
    }

    /** Likes a feed ("put") or takes the like back (any other action). */
    public void setPraise(String feedId, String uid, String action, IKWApiClient.Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", feedId);
        params.put("uid", uid);
        if (TextUtils.equals("put", action)) {
            put(DIG, params, callback);
        } else {
            delete(DIG, params, callback);
        }
    }

    /** userAId's info as userBId sees it, with the babies. */
    public void getBBSMainUserInfo(String userAId, String userBId, IKWApiClient.Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userBId);
        params.put("to_uid", userAId);
        params.put("has_baby", "1");
        get(USER_INFO, params, callback);
    }

    /** The remind text of the day for a baby of this stage (time type), birthday (ms) and sex. */
    public void getBBSBabyInfo(int timeType, long birthday, int sex, int type, IKWApiClient.Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("time_type", String.valueOf(timeType));
        params.put("birthday", String.valueOf(birthday));
        params.put("sex", String.valueOf(sex));
        params.put("type", String.valueOf(type));
        get(BABY_REMIND, params, callback);
    }
}
