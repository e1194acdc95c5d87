/*
 * Decides, from a cached activity config, whether each of four promotional features may be shown
 * right now. Every public getter first calls kwGetKWIMActivity1218Obj. That call needs a non-empty
 * activity URL from KWConfigManager, parses the config from preferences into a static cache on
 * first use, and rejects the config when the app version fails the minV/maxV check. Each getter
 * then needs its own section to be non-null and inside its begin/end time window. The pop view and
 * AI getters also throttle by a timestamp kept in preferences, and they write the current time
 * whenever they return a result, so calling them counts as a showing.
 */
package com.quarinex.kidim.base.config.activity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.activity.subactivity.KWIMActivity1218Obj;
import com.quarinex.kidim.base.config.tools.KWIMConfigVersionManager;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.PreferencesUtil;

public class KWIMActivityEngine {//活动引擎处理类
                            //这个类里面所说的活动，都是会在特定条件下显示的一套活动功能，比如活动弹层、msgbox运营图标、群聊活动、ai秘书

    private static volatile KWActivityConfigModule mKwActivityConfigModule;
    private static volatile boolean mUpdateing = false;

    private static KWIMActivity1218Obj kwGetKWIMActivity1218Obj(Context context){
        // With no activity URL configured, no feature is offered, even when a parsed config is
        // already cached.
        if(TextUtils.isEmpty(KWConfigManager.kwObtainActivityUrl())){
            return null;
        }
        KWIMActivity1218Obj kwimActivity1218Obj = null;
        // Any Throwable from parsing or validation is swallowed, so a malformed stored string
        // gives null rather than an exception.
        try{
            if(mKwActivityConfigModule == null){
                KWLogUtils.i("AAAACCCCC重新序列活动");
                mKwActivityConfigModule = JSON.parseObject(PreferencesUtil.kwGetIMActivityCmsInfo(context),KWActivityConfigModule.class);
            }
            kwimActivity1218Obj = kwGetIMActivity1218ObjWithValidateFormActivityCmsInfo(context,mKwActivityConfigModule);
        }catch (Throwable e){

        }
        return kwimActivity1218Obj;
    }

    /**
     * Walks config, data and activity section in turn, and returns the section only when
     * kwBetweenVersion accepts minV and maxV; any missing level gives null.
     */
    private static KWIMActivity1218Obj kwGetIMActivity1218ObjWithValidateFormActivityCmsInfo(Context context,KWActivityConfigModule activityConfigModule){
        if(activityConfigModule == null){
            return null;
        }
        if(activityConfigModule.getData() == null){
            return null;
        }
        KWIMActivity1218Obj kwimActivity1218Obj = activityConfigModule.getData().getActivity1218();
        if(kwimActivity1218Obj == null){
            return null;
        }
        boolean betweenVersion = KWIMConfigVersionManager.kwBetweenVersion(context,kwimActivity1218Obj.getMinV(),kwimActivity1218Obj.getMaxV());
        if(!betweenVersion){
            return null;
        }
        return kwimActivity1218Obj;
    }

    public static KWIMActivity1218Obj.PopViewInfoObj kwGetPopViewInfoObj(Context context){//假如当前能够弹一次广告，则返回广告数据
        KWIMActivity1218Obj kwimActivity1218Obj = kwGetKWIMActivity1218Obj(context);
        if(kwimActivity1218Obj == null){
            return null;
        }
        KWIMActivity1218Obj.PopViewInfoObj popViewInfoObj = kwimActivity1218Obj.getPopViewInfo();
        if(popViewInfoObj == null){
            return null;
        }
        // A pop view without an image is never returned, whatever its time window.
        if(TextUtils.isEmpty(popViewInfoObj.getImage())){
            return null;
        }
        boolean betweenTimeStamps = KWIMConfigVersionManager.kwBetweenTimeStamps(popViewInfoObj.getKwbegintime(),popViewInfoObj.getKwendtime());
        if(!betweenTimeStamps){
            return null;
        }

        long curTimeStamp = KWTimeCheckOutUtil.getCurrentTimeMillis();
        // mintime is read as hours and scaled to milliseconds; for "2" the gap must exceed
        // 7,200,000 ms, so a showing 3 hours ago (10,800,000 ms) passes, while exactly 2 hours
        // fails the strict comparison.
        boolean canExposure = (curTimeStamp - PreferencesUtil.kwGetIMPopTimeInfo(context)) > (KWIMUtils.kwConvertToDoule(popViewInfoObj.getMintime()) * 60 * 60 * 1000);//至少间隔系数小时

        if(!canExposure){
            return null;
        }
        // Storing the time before returning starts the next interval now, so a caller that fetches
        // but does not show still uses up the slot.
        PreferencesUtil.kwSetIMPopTimeInfo(context,curTimeStamp);//记录一下
        return popViewInfoObj;
    }

