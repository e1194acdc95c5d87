package com.quarinex.kidim.bi.massend.mvp;

import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.bi.massend.model.KWMassSendContactPerson;

import java.util.ArrayList;

/**
 * The recipients of a mass message, loaded page by page.
 */
public interface KWMassContactPersonListView extends MvpView {
    void onGainContactPersonListSuccess(ArrayList<KWMassSendContactPerson> result, ServiceCallback callback, int pageIndex, int nextPage, int pageSize);

    void onGainContactPersonListFail(KidException error, ServiceCallback callback);
}
