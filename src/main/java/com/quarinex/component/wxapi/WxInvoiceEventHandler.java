/*
 * Handles WeChat Open SDK callbacks. For an invoice-insert response that succeeds, it posts
 * OrderInvoiceEvent(0) on the app event bus. Requests are ignored.
 */
package com.quarinex.component.wxapi;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.eventbus.OrderInvoiceEvent;
import com.quarinex.component.proguard.IProguardKeeper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WxInvoiceEventHandler implements IWXAPIEventHandler, IProguardKeeper{

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        int type = resp.getType();
        // invoice selection response
        if (type == ConstantsAPI.COMMAND_INVOICE_AUTH_INSERT) {
            // Only ERR_OK posts an event; any other result stops here, and subscribers are not
            // told.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Events.post(new OrderInvoiceEvent(0));
            } else {
                int errCode = resp.errCode;
            }
        }
    }


}
