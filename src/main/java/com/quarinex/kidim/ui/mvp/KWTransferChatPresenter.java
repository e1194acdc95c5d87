/*
 * Backs the chat transfer screen: it fetches the company list and, per chat id, the group or user
 * list from the HTTP service, and it submits the transfer request, reporting each outcome to the
 * attached view through IKWTransferChatView callbacks. Company, group and user results are kept in
 * presenter-held caches, so a repeated request for data already loaded skips the network.
 * mCompanyId is shared state: each group or user response with a non-empty company id overwrites
 * it, and every group or user delivery, cached or fresh, passes its current value. The remaining
 * helpers turn model lists into dialog items, mark company selection and validate the form input.
 */
package com.quarinex.kidim.ui.mvp;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.KWCompany;
import com.quarinex.kidim.model.KWCompanyListContent;
import com.quarinex.kidim.model.KWCompanyListResult;
import com.quarinex.kidim.model.KWCompanyResponse;
import com.quarinex.kidim.model.KWGroup;
import com.quarinex.kidim.model.KWGroupListContent;
import com.quarinex.kidim.model.KWGroupResponse;
import com.quarinex.kidim.model.KWTransferChat;
import com.quarinex.kidim.model.KWTransferChatRequestParam;
import com.quarinex.kidim.model.KWTransferChatResponse;
import com.quarinex.kidim.model.KWTransferChatResult;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.dialog.KWBottomDialogFragment;
import com.quarinex.kidim.util.KWImToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KWTransferChatPresenter extends MvpBasePresenter<IKWTransferChatView> {

    /**
     * Serves all three requests; detachView asks it to cancel.
     */
    private KidImHttpService mKidImHttpService = new KidImHttpService();
    /**
     * Keyed by chat id, and filled only by requests made with isGroup true.
     */
    private Map<String, List<KWGroup>> mKwGroupsCaches = new HashMap<>();
    /**
     * Keyed by chat id, and filled only by requests made with isGroup false, so one chat may need
     * two requests before both caches hold it.
     */
    private Map<String, List<KWGroupListContent.KWUserObj>> mKwUsersCaches = new HashMap<>();
    /**
     * Last non-empty company id returned by a group or user query; null until one arrives.
     */
    private String mCompanyId;
    /**
     * Null or empty means not yet loaded, so an empty result is fetched again on the next call.
     */
    private ArrayList<KWCompany> mKwCompaniesCaches;

    public void gainCompanyList() {

        // Served from the cache only when it holds at least one company; a detached view still
        // receives nothing.
        if (mKwCompaniesCaches != null && mKwCompaniesCaches.size() > 0) {
            if (isViewAttached()) {
                getView().onGainedCompanyList(mKwCompaniesCaches);
            }
            return;
        }

        mKidImHttpService.queryCompanyList(new SimpleCallback<KWCompanyResponse>() {
            @Override
            public void onSuccess(KWCompanyResponse response) {

                // Code 0 means success; any other code passes the server message to onFail, and a
                // missing content or result calls onFail(null), which the view sees as an empty
                // message.
                if (response.getCode() == 0) {

                    KWCompanyListContent content = response.getContent();
                    if (content != null) {

                        KWCompanyListResult result = content.getResult();
                        if (result != null) {

                            final ArrayList<KWCompany> mKwCompanies = result.getRows();

                            if (isViewAttached()) {
                                getView().onGainedCompanyList(mKwCompanies);
                            }

                            // Cached after the view is notified, and also when the view was
                            // detached, so the next call can reuse it; null rows leave the cache
                            // empty and force a refetch.
                            mKwCompaniesCaches = mKwCompanies;
                        } else {
                            onFail(null);
                        }
                    } else {
                        onFail(null);
                    }
                } else {
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().onGainCompanyFail(e == null ? "" : e.getMessage());
                }
            }
        });
    }

    /**
     * Answers from the group cache when isGroup is true, from the user cache otherwise, and
     * queries the service only on a cache miss. One response carries both lists, but only the list
     * that matches isGroup is cached and delivered. Example: a call with ("c1", true) caches
     * groups for c1; a later ("c1", false) still queries, because the user cache has no entry for
     * c1.
     */
    public void gainGroupOrUserList(final String chatId, final boolean isGroup) {

        if (isGroup && mKwGroupsCaches.containsKey(chatId)) {

            final List<KWGroup> mKwGroups = mKwGroupsCaches.get(chatId);

            if (isViewAttached()) {
                getView().onGainedGroupList(mKwGroups, mCompanyId);
            }

        } else if (!isGroup && mKwUsersCaches.containsKey(chatId)) {

            final List<KWGroupListContent.KWUserObj> mKwUsers = mKwUsersCaches.get(chatId);

            if (isViewAttached()) {
                getView().onGainedUserList(mKwUsers, mCompanyId);
            }

        } else {

            mKidImHttpService.queryCpUserList(chatId, new SimpleCallback<KWGroupResponse>() {

                @Override
                public void onSuccess(KWGroupResponse response) {

                    if (response.getCode() == 0) {

                        KWGroupListContent content = response.getContent();
                        if (content != null) {

                            ArrayList<KWGroup> mKwGroups = content.getResult().getCpList();
                            String companyId = content.getResult().getCompanyId();

                            // An empty company id keeps the previous value, so a response without
                            // one does not wipe an id already known.
                            if (!TextUtils.isEmpty(companyId)) {
                                mCompanyId = companyId;
                            }

                            ArrayList<KWGroupListContent.KWUserObj> mKwUsers = content.getResult().getUserList();

                            if (isGroup) {
                                mKwGroupsCaches.put(chatId, mKwGroups);

                                if (isViewAttached()) {
                                    getView().onGainedGroupList(mKwGroups, mCompanyId);
                                }

                            } else {
                                mKwUsersCaches.put(chatId, mKwUsers);

                                // This branch calls the view only while it is attached, as on
                                // every other path.
                                if (isViewAttached()) {
                                    getView().onGainedUserList(mKwUsers, mCompanyId);
                                }
                            }

                        } else {
                            onFail(null);
                        }
                    } else {
                        onFail(new KidException(response.getMsg()));
                    }
                }

                @Override
                public void onFail(KidException e) {
                    if (isViewAttached()) {
                        // A null exception becomes an empty message, as in the company request.
                        getView().onGainedGroupUserListFail(e == null ? "" : e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Builds the request from the editor text, the current user code taken from ChatManager, the
     * chat id and the business key, then posts it; on success the result object goes to the view.
     */
    public void transferChat(EditText editText, String businessKey, String chatId) {

        String transferMsg = editText.getEditableText().toString();

        KWTransferChatRequestParam param = new KWTransferChatRequestParam();
        param.setLoginName(ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserCode());
        param.setChatId(chatId);
        // Every transfer sends this fixed company id and an empty target login name.
        param.setCompanyId("0000000000");
        param.setToLoginName("");
        param.setSwitchReason(transferMsg);
        param.setBusinessKey(businessKey);

        mKidImHttpService.transferChat(param, new SimpleCallback<KWTransferChatResponse>() {
            @Override
            public void onSuccess(KWTransferChatResponse response) {

                if (response.getCode() == 0) {

                    KWTransferChatResult content = response.getContent();
                    // result itself may be null and is passed to the view as it is.
                    if (content != null) {

                        KWTransferChat result = content.getResult();

                        if (isViewAttached()) {
                            getView().onTransferSuccess(result);
                        }

                    } else {
                        onFail(null);
                    }
                } else {
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().onTransferFailure(e == null ? "" : e.getMessage());
                }
                // After the view is told, the base callback's own failure handling still runs; the
                // other two requests do not call it.
                super.onFail(e);
            }
        });
    }

    /**
     * The tags on both TextViews must be Strings or null, or the casts throw. At least one of
     * group or user must be chosen and the reason must be non-empty; the first check that fails
     * shows a toast and returns false. Example: group tag null, user tag "u1" and reason "busy"
     * pass both checks and return true.
     */
    public boolean checkInput(TextView userGroupTv, TextView userTv, EditText transferResonEt) {

        String groupTag = (String) userGroupTv.getTag();
        String userTag = (String) userTv.getTag();
        String transferMsg = transferResonEt.getEditableText().toString();

        Context context = userGroupTv.getContext();

        if (TextUtils.isEmpty(groupTag) && TextUtils.isEmpty(userTag)) {
            KWImToast.toast(context, R.string.im_et_tip_select_user_group);
            return false;
        }

        if (TextUtils.isEmpty(transferMsg)) {
            KWImToast.toast(context, context.getString(R.string.im_tip_please_input_note));
            return false;
        }

        return true;
    }

    /**
     * Maps each group to a dialog item labelled with its name and carrying its selected flag,
     * keeping list order; null or empty input returns a new empty list.
     */
    public ArrayList<KWBottomDialogFragment.KWItem> kwGroup2Names(List<KWGroup> kwGroups) {

        if (kwGroups != null && kwGroups.size() > 0) {

            ArrayList<KWBottomDialogFragment.KWItem> names = new ArrayList<>();

            for (KWGroup group :
                    kwGroups) {
                names.add(new KWBottomDialogFragment.KWItem(group.getCpName(), group.isSelected()));
            }

            return names;
        }

        return new ArrayList<>();
    }

    public ArrayList<KWBottomDialogFragment.KWItem> kwUser2Names(List<KWGroupListContent.KWUserObj> kwUsers) {

        if (kwUsers != null && kwUsers.size() > 0) {

            ArrayList<KWBottomDialogFragment.KWItem> names = new ArrayList<>();

            for (KWGroupListContent.KWUserObj user :
                    kwUsers) {

                // Each item is labelled with the user's getUserState value.
                names.add(new KWBottomDialogFragment.KWItem(user.getUserState(), user.isSelected()));
            }

            return names;
        }

        return new ArrayList<>();
    }

    @Override
    public void detachView() {
        super.detachView();

        mKwCompaniesCaches = null;

        if (mKwGroupsCaches != null) {
            mKwGroupsCaches.clear();
            mKwGroupsCaches = null;
        }

        if (mKidImHttpService != null) {
            mKidImHttpService.cancel();
        }
    }

    /**
     * Sets the flag on every company in the list whose non-empty id equals kwCompany's id; other
     * companies keep their flags, and a null kwCompany or an empty list changes nothing.
     */
    public void setCompanySelected(ArrayList<KWCompany> companies, KWCompany kwCompany, boolean isSelected) {

        if (kwCompany == null) {
            return;
        }

        if (companies != null && companies.size() > 0) {
            for (KWCompany company :
                    companies) {
                if (!TextUtils.isEmpty(company.getId()) && company.getId().equals(kwCompany.getId())) {
                    company.setSelected(isSelected);
                }
            }
        }
    }
}
