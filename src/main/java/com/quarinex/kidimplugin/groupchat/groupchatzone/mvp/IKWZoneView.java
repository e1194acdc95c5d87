package com.quarinex.kidimplugin.groupchat.groupchatzone.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSTagItem;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSUserInfo;
import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;

/**
 * View的接口定义
 */

public interface IKWZoneView extends MvpView {
    /**
     * 设置CMS数据
     */
    public void setCms(ArrayList<CmsModel> list);

    /**
     * 设置用户头像等信息
     */
    public void setUserInfo(KWGroupBBSUserInfo data);


    /**
     * @param data 标签列表
     */
    public void setTagList(ArrayList<KWGroupBBSTagItem> data);

    /**
     * 设置宝宝提醒信息
     */
    public void setBabyRemindInfo(String data);
    /***
     * CMS数据获取失败
     */
    public void setCmsFail();
}
