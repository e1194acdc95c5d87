/*
 * Fetches data for the group zone screen through KidZoneHttpService and forwards each result to
 * the attached IKWZoneView. Each public method starts one asynchronous request, and its
 * SimpleCallback turns the response into a view call. The calls are independent and need no order.
 * Every callback that reaches the view first checks getView() for null, so responses that arrive
 * after the view detaches are dropped. getUserInfo and getBabyInfo leave failures to
 * SimpleCallback's own onFail, so the view is not told about them.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.mvp;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSTagItem;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSUserInfo;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupZoneBaseBean;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWUserResponse;
import com.quarinex.kidimplugin.groupchat.groupchatzone.service.KidZoneHttpService;
import com.quarinex.kidimplugin.groupchat.model.KWBabyInfoResponse;
import com.quarinex.template.CmsDataParser2;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsModel10001;

import java.util.ArrayList;
import java.util.List;

public class KWZonePresenter extends MvpBasePresenter<IKWZoneView> {

    private KidZoneHttpService service;
    /**
     * The least number of fetched tags for which a local placeholder tag is put at the head of the
     * list.
     */
    private final int MIN_COUNT = 2;

    public KWZonePresenter() {
        service = new KidZoneHttpService();
    }

    /**
     * 获取CMS数据
     *
     */
    public void getCmsInfo(String zoneId) {

        // On success the raw string is parsed into CMS models, with the package of CmsModel10001
        // handed to the parser, and then given to the view. On failure the view gets setCmsFail
        // instead.
        service.getZoneCms(zoneId, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ArrayList<CmsModel> cmsModelList = CmsDataParser2.parse(s, CmsModel10001.class.getPackage().getName()).getList();
                if (getView() == null) {
                    return;
                }
                getView().setCms(cmsModelList);
            }

            @Override
            public void onFail(KidException e) {
                if (getView() == null) {
                    return;
                }
                getView().setCmsFail();
            }

        });

    }

    public void getTagListByBk(String chatBk) {
        service.getTagsByChatBk(chatBk, new SimpleCallback<KWGroupZoneBaseBean<ArrayList<KWGroupBBSTagItem>>>() {
            @Override
            public void onSuccess(KWGroupZoneBaseBean<ArrayList<KWGroupBBSTagItem>> data) {
                // A response that reports failure or carries no list is routed to onFail below, so
                // the view receives setTagList(null) in both cases.
                if (data.success() && data.getData() != null) {
                    if (getView() == null) {
                        return;
                    }

                    // With two or more tags, an item flagged isLocal is inserted at index 0. Three
                    // fetched tags reach the view as four, with the first one local, while a
                    // single tag passes through unchanged.
                    if (data.getData().size() >= MIN_COUNT) {
                        KWGroupBBSTagItem localTag = new KWGroupBBSTagItem();
                        localTag.isLocal = true;
                        data.getData().add(0, localTag);
                    }

                    getView().setTagList(data.getData());
                } else {
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException e) {
                if (getView() == null) {
                    return;
                }
                getView().setTagList(null);
            }
        });

    }

    public void getUserInfo(String userAId) {

        // The same id is passed for both user arguments of getBBSMainUserInfo.
        service.getBBSMainUserInfo(userAId, userAId, new SimpleCallback<KWUserResponse>() {
            @Override
            public void onSuccess(KWUserResponse kwUserResponse) {
                // A missing payload or an unsuccessful response counts as failure, which here only
                // defers to SimpleCallback's default onFail and never reaches the view.
                if (kwUserResponse.getData() == null || !kwUserResponse.success()) {
                    onFail(new KidException());
                } else {
                    KWGroupBBSUserInfo userInfo = kwUserResponse.getData();
                    if (getView() == null) {
                        return;
                    }
                    getView().setUserInfo(userInfo);
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
            }
        });


    }

    public void getBabyInfo(KWGroupBBSUserInfo.BabyInfo data) {

        service.getBBSBabyInfo(data.getTime_type(), data.getBirthday(), data.getSex()
                , 0, new SimpleCallback<KWBabyInfoResponse>() {

            @Override
            public void onSuccess(KWBabyInfoResponse kwBabyInfoResponse) {
                if (getView() == null) {
                    return;
                }
                if (kwBabyInfoResponse == null || kwBabyInfoResponse.getData() == null) {
                    // When there is no response or no data list, the view gets the
                    // implugin_zone_plan_pregnant_remind string resource. Otherwise it gets the
                    // description of the first entry.
                    getView().setBabyRemindInfo(getView().getContext().getString(R.string.implugin_zone_plan_pregnant_remind));
                } else {
                    List<KWBabyInfoResponse.DataBean> data = kwBabyInfoResponse.getData();
                    if (data != null && data.size() > 0) {
                        KWBabyInfoResponse.DataBean dataBean = data.get(0);
                        getView().setBabyRemindInfo(dataBean.getDesc());
                    } else {
                        getView().setBabyRemindInfo(getView().getContext().getString(R.string.implugin_zone_plan_pregnant_remind));
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
            }
        });

    }
}
