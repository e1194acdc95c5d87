package com.quarinex.component.wxapi;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.eventbus.OrderInvoiceEvent;
import com.quarinex.component.proguard.IProguardKeeper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * This handles the callback for an invoice selection and posts an OrderInvoiceEvent only on
 * success. Any other response type is ignored.
 */
public class WxInvoiceEventHandler implements IWXAPIEventHandler, IProguardKeeper{

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        int type = resp.getType();
        // 20: invoice selection response
        if (type== 20) {
            // Any nonzero error code posts nothing, so listeners hear only about success.
            if (resp.errCode == 0) {
                Events.post(new OrderInvoiceEvent(0));
            } else {
                int errCode = resp.errCode;
            }
        }
    }


}
