/*
 * View contract for renaming a group; failure receives the whole exception rather than a prepared
 * message.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.mvp.MvpView;

public interface IKWGroupNameModifyView extends MvpView{

    void onSaveGroupNameSuccess();
    void onSaveGroupNameFailure(KidException kidException);
}
