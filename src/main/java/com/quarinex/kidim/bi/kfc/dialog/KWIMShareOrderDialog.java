/*
 * Presents a centered confirm dialog that previews an order's logo, title and price line, and on
 * confirm posts a chat message built from that order on the event bus. The order is passed through
 * getInstance into a plain field. It is read in onViewCreated to fill the views and in onClick to
 * build the message, and it is cleared in onDestroy. Confirming also posts a
 * KWIMDismissOderListDialogEvent, while cancelling or tapping outside only closes this dialog.
 */
package com.quarinex.kidim.bi.kfc.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.bi.kfc.events.KWIMDismissOderListDialogEvent;
import com.quarinex.kidim.bi.kfc.modle.KWIMOrderModel;
import com.quarinex.kidim.msg.ChatMsgBuilder;

public class KWIMShareOrderDialog extends KidDialogFragment implements View.OnClickListener{

    private KWIMOrderModel orderModel;
    private TextView mTvCancel;
    private TextView mTvSure;
    private TextView mTvProductTitle;
    private TextView mTvProductSubInfo;
    private ImageView mIvProductImg;

    /**
     * Factory that stores the order on a new instance. The order must be set before the view is
     * created for the preview to be filled.
     */
    public static KWIMShareOrderDialog getInstance(KWIMOrderModel orderModel){
        KWIMShareOrderDialog dialog = new KWIMShareOrderDialog();
        dialog.setOrderModel(orderModel);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the share dialog theme. It is set in onCreate so it takes effect
        // before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.share_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kidim_dialog_share_order, container, false);
        // Keeps the card at least four fifths of the screen width, e.g. 864 px on a 1080 px wide
        // screen. Integer math multiplies before dividing.
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvCancel = (TextView) view.findViewById(R.id.tv_share_order_cancel);
        mTvSure = (TextView) view.findViewById(R.id.tv_share_order_sure);
        mTvProductTitle = (TextView) view.findViewById(R.id.tv_share_order_product_title);
        mTvProductSubInfo = (TextView) view.findViewById(R.id.tv_share_order_product_subinfo);
        mIvProductImg = (ImageView) view.findViewById(R.id.iv_share_order_product_img);
        // With no order the views keep their layout defaults, but the buttons are still wired
        // below.
        if (orderModel != null){
            KWIMImageLoadUtils.displayImage(mIvProductImg, orderModel.getLogo());
            mTvProductTitle.setText(orderModel.getTitle());
            // Price and quantity go in as strings, e.g. price 12.5 and number 2 render as ¥12.5 x
            // 2.
            mTvProductSubInfo.setText(String.format("¥%s x %s", orderModel.getPrice(), orderModel.getNumber()));
        }
        mTvCancel.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Reapplies the edited attributes so the window centers on screen.
        dialog.onWindowAttributesChanged(attributes);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the order reference once the fragment is destroyed.
        orderModel = null;
    }

    public void setOrderModel(KWIMOrderModel orderModel) {
        this.orderModel = orderModel;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_share_order_cancel){
            // Cancel uses the dismiss that tolerates state loss, so it does not throw if state is
            // already saved.
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_share_order_sure){
            if (orderModel != null){
                // The message is posted only when an order is present. The dialog still closes and
                // the dismiss event is still posted without one.
                Events.post(ChatMsgBuilder.buildOrderInfoMsgBody(orderModel, "1"));
            }
            dismiss();
            Events.post(new KWIMDismissOderListDialogEvent(0));
        }
    }
}