    public static KWIMActivity1218Obj.MsgboxActivityInfoObj kwGetMsgboxActivityInfoObj(Context context){//假如当前需要显示msgbox那里的运营活动图标，则返回该对象
        KWIMActivity1218Obj kwimActivity1218Obj = kwGetKWIMActivity1218Obj(context);
        if(kwimActivity1218Obj == null){
            return null;
        }
        KWIMActivity1218Obj.MsgboxActivityInfoObj msgboxActivityInfoObj = kwimActivity1218Obj.getMsgboxActivityInfo();
        if(msgboxActivityInfoObj == null){
            return null;
        }
        // The message box and group chat getters have no throttle and write no state, so they can
        // be queried as often as needed.
        boolean betweenTimeStamps = KWIMConfigVersionManager.kwBetweenTimeStamps(msgboxActivityInfoObj.getKwbegintime(),msgboxActivityInfoObj.getKwendtime());
        if(!betweenTimeStamps){
            return null;
        }
        return msgboxActivityInfoObj;
    }

    public static KWIMActivity1218Obj.GroupchatActivityInfoObj kwGetGroupchatActivityInfoObj(Context context){//假如当前需要显示groupChat那里的运营活动图标和提示条，则返回该对象
        KWIMActivity1218Obj kwimActivity1218Obj = kwGetKWIMActivity1218Obj(context);
        if(kwimActivity1218Obj == null){
            return null;
        }
        KWIMActivity1218Obj.GroupchatActivityInfoObj groupchatActivityInfoObj = kwimActivity1218Obj.getGroupchatActivityInfo();
        if(groupchatActivityInfoObj == null){
            return null;
        }
        boolean betweenTimeStamps = KWIMConfigVersionManager.kwBetweenTimeStamps(groupchatActivityInfoObj.getKwbegintime(),groupchatActivityInfoObj.getKwendtime());
        if(!betweenTimeStamps){
            return null;
        }
        return groupchatActivityInfoObj;
    }

    public static KWIMActivity1218Obj.AiInfoObj kwGetAiInfoObj(Context context){//假如当前可以展示ai秘书，则返回该对象

        KWIMActivity1218Obj kwimActivity1218Obj = kwGetKWIMActivity1218Obj(context);
        if(kwimActivity1218Obj == null){
            return null;
        }
        KWIMActivity1218Obj.AiInfoObj aiInfoObj = kwimActivity1218Obj.getAiInfo();
        if(aiInfoObj == null){
            return null;
        }
        boolean betweenTimeStamps = KWIMConfigVersionManager.kwBetweenTimeStamps(aiInfoObj.getKwbegintime(),aiInfoObj.getKwendtime());
        if(!betweenTimeStamps){
            return null;
        }
        //再附加条件，当前是否一个展示周期
        long curTimeStamp = KWTimeCheckOutUtil.getCurrentTimeMillis();
        // The AI interval is fixed at 24 hours, 86,400,000 ms, which fits in int arithmetic; no
        // field of AiInfoObj changes it.
        boolean canExposure = (curTimeStamp - PreferencesUtil.kwGetButlerTimeInfo(context)) > (24 * 60 * 60 * 1000);// 24小时

        if(!canExposure){
            return null;
        }
        PreferencesUtil.kwSetButlerTimeInfo(context,curTimeStamp);//记录一下
        return aiInfoObj;
    }



}
