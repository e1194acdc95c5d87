package com.quarinex.kidim.ui.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.model.KWCompany;
import com.quarinex.kidim.model.KWGroup;
import com.quarinex.kidim.model.KWGroupListContent;
import com.quarinex.kidim.model.KWTransferChat;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfer screen: the companies, a company's groups and colleagues to hand the chat to,
 * and the outcome of the transfer.
 */
public interface IKWTransferChatView extends MvpView {

    void onGainedCompanyList(ArrayList<KWCompany> kwCompanies);

    void onGainCompanyFail(String errMsg);

    void onGainedGroupList(List<KWGroup> groups, String companyId);

    void onGainedUserList(List<KWGroupListContent.KWUserObj> userObjs, String companyId);

    void onGainedGroupUserListFail(String errMsg);

    void onTransferSuccess(KWTransferChat kwTransferChat);

    void onTransferFailure(String errMsg);
}
