/*
 * View contract for member management: success and failure callbacks for removing members and for
 * handing the owner role to another member.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import com.quarinex.component.mvp.MvpView;

/**
 * 群、群成员管理
 */
public interface IKWGroupMemberManager extends MvpView {

    //删除群成员
    void onManagerGroupMemberSuccess();
    void onManagerGroupMemberFailure(String message);

    //转让群主
    void onTransferChairManAuthoritySuccess();
    void onTransferChairManAuthorityFailure(String message);

}
