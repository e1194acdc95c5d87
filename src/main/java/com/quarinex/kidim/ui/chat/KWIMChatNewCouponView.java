/*
 * Binds a coupon message into a card showing amount, name, description, use condition, a validity
 * range and a vertical type label, and opens the coupon's jump URL when the card is tapped.
 * initViews stores the context and finds every field, so it must run before setMessage, which
 * reads both. The type label comes from isCash, while the price color and label background come
 * from source first and isCash second. Date and label helpers return an empty string instead of
 * throwing on bad input.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatCouponNewMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.CustomClickableSpan;

import java.text.SimpleDateFormat;

public abstract class KWIMChatNewCouponView extends ChatBubbleView {
	private RelativeLayout coupon_ll;
	private TextView dollar;
	private TextView price;
	private TextView name;
	private TextView desc;
	private TextView limit;
	private TextView tvCouponCanuseTime;
	private TextView icon;
	/**
	 * Saved in initViews and used by setMessage for color resources.
	 */
	private Context mContext;
    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;
	protected boolean longClicked = false;
	@Override
	protected void initData() {

	}

	public KWIMChatNewCouponView(Context context) {
		super(context);
	}

	public KWIMChatNewCouponView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KWIMChatNewCouponView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	@Override
	public void initViews(Context context, View view) {
		super.initViews(context, view);
		mContext = context;
		coupon_ll = (RelativeLayout) findViewById(R.id.coupon_ll);
		dollar = (TextView) findViewById(R.id.icon_price);
		price = (TextView) findViewById(R.id.tv_coupon_price);
		name = (TextView) findViewById(R.id.tv_coupon_name);
		desc = (TextView) findViewById(R.id.tv_coupon_desc);
		icon = (TextView) findViewById(R.id.tv_coupon_icon);
		tvCouponCanuseTime = (TextView) findViewById(R.id.tv_coupon_canuse_time);
		limit = (TextView) findViewById(R.id.tv_coupon_limit);
		clearChatViewBg();
	}

	@Override
	public void bindListener() {
		super.bindListener();

		// Returns the longClicked value as it stood at click time and clears it 500 ms later, so
		// only clicks in that window see a pending long press.
		mClickableSpanListener = new CustomClickableSpan.ClickableSpanListener() {
			@Override
			public boolean onClickableSpanListener(String url) {
				boolean isindex = longClicked;
				postDelayed(new Runnable() {
					@Override
					public void run() {
						longClicked = false;
					}
				}, 500);
				return isindex;
			}
		};


	}

	@Override
	public void setMessage(int pos, final IChatMsg msg) {
		super.setMessage(pos, msg);
		final ChatCouponNewMsgBody chatMsgBody = (ChatCouponNewMsgBody) chatMsg.getChatMsgBody();

		limit.setText(chatMsgBody.useCondition);
		tvCouponCanuseTime.setText(generateIssueTime(chatMsgBody));
		// isCash "1", "0" and "2" each select their own label; any other value, including null,
		// falls through to the generic coupon label.
		String iconName = "1".equals(chatMsgBody.isCash) ? "现金券" :
				"0".equals(chatMsgBody.isCash) ? "满减券" :
						"2".equals(chatMsgBody.isCash) ? "运费券" : "优惠券";
		int iconResId = R.drawable.im_coupon_red_bg;
		// source "0" wins over isCash: a coupon with source "0" and isCash "1" is still red.
		// Otherwise isCash "1" gives blue and everything else gives yellow.
		if ("0".equals(chatMsgBody.source)) {
			iconResId = R.drawable.im_coupon_red_bg;
			dollar.setTextColor(mContext.getResources().getColor(R.color.main_red));
			price.setTextColor(mContext.getResources().getColor(R.color.main_red));
		} else if("1".equals(chatMsgBody.isCash)) {
			iconResId = R.drawable.im_coupon_blue_bg;
			dollar.setTextColor(mContext.getResources().getColor(R.color._53B0FF));
			price.setTextColor(mContext.getResources().getColor(R.color._53B0FF));
		} else {
			iconResId = R.drawable.im_coupon_yellow_bg;
			dollar.setTextColor(mContext.getResources().getColor(R.color._FFB637));
			price.setTextColor(mContext.getResources().getColor(R.color._FFB637));
		}
		price.setText(chatMsgBody.amount);
		icon.setBackgroundResource(iconResId);
		name.setText(chatMsgBody.couponName);
		desc.setText(chatMsgBody.descr);
		// The label is split into one character per line so it reads vertically inside the icon.
		icon.setText(insertLineChar(iconName));
		// The listener captures this message's body, so each rebind points the card at the current
		// jumpUrl.
		coupon_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				KWIMRouter.kwOpenRouter(mActivity, chatMsgBody.jumpUrl);
			}
		});
	}

	/**
	 * Builds "start-end" from both formatted dates. If only one parses, the other side is left
	 * empty, giving a string with a dangling dash. If neither parses, it returns an empty string.
	 */
	private String generateIssueTime(ChatCouponNewMsgBody body) {
		try {
			String startTime = formatTime(body.startTime);
			String failureTime = formatTime(body.failureTime);
			if (!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(failureTime)) {
				return startTime + "-" + failureTime;
			}
		} catch (Throwable e) {
			// ignored
		}
		return "";
	}

	/**
	 * Reformats a dash-separated year-month-day date into the dotted form. A null or unparseable
	 * value yields an empty string, and DateFormat.parse stops after the date, so trailing text
	 * such as a time is dropped.
	 */
	private String formatTime(String time) {
		SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		try {
			return outputDateFormat.format(inputDateFormat.parse(time));
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * Joins the characters of str with newlines, so "ab" becomes "a\nb". Empty pieces from
	 * split("") are skipped so no leading newline appears. A null str throws inside the try and
	 * returns an empty string.
	 */
	private String insertLineChar(String str) {
		String resultStr = "";
		try {
			String[] strs = str.split("");
			int n = 0;
			if (strs != null) {
				for (String s : strs) {
					if (!TextUtils.isEmpty(s)) {
						if (n == 0) {
							resultStr = s;
						} else {
							resultStr += ("\n" + s);
						}
						n++;
					}
				}
			}
		} catch(Throwable e){
			// ignore
		}
		return resultStr;
	}
}
