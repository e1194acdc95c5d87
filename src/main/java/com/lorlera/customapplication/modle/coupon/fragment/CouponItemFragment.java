/*
 * Lists the coupons that can be handed out and sends a chosen one to a member. The base refresh
 * list asks the anonymous ItemService for a page, getNoticeList fetches it through CouponService,
 * and the callback either passes the vouchers on with the next page index or fails the page after
 * writing an error text into mEmptyView. Tapping a coupon opens a confirm dialog, and sendCoupon
 * runs only on confirm. On success it finishes the host activity and posts a chat message body on
 * the event bus. A login response code from either request replaces the host activity with
 * LoginActivity.
 */
package com.lorlera.customapplication.modle.coupon.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.ErrorHelper;
import com.lorlera.customapplication.modle.coupon.adapter.CouponAdapter;
import com.lorlera.customapplication.modle.coupon.model.CouponListResponse;
import com.lorlera.customapplication.modle.coupon.service.CouponService;
import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

public class CouponItemFragment extends RefreshListFragment implements CouponAdapter.OnCouponClickListener {

    /**
     * Member id read from the "uid" argument and sent with every coupon; it stays null when no
     * arguments were supplied.
     */
    private String mUid;
    /**
     * Coupon type filter read from the "type" argument; it defaults to 0, and CouponService then
     * leaves the type parameter out of the query.
     */
    private int mType;
    protected CouponService mCouponService;
    /**
     * Target for ErrorHelper's error texts. It is only set when an activity was available while
     * the empty view was being built.
     */
    View mEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service must exist before any page load or send, so it is created here ahead of the
        // arguments being read.
        mCouponService = new CouponService();
        initData();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUid = bundle.getString("uid");
            mType = bundle.getInt("type");
        }
    }

    @Override
    protected ItemAdapter createAdapter() {
        return new CouponAdapter(getActivity(), this);
    }

    @Override
    protected View createEmptyView(final LinearLayout l) {
        View view;
        Activity mActivity = getActivity();
        if (mActivity != null) {
            // With attachToRoot set to true, LayoutInflater.inflate returns the root, so
            // mEmptyView holds the container l with the empty page added inside it.
            mEmptyView = getActivity().getLayoutInflater().inflate(R.layout.fragment_empty_page, l, true);
            RelativeLayout emptyRl = (RelativeLayout) mEmptyView.findViewById(R.id.emptyRL);
            emptyRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the empty page reloads the list from the start.
                    onRefresh();
                }
            });
            view = mEmptyView;
        } else {
            view = super.createEmptyView(l);
        }
        return view;
    }

    @Override
    protected ItemService createService() {
        return new ItemService<ItemPlaceHolder>() {
            @Override
            public void getPageData(int pageIndex, int pageSize, ServiceCallback<ItemPlaceHolder> callback) {
                // Adapts the base list's paging call to getNoticeList, which takes its arguments
                // in a different order.
                getNoticeList(callback, pageIndex, pageSize);
            }
        };
    }

    private void getNoticeList(final ServiceCallback callback, final int page, final int pageSize) {
        mCouponService.qryAllotVouchers(page, pageSize, mType, new IKWApiClient.Callback<CouponListResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(CouponListResponse couponListResponse) {
                try {
                    int resultCode = couponListResponse.getCode();
                    if (resultCode == ReponseCode.SUCCESS_CODE) {
                        // A null data object makes this line throw, and the catch below turns that
                        // into a normal failure.
                        List<CouponListResponse.VoucherObj> voucherObjList = couponListResponse.getData().getVouchers();
                        if (voucherObjList == null || voucherObjList.size() == 0) {
                            // An empty or missing list is reported as a failure, with error text
                            // kind 3 shown instead of an empty page.
                            ErrorHelper.showErrorTextForCoupon(mEmptyView, 3);
                            callback.onFail(new KidException());
                        } else {
                            // a short page means there is no next page
                            if (voucherObjList.size() < pageSize) {
                                // Example: with pageSize 10, a page 2 holding 7 vouchers reports
                                // next page 2, while a full page of 10 reports next page 3.
                                callback.onSuccess(page, page, voucherObjList);
                            } else {
                                callback.onSuccess(page, page + 1, voucherObjList);
                            }
                        }
                    } else if (resultCode == ReponseCode.LOGIN_CODE) {
                        // In this branch the callback is not notified, because the host activity
                        // is replaced by the login screen.
                        openLogin(0);
                    } else {
                        String msg = couponListResponse.getMsg();
                        ErrorHelper.showErrorTextForCoupon(mEmptyView, 1, msg);
                        callback.onFail(new KidException());
                    }
                } catch (Exception e) {
                    // Any exception while reading the response goes through the same path as a
                    // network failure, so the user sees error text kind 0.
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException e) {
                ErrorHelper.showErrorTextForCoupon(mEmptyView, 0);
                callback.onFail(new KidException());
            }
        });
    }

    @Override
    protected boolean isIndexFromOne() {
        // Returns false, so the base list does not number pages from one.
        return false;
    }

    private void openLogin(int from) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            // The current activity is finished, so the user does not come back to this list after
            // logging in.
            activity.finish();
        }
    }

    private void sendCoupon(final CouponListResponse.VoucherObj voucherObj) {
        mCouponService.sendVoucherForMem(voucherObj.getMd5(), mUid, new IKWApiClient.Callback<BaseResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getCode() == ReponseCode.SUCCESS_CODE) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // After a successful send the screen closes before the coupon message is
                        // posted; the message is built from the voucher, not from the activity.
                        activity.finish();
                    }
                    // The chat message carries a share link with the voucher's md5 filled in, so
                    // the receiver's side can find the same coupon.
                    ChatMsgBody chatMsgBody = ChatMsgBuilder.buildCouponMsgBody(String.format("https://share.example/personify/coupon.html?id=%s&cmd=share&sharetype=0", voucherObj.getMd5()));
                    {
                        Events.post(chatMsgBody);
                    }
                } else if (baseResponse.getCode() == ReponseCode.LOGIN_CODE) {
                    openLogin(0);
                } else {
                    String msg = baseResponse.getMsg();
                    // Falls back to a generic network-error text when the server gives no message.
                    if (msg == null) msg = "网络异常";
                    // Toasts need a context, and the fragment may already be detached when the
                    // response arrives.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "网络异常,优惠券发送失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onCouponProductClick(CouponListResponse.VoucherObj voucherObj) {
        String title = "给会员送券";
        String message = voucherObj.getVoucherName() + "券将直接放入会员账户";
        // Only the confirm button sends the coupon; the cancel button has no listener and just
        // closes the dialog.
        ConfirmDialog.getInstance(title, message, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendCoupon(voucherObj);
            }
        }, "取消", null).show(getFragmentManager(), null);
    }
}
