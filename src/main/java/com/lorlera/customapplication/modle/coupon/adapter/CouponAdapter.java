/*
 * Renders a list of vouchers and forwards taps to a listener. Every view type falls through to the
 * default switch branch, so each row uses AvailableViewHolder with the same layout.
 * onBindViewHolder casts the item to VoucherObj, and bindView fills in the prices, name,
 * description, remaining count, a formatted issue-time range and a vertically stacked type label,
 * choosing red or blue styling by voucher type. The holder keeps the voucher it last bound, and a
 * tap on the coupon area passes that voucher to OnCouponClickListener.
 */
package com.lorlera.customapplication.modle.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.coupon.model.CouponListResponse;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponAdapter extends ItemAdapter<ItemPlaceHolder> {
    private LayoutInflater mInflater;
    private CouponListResponse.VoucherObj mVoucherObj;
    private OnCouponClickListener mListener;

    public CouponAdapter(Context context, OnCouponClickListener listener) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListener = listener;
    }

    /**
     * The item's order value becomes the view type; every value, including -1, gets the same
     * holder.
     */
    @Override public int onGetItemViewType(int position) {
        return getItem(position).getOrder();
    }

    @Override protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        ViewHolder holder;
        switch (viewType) {
            case -1:
            default:
                holder = new AvailableViewHolder(mInflater.inflate(R.layout.item_list_coupon_copy_copy, parent,
                        false), mListener);
                break;

        }
        return holder;
    }

    @Override protected void onBindViewHolder(int position, ViewHolder holder) {
        // Holders of other types are left unbound.
        if (holder instanceof AvailableViewHolder) {
            AvailableViewHolder mViewHolder = (AvailableViewHolder) holder;
            mViewHolder.bindView((CouponListResponse.VoucherObj) getItem(position));
        }
    }

    /**
     * Keeps the voucher from its latest bind, so a click reports the row currently shown even
     * after the view is recycled.
     */
    public static class AvailableViewHolder extends ViewHolder implements View.OnClickListener  {
        private View mView;
        private Context mContext;
        private CouponListResponse.VoucherObj mVoucherObj;
        private OnCouponClickListener mListener;
        private RelativeLayout coupon_ll;
        private TextView limit;
        private TextView dollar;
        private TextView price;
        private TextView name;
        private TextView desc;
        private TextView tvCouponNumTip;
        private TextView icon;
        private TextView tvCouponCanuseTime;

        public AvailableViewHolder(View view, OnCouponClickListener listener) {
            super(view);
            mView = view;
            mContext = view.getContext();
            mListener = listener;

            coupon_ll = (RelativeLayout) view.findViewById(R.id.coupon_ll);

            dollar = (TextView) view.findViewById(R.id.icon_price);
            price = (TextView) view.findViewById(R.id.tv_coupon_price);
            name = (TextView) view.findViewById(R.id.tv_coupon_name);
            desc = (TextView) view.findViewById(R.id.tv_coupon_desc);
            tvCouponNumTip = (TextView) view.findViewById(R.id.tv_coupon_num_tip);
            icon = (TextView) view.findViewById(R.id.tv_coupon_icon);
            tvCouponCanuseTime = (TextView) view.findViewById(R.id.tv_coupon_canuse_time);
            limit = (TextView) view.findViewById(R.id.tv_coupon_limit);

            // Only the coupon_ll area reacts to taps.
            coupon_ll.setOnClickListener(this);
        }

        public void bindView(CouponListResponse.VoucherObj item) {
            // A null item leaves the views and mVoucherObj as the previous bind left them, which
            // on a recycled row belong to another voucher.
            if (item != null) {

                limit.setText(item.getVoucherSamt());
                tvCouponCanuseTime.setText(generateIssueTime(item));
                // An exact match against the fixed type literal picks red styling; any other type,
                // null included, gets blue.
                boolean isCashier = TextUtils.equals(item.getVoucherType(), "现金券");
                int backgoundId;
                if(isCashier) {
                    backgoundId = R.drawable.icon_coupon_red_bg;
                    dollar.setTextColor(mContext.getResources().getColor(R.color.main_color_red));
                    price.setTextColor(mContext.getResources().getColor(R.color.main_color_red));
                } else {
                    backgoundId = R.drawable.icon_coupon_blue_bg;
                    dollar.setTextColor(mContext.getResources().getColor(R.color._53B0FF));
                    price.setTextColor(mContext.getResources().getColor(R.color._53B0FF));
                }
                price.setText(item.getVoucherCamt());
                icon.setBackgroundResource(backgoundId);
                name.setText(item.getVoucherName());
                desc.setText(item.getVoucherDesc());
                // The issue count goes first and the distribute count second.
                tvCouponNumTip.setText(generateNumTipStr(item.getIssueCount(), item.getDistributeCount()));

                String voucherType = item.getVoucherType();
                icon.setText(insertLineChar(voucherType));

                // Stored last, so taps made before the first bind are ignored by
                // onCouponProductClick.
                mVoucherObj = item;
            }
        }

        /**
         * Empty or null counts become "0": issue "5" with distribute null gives the fixed prefix
         * followed by (5/0).
         */
        private String generateNumTipStr(String numStr, String numStr2) {
            String numTip = "还剩(" + (TextUtils.isEmpty(numStr) ? "0" : numStr) + "/"
                    + (TextUtils.isEmpty(numStr2) ? "0" : numStr2) + ")";
            return numTip;
        }

        /**
         * Joins the two formatted dates with a hyphen when at least one of them parsed, so a
         * missing end date yields "start-". When neither parses, the result is an empty string.
         */
        private String generateIssueTime(CouponListResponse.VoucherObj item) {
            String s = "";
            try {
                String startString = formatTime(item.getIssueStartTime());
                String endString = formatTime(item.getIssueEndTime());

                if (!TextUtils.isEmpty(startString) || !TextUtils.isEmpty(endString)) {
                    s = startString + "-" + endString;
                }

            } catch (Throwable e) {
            }
            return s;
        }

        /**
         * Reformats yyyy-MM-dd as yyyy.MM.dd and creates new formatters on each call. Null or
         * unparseable input returns an empty string because the exception is caught. parse reads
         * only the leading date, so trailing text such as a time is ignored.
         */
        private String formatTime(String timeStr) {
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfOutPut = new SimpleDateFormat("yyyy.MM.dd");

            String endString = "";
            try {
                Date date = sdfSource.parse(timeStr);
                endString = sdfOutPut.format(date);
            } catch (Throwable e) {

            }

            return endString;

        }

        /**
         * Places each character on its own line, so a three-character type shows as three stacked
         * lines in the icon. A null type throws inside the try and yields an empty string.
         */
        private String insertLineChar(String str) {
            String s = "";
            try {
                String[] array = str.split("");
                if (array != null) {
                    int index = 0;
                    for (String ch : array) {
                        if (index == 0) {
                            s = s + ch;
                        } else {
                            s = s + "\n" + ch;
                        }
                        index += 1;
                    }
                }
            } catch (Throwable e) {
            }

            return s;
        }

        @Override public void onClick(View v) {
            onCouponProductClick();
        }

        /**
         * Forwards the tap only when a listener was supplied and a voucher has been bound.
         */
        private void onCouponProductClick() {
            if(mListener != null && mVoucherObj != null) {
                mListener.onCouponProductClick(mVoucherObj);
            }
        }
    }

    /**
     * Receives the voucher of the tapped row.
     */
    public interface OnCouponClickListener {
        void onCouponProductClick(CouponListResponse.VoucherObj product);
    }
}
