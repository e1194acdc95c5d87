/*
 * Static helpers for group chat screens that filter, sort, count and convert member lists, read
 * chat-top config flags and ad tabs, and build @-mention text. Member checks compare each entry's
 * user id or group identity with the current user id from ChatManager or the chairman constant.
 * Helpers that return lists build new ones, while kwRemoveChairMan, kwRemoveGroupRobot and
 * kwGetEmployeeIdentityList change the list passed in. getGroupSetMemberListsAndShowMoreDetail
 * runs sortGroupMasterParterList first so the chairman lands in the visible slice, and
 * kwCheckDataLegalit asks a fresh KWIMGroupTabContentViewHolderFactory whether each tab style key
 * is known. No state is kept between calls.
 */
package com.quarinex.kidimplugin.groupchat.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.activity.KWIMActivityEngine;
import com.quarinex.kidim.base.config.submodule.KWIMChatTopConfig;
import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;
import com.quarinex.kidim.bi.groupchat.model.KWGroupTabModel;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.KWIMSimpleCallBack;
import com.quarinex.kidimplugin.groupchat.constants.KWGcConstants;
import com.quarinex.kidimplugin.groupchat.model.KWGcParter;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KWGroupChatUtils {

    /**
     * 转化为用基类标识的群聊成员数组
     * @param arr
     * @return
     */
    public static ArrayList<IKWGcParter> convertKWGcParterArr2IKWGcParterArr(ArrayList<KWGcParter> arr){
        
        // Entries are added as the same objects, only typed as the interface; null or empty input
        // gives an empty list, never null.
        ArrayList<IKWGcParter> list = new ArrayList<>();
        
        if(arr!=null&&arr.size()>0){
            for (KWGcParter bean:arr) {
                list.add(bean);
            }
        }
        
        return list;
    }
    
    /**
     * 获取群聊中显示的名称
     *
     * @param parter
     * @return
     */
    public static String getShowPartName(IKWGcParter parter) {
        // A null parter or an empty user name gives an empty string rather than null.
        return parter!=null&&!TextUtils.isEmpty(parter.getUserName()) ? parter.getUserName() : "";
    }

    /**
     * 返回我在这个群聊中的身份 1: 群主 0:普通成员
     *
     * @return
     * @param parterArr
     */
    public static int getGcMemberIdentity(ArrayList<IKWGcParter> parterArr) {
        // Stays 0 unless an entry is a chairman whose user id equals the current user's id; an
        // empty current id never matches, so a list whose chairman is someone else still gives 0.
        int identity = 0;
        if (parterArr != null && parterArr.size() > 0) {
            //获取用户id
            String pin = ChatManager.getInstance().getUserId();
            for (IKWGcParter parter : parterArr) {
                if (KWGcConstants.KWGcMemberIdentity.CHAIR_MAN == parter.getGroupIdentity() && !TextUtils.isEmpty(pin) && pin.equals(parter.getUserId())) {
                    identity = 1;
                    break;
                }
            }
        }
        return identity;
    }

    /**
     * 对数组中的群成员进行排序 群主排在最前面 其余群成员保持原有顺序
     * @param arr
     * @return
     */
    public static ArrayList<IKWGcParter> sortGroupMasterParterList(ArrayList<IKWGcParter> arr) {
        // Builds a new list and leaves the input untouched; null or empty input gives a new empty
        // list. Example: [a, b, C(chairman), d] becomes [C, a, b, d].
        if (arr != null && arr.size() > 0) {
            ArrayList<IKWGcParter> resultList = new ArrayList<>();
            for (IKWGcParter bean : arr) {
                // Each chairman is inserted at index 0, so with several of them the last
                // one found ends up first, and the others keep their original order.
                if (KWGcConstants.KWGcMemberIdentity.CHAIR_MAN == bean.getGroupIdentity()) {
                    //排在首位
                    resultList.add(0, bean);
                }else{
                    resultList.add(bean);
                }
            }
            return resultList;
        } else {
            //数据有问题 返回一个空
            return new ArrayList<>();
        }
    }


    /**
     * 设置群设置 群成员列表 有查看列表详情的情况
     *
     * @param type
     * @param arr
     * @param vMore          是否考虑显示更多
     * @return
     */
    public static ArrayList<IKWGcParter> getGroupSetMemberListsAndShowMoreDetail(int type, ArrayList<IKWGcParter> arr, View vMore) {
        // The sorted copy replaces arr, so the chairman falls inside the first 10 or 8 kept below;
        // vMore must be non-null because every branch sets its visibility.
        arr = sortGroupMasterParterList(arr);
        if (type == 0) {
            //展示在详情里面
            if (arr != null && arr.size() > 0) {
                // Example: 15 members give the first 10 of the sorted list and a visible vMore,
                // while exactly 10 members return the whole sorted list and hide it.
                if (arr.size() > 10) {
                    //群成员超过10个
                    ArrayList<IKWGcParter> childList = new ArrayList<>();
                    for (int i = 0; i < arr.size(); i++) {
                        if (i < 10) {
                            //将前十个群成员添加进去
                            childList.add(arr.get(i));
                        }
                    }
                    vMore.setVisibility(View.VISIBLE);
                    return childList;
                } else {
                    //群成员未超过10个 直接返回
                    vMore.setVisibility(View.GONE);
                    return arr;
                }
            } else {
                //群成员无数据 返回空列表
                vMore.setVisibility(View.GONE);
                return new ArrayList<>();
            }
        } else if (type == 1) {
            //展示在群设置里面
            if (arr != null && arr.size() > 0) {
                //如果是在群设置里面 要多一条查看更多
                //如果超过8个成员要展示查看更多 否则不需要展示
                ArrayList<IKWGcParter> childList = new ArrayList<>();
                // Example: 12 members keep the first 8 and show vMore, 5 members keep all 5 and
                // hide it; either way the two placeholder items below follow.
                if (arr.size() > 8) {
                    for (int i = 0; i < arr.size(); i++) {
                        if (i < 8) {
                            childList.add(arr.get(i));
                        }
                    }
                    vMore.setVisibility(View.VISIBLE);
                }else{
                    vMore.setVisibility(View.GONE);
                    childList.addAll(arr);
                }
                //添加完之后添加邀请按钮和更多按钮
                KWGcParter invationBean = new KWGcParter();
                invationBean.setItemType(1);
                childList.add(invationBean);
                
                KWGcParter moreBean= new KWGcParter();
                moreBean.setItemType(2);
                childList.add(moreBean);
                return childList;
            } else {
                //群成员数据无组员 返回空列表
                vMore.setVisibility(View.GONE);
                return new ArrayList<>();
            }
        }else {
            //其他不需要
            vMore.setVisibility(View.GONE);
            // Any other type returns the sorted list without cutting it.
            if(arr!=null&&arr.size()>0){
                return arr;
            }else{
                return new ArrayList<>();
            }
        }
    }
    
    
    
    /**
     * 获取群聊成员中@的列表
     * 
     * @param targetParterList
     * @return
     */
    public static ArrayList<IKWGcParter> kwGetAtMemberList(ArrayList<IKWGcParter> targetParterList) {
        
        // Null or empty input gives an empty list, not null.
        if(targetParterList==null||targetParterList.size()<=0){
            return new ArrayList<>();
        }
        
        ArrayList<IKWGcParter> atMemberList = new ArrayList<>();
        
        for(IKWGcParter parter: targetParterList){
            
            if(parter!=null){
                // Null entries and the current user are dropped and the rest keep their order; the
                // current id is fetched again for each entry.
                if(TextUtils.equals(parter.getUserId(), ChatManager.getInstance().getUserId())){
                    //将自身过滤掉
                    continue;
                }
                atMemberList.add(parter);
            }
        }
        
        return atMemberList;
    }
    
    
    /**
     * 检查自己是否是管理员
     * 
     * @param targetParterList
     * @return
     */
    public static boolean kwCheckSelfIsGroupManager(ArrayList<IKWGcParter> targetParterList){
        
        ArrayList<IKWGcParter> parterList = targetParterList;
        
        // True at the first chairman entry whose user id equals the current user's id; null
        // entries are skipped, and anything else, including null or empty input, gives false.
        if(parterList!=null&&!parterList.isEmpty()){
            
            for(IKWGcParter bean:parterList){
                if(bean!=null&&bean.getGroupIdentity()==KWGcConstants.KWGcMemberIdentity.CHAIR_MAN){
                    // 是管理员
                    if(TextUtils.equals(bean.getUserId(),ChatManager.getInstance().getUserId())){
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    
    /**
     * 生成选中成员的请求参数DTO Bean
     * @param selectedList
     * @return
     */
    public static List<KWGcPartersRequest> kwGetSelectedUserInfo(List<KWGcParter> selectedList) {
        List<KWGcPartersRequest> requestList = new ArrayList<>();
        
        // Only entries with isSelected set become request beans, copying user id and user identity
        // in list order; null or empty input gives an empty list.
        if(selectedList!=null&&!selectedList.isEmpty()){
            
            for(KWGcParter parter : selectedList){
                
                if(parter.isSelected()){
                    
                    KWGcPartersRequest bean = new KWGcPartersRequest();
                    bean.setUid(parter.getUserId());
                    bean.setUserIdentity(parter.getUserIdentity());
                    
                    requestList.add(bean);
                }
            }
        }
        
        return requestList;
    }

    /**
     * 去除列表中的会长
     * @param srcList
     */
    public static void kwRemoveChairMan(ArrayList<KWGcParter> srcList) {
        
        if(srcList!=null&&!srcList.isEmpty()){
            // Only the first chairman is removed. The break right after remove stops the for-each
            // before it steps on the changed list, which could otherwise throw
            // ConcurrentModificationException.
            for(KWGcParter parter : srcList){
                if(parter!=null&&parter.getGroupIdentity()==KWGcConstants.KWGcMemberIdentity.CHAIR_MAN){
                    //是会长
                    srcList.remove(parter);
                    break;
                }
            }
        }
        
    }
    
    
    /**
     * 移除群机器人
     *
     * @param srcList
     * @param robotId
     */
    public static void kwRemoveGroupRobot(ArrayList<KWGcParter> srcList,String robotId) {
        
        // An empty robot id changes nothing. Only the first entry with that user id is removed,
        // and the break keeps the for-each from continuing over the changed list.
        if(!TextUtils.isEmpty(robotId)&&srcList!=null&&!srcList.isEmpty()){
            for(KWGcParter parter : srcList){
                if(parter!=null&&TextUtils.equals(parter.getUserId(),robotId)){
                    //是群机器人
                    srcList.remove(parter);
                    break;
                }
            }
        }
        
    }


    /**
     * 保留员工身份 移除身份为0的成员
     * @param srcList
     */
    public static void kwGetEmployeeIdentityList(ArrayList<KWGcParter> srcList) {
        
        if(srcList!=null&&!srcList.isEmpty()){
            // The iterator's own remove lets several matches go in one pass without a
            // ConcurrentModificationException; null entries stay in the list.
            Iterator<KWGcParter> iterator = srcList.iterator();
            while(iterator.hasNext()){
                KWGcParter parter = iterator.next();
                if(parter!=null&&parter.getUserIdentity()==0){
                    iterator.remove();
                }
            }
        }
        
    }
    
    
    /**
     * 获取广告列表
     * @return
     */
    public static List<KWIMChatTopConfig.AdTab> kwGetGroupChatAdvertisementList(){
        
        // Returns null when the config is missing or has no ad objects; otherwise a list, possibly
        // empty, with the tabs of every ad object whose scene type contains "15", in config order.
        KWIMChatTopConfig adConfig = KWConfigManager.obtainKWIMChatTopConfig();
        
        if(adConfig!=null){
            
            List<KWIMChatTopConfig.AdObj> leftConfigList = adConfig.getAd();
            
            if(leftConfigList!=null&&!leftConfigList.isEmpty()){
                
                List<KWIMChatTopConfig.AdTab> resultList = new ArrayList<>();
                
                for(KWIMChatTopConfig.AdObj adObj : leftConfigList){
                    
                    if(adObj!=null&&adObj.getSceneType()!=null&&!adObj.getSceneType().isEmpty()){
                        if(adObj.getSceneType().contains("15")&&adObj.getList()!=null){
                            //群聊场景
                            resultList.addAll(adObj.getList());
                        }
                    }
                }
                
                return resultList;
            }
        }
        
        return null;
    }


    /**
     * 获取会长信息
     * @param srcList
     * @return
     */
    public static KWGcParter kwGetChairMan(ArrayList<KWGcParter> srcList) {
        
        if(srcList!=null&&!srcList.isEmpty()){
            
            // Returns the first non-null chairman in list order, or null when there is none or the
            // list is null or empty.
            for(KWGcParter parter : srcList){
                if(parter!=null&&parter.getGroupIdentity()==KWGcConstants.KWGcMemberIdentity.CHAIR_MAN){
                    return parter;
                }
            }
        }
        
        return null;
    }


    /**
     * 获取专家
     * @param iChatMemberArrayList
     * @return
     */
    public static List<KWGcParter> kwGetConsultant(ArrayList<KWGcParter> iChatMemberArrayList) {
        
        // Null or empty input gives null, while a list without advisers gives an empty list, so
        // callers must handle both.
        if(iChatMemberArrayList!=null&&!iChatMemberArrayList.isEmpty()){
            
            List<KWGcParter> iconsultantList = new ArrayList<>();
            
            for(KWGcParter iParter : iChatMemberArrayList){
                
                if(iParter!=null){
                    int identity = iParter.getIsParentingAdviser();
                    
                    //是专家
                    if(identity==1){
                        iconsultantList.add(iParter);
                    }
                }
            }
            
            return iconsultantList;
        }
        
        return null;
    }


    /**
     * 获取是否开启了群聊顶部广告位的配置
     * @return
     */
    public static boolean kwEnableGroupChatTopAd() {
        KWIMChatTopConfig adConfig = KWConfigManager.obtainKWIMChatTopConfig();

        // A missing config or missing enable block reads as switched off.
        if(adConfig!=null&&adConfig.getEnable()!=null){
            return adConfig.getEnable().isUseGroupInfo();
        }
        
        return false;
    }


    /**
     * 是否打开群聊顶部广告区域UI
     * @return
     */
    public static boolean kwOpenNewGroupTopAreaUI() {
        
        KWIMChatTopConfig adConfig = KWConfigManager.obtainKWIMChatTopConfig();

        // Same fallback to false as kwEnableGroupChatTopAd, but reads the top items switch
        // instead.
        if(adConfig!=null&&adConfig.getEnable()!=null){
            
            return adConfig.getEnable().isTopItemsSwitch();
        }
        
        return false;
    }


    /**
     * 获取正确的群成员人数
     * @param iChatMemberArrayList
     * @return
     */
    public static int kwGetEffectiveGroupMemberCount(List<KWGcParter> iChatMemberArrayList){
        
        if(iChatMemberArrayList==null||iChatMemberArrayList.isEmpty()){
            return 0;
        }
        
        int count = 0;
        
        // Header rows and null entries are not counted; one header plus 5 members gives 5.
        for(KWGcParter parter:iChatMemberArrayList){
            if(parter!=null&&!parter.isHeader()){
                count++;
            }
        }
        
        return count;
    }


    /**
     * 获取专家列表 没有专家时返回会长
     * @param mChatGroupId
     * @param simpleCallback
     */
    public static void kwGetConsultantList(String mChatGroupId, final SimpleCallback<List<IKWGcParter>> simpleCallback) {
        // Reads from the local database only. With no members stored the caller gets an empty list.
        KWGroupChatResposity.getInstance().kwQueryGcPartersByUseDbDataOnly(mChatGroupId, new KWIMSimpleCallBack<IKWGcPartsResult>() {
            @Override
            public void onLocalDBEmpty(KidException kidException) {
                if (simpleCallback != null) {
                    simpleCallback.onSuccess(new ArrayList<IKWGcParter>());
                }
            }

            @Override
            public void onSuccess(IKWGcPartsResult iKWGcPartsResult) {
                
                // Advisers are collected in list order; the chairman is remembered separately, and
                // if several entries are chairmen the last one seen wins.
                if(iKWGcPartsResult!=null&&iKWGcPartsResult.getIParterList()!=null&&!iKWGcPartsResult.getIParterList().isEmpty()){
                    
                    List<IKWGcParter> parterList = new ArrayList<>();
                    
                    IKWGcParter chairman = null;
                    
                    for(IKWGcParter parter : iKWGcPartsResult.getIParterList()){
                        if(parter==null){
                            continue;
                        }
                        
                        if(parter.getIsParentingAdviser()==1){
                            //获取专家
                            parterList.add(parter);
                        }
                        
                        if(parter.getGroupIdentity()==KWGcConstants.KWGcMemberIdentity.CHAIR_MAN){
                            //获取会长
                            chairman = parter;
                        }
                    }
                    
                    // The chairman is added only when no adviser was found, so a chairman who is
                    // also an adviser appears once. Example: [C(chairman), m] with no adviser
                    // reports [C].
                    if(parterList.isEmpty()&&chairman!=null){
                        parterList.add(chairman);
                    }
                    
                    if(simpleCallback!=null){
                        simpleCallback.onSuccess(parterList);
                    }
                }
            }
        });
    }
    
    
    
    /**
     * 生成@的字符段
     * 
     * @param mAtUserInfoMap
     * @return
     */
    public static String kwGenerateAtStr(Map<String,String> mAtUserInfoMap) {

        // Each non-empty key adds "@", its mapped value and a space, in the map's key iteration
        // order, so {"u1": "A", "u2": "B"} can give "@A @B ". A null map or one with only empty
        // keys gives an empty string.
        if(mAtUserInfoMap==null){
            return "";
        }

        Set<String> keys = mAtUserInfoMap.keySet();
        StringBuilder sb = new StringBuilder();
        for(String key:keys){
            if(!TextUtils.isEmpty(key)){
                sb.append("@");
                sb.append(mAtUserInfoMap.get(key));
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * 判断是否开启群活动
     * @return
     */
    public static boolean kwIsTurnOnGroupActivity(Context mContext) {
        return KWIMActivityEngine.kwGetGroupchatActivityInfoObj(mContext)!=null;
    }
    
    
    /**
     * 开启活动副标题
     * @param mContext
     * @return
     */
    public static boolean kwIsTurnOnSubtitle(Context mContext){
        
        // True when a group activity info object exists for this context or the top area switch is
        // on; the activity check runs first and short-circuits the config read.
        boolean isTurnOnActivity = kwIsTurnOnGroupActivity(mContext);
        
        if(isTurnOnActivity){
            return true;
        }
        
        boolean isTurnOnTopTips = kwOpenNewGroupTopAreaUI();
        
        if(isTurnOnTopTips){
            return true;
        }
        
        return false;
    }


    /**
     * 检查返回数据的合法性
     * 
     * @param resultList
     * @return true 合法 false 不合法
     */
    public static boolean kwCheckDataLegalit(List<KWGroupTabModel> resultList) {
        // A new factory per call, used only for kwCreateIntType lookups, which return 0 for
        // unknown keys.
        KWIMGroupTabContentViewHolderFactory mHolderFactory = new KWIMGroupTabContentViewHolderFactory();
        for(KWGroupTabModel model:resultList){

            if(model!=null){

                // The key starts with the model's show type, and each non-null sub-item appends a
                // dash and its show style to the same builder before the lookup; the first key the
                // factory does not know makes the whole result invalid.
                StringBuilder sb = new StringBuilder();
                sb.append(model.getShowType());
                List<KWGroupTabModel.KWGroupTabContentModel> subList = model.getSubList();
                for(KWGroupTabModel.KWGroupTabContentModel model1:subList){
                    if(model1!=null) {
                        sb.append("-");
                        sb.append(model1.getShowStyle());
                        if(mHolderFactory.kwCreateIntType(sb.toString())==0){
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }


    /**
     * 将群身份转化为联系人用户类型
     * @param groupIdentity
     * @return 群身份为1时返回"2" 其他返回"3"
     */
    public static String kwConvertGroupIdentityToContactUserType(int groupIdentity){
        return groupIdentity==1? "2" : "3";
    }
    
}
