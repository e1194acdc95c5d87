/*
 * Shows a list of coupons as cards, one row type and one holder per coupon. Each bind fills the
 * card from the coupon's fields, picks a background and price colour from its source, and formats
 * its validity dates. It builds a vertical type label from its cash flag. Taps on a card are
 * forwarded to the listener set through setOnClickCouponListItemListener, which can be set or
 * replaced at any time because it is read only when a tap happens.
 */
package com.quarinex.kidim.bi.kfc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfb.module.KWIMCouponResponse;

import java.text.SimpleDateFormat;

public class KWIMCouponListAdapter  extends ItemAdapter<KWIMCouponResponse.CouponItemObj> {


    /**
     * Read only inside each card's click handler, so a listener set after rows are bound still
     * receives their taps; null means taps are ignored.
     */
    private IKWIMOnClickCouponListItemListener ikwimOnClickCouponListItemListener;

    @Override
    public int onGetItemViewType(int position) {
        // Every row uses the same type, which is why onCreateViewHolder ignores viewType and
        // always builds an AvailableViewHolder.
        return 0;
    }

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        return new AvailableViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.im_coupon_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        // The check always passes with the single holder type created above; a null item is
        // handled inside bindView.
        if (holder instanceof AvailableViewHolder) {
            ((AvailableViewHolder) holder).bindView(getItem(position));
        }

    }

    public void setOnClickCouponListItemListener(IKWIMOnClickCouponListItemListener listener) {
        this.ikwimOnClickCouponListItemListener = listener;
    }

    public interface IKWIMOnClickCouponListItemListener {
        void kwOnClick(KWIMCouponResponse.CouponItemObj item);
    }

    /**
     * Inner, not static, so its click handlers can reach the adapter's listener field; views are
     * looked up once here and reused on every bind.
     */
    public class AvailableViewHolder extends ViewHolder {

        private TextView icon, price, name, desc, limit, dollar, tvCouponCanuseTime;
        private View mView;
        private Context mContext;
        private RelativeLayout coupon_ll;

        public AvailableViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mContext = itemView.getContext();
            coupon_ll = itemView.findViewById(R.id.coupon_ll);
            dollar = itemView.findViewById(R.id.icon_price);
            price = itemView.findViewById(R.id.tv_coupon_price);
            name = itemView.findViewById(R.id.tv_coupon_name);
            desc = itemView.findViewById(R.id.tv_coupon_desc);
            icon = itemView.findViewById(R.id.tv_coupon_icon);
            tvCouponCanuseTime = itemView.findViewById(R.id.tv_coupon_canuse_time);
            limit = itemView.findViewById(R.id.tv_coupon_limit);
        }

        public void bindView(final KWIMCouponResponse.CouponItemObj item) {

            // A null item leaves the card showing whatever the previous bind put in its views.
            if (item == null) {
                return;
            }


            limit.setText(item.getUseCondition());
            tvCouponCanuseTime.setText(generateIssueTime(item));

            // The cash flag "1", "0" and "2" each choose a fixed type label, and any other value,
            // including null, falls back to a generic one; equals is called on the literal, so a
            // null flag cannot throw.
            String s = "1".equals(item.getIsCash()) ? "现金券" : "0".equals(item.getIsCash()) ? "满减券" : "2".equals(item.getIsCash()) ? "运费券" : "优惠券";

            // background and price colour depend on the coupon source
            int id = 0;
            // Source "0" and "1" each have their own drawable and colour, and every other value,
            // including null, takes the third branch, so id is always replaced before use.
            if ("0".equals(item.getSource())) {
                id = R.drawable.im_coupon_red_bg;
                dollar.setTextColor(mContext.getResources().getColor(R.color.main_red));
                price.setTextColor(mContext.getResources().getColor(R.color.main_red));
            } else if ("1".equals(item.getSource())) {
                id = R.drawable.im_coupon_blue_bg;
                dollar.setTextColor(mContext.getResources().getColor(R.color._53B0FF));
                price.setTextColor(mContext.getResources().getColor(R.color._53B0FF));
            } else {
                id = R.drawable.im_coupon_yellow_bg;
                dollar.setTextColor(mContext.getResources().getColor(R.color._FFB637));
                price.setTextColor(mContext.getResources().getColor(R.color._FFB637));
            }
            price.setText(item.getAmount());
            icon.setBackgroundResource(id);
            name.setText(item.getCouponName());
            desc.setText(item.getDescr());
            // The label is shown one character per line, so a four-character label becomes four
            // stacked lines.
            icon.setText(insertLineChar(s));

            // A new handler is attached on every bind and captures this item, so a recycled card
            // reports the coupon it now shows rather than an earlier one.
            coupon_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ikwimOnClickCouponListItemListener != null) {
                        ikwimOnClickCouponListItemListener.kwOnClick(item);
                    }
                }
            });

        }


        /**
         * Joins the two formatted dates with a dash; when only one fails to format, the result
         * keeps the dash, such as "-" followed by the end date.
         */
        private String generateIssueTime(KWIMCouponResponse.CouponItemObj item) {

            // The catch returns an empty string instead of letting an error break the bind.
            try {
                String start = formatTime(item.getStartTime());
                String end = formatTime(item.getFailureTime());
                if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
                    return "";
                }
                return start + "-" + end;
            } catch (Throwable e) {

            }
            return "";
        }

        /**
         * Reads text in yyyy-MM-dd form and writes it back in yyyy.MM.dd form, so only the
         * separators change; null or unparseable input gives an empty string.
         */
        private String formatTime(String time) {

            // Both formatters are created on each call, so no formatter state is shared between
            // rows.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            try {
                return format.format(sf.parse(time));
            } catch (Throwable e) {

            }
            return "";


        }

        // puts each character on its own line
        private String insertLineChar(String target) {
            // Stays empty if target is null, because split then throws and the catch returns the
            // initial value.
            String ret = "";
            try {
                // Splitting on the empty pattern yields one piece per char; any empty piece is
                // skipped below, so "AB" becomes "A\nB" with no leading newline.
                String[] arr = target.split("");
                if (arr != null) {
                    int arrSize = arr.length;
                    int size = 0;
                    String rets = "";
                    for (int i=0;i<arrSize;i++) {
                        String str = arr[i];
                        if (TextUtils.isEmpty(str)) {
                            continue;
                        }
                        // size counts kept pieces, so the newline goes only between characters,
                        // never before the first.
                        if (size == 0) {
                            rets = str;
                        } else {
                            rets += "\n" + str;
                        }
                        size++;
                    }
                    ret = rets;
                }
            }catch (Throwable e) {

            }
            return ret;
        }

    }
}
