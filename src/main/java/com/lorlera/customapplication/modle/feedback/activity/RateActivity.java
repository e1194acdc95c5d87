/*
 * Collects a star rating and a written comment for a project and submits them. The project and
 * owner come from intent extras. onCreate runs initData, initView and reloadFeedBackSetting in
 * that order, because applying the config writes into views and into the star array filled by
 * initView. The score lives in rate, which only loadStars sets: once from the config's default
 * score, then on each star tap. A submission sends twice that value.
 */
package com.lorlera.customapplication.modle.feedback.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.AppRouterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.feedback.model.ExtendObj;
import com.lorlera.customapplication.modle.feedback.model.FeedBackConfigModel;
import com.lorlera.customapplication.modle.feedback.service.FeedbackService;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.framework.log.LogUtils;

import java.net.URL;

public class RateActivity extends BaseActivity implements View.OnClickListener {

	private String mUrl;
	private TextView nickName;
	private EditText contentTv;
	private Button post;

	FeedbackService mineService;
	private String mProjectCode;
	private String mProjectName;
	private String mTitle;
	private TextView rateTitleTv;
	private TextView remarkTv;
	private String mUid;
	private ImageView userPic;

	/**
	 * The extra keys match the ones initData and initView read back.
	 */
	public static void startActivity(Activity activity, String url, String name, String picurl, String projectName,String projectCode,String title,String uid) {
		Intent intent=new Intent(activity, RateActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		intent.putExtra("picurl", picurl);
		intent.putExtra("projectName",projectName);
		intent.putExtra("projectCode",projectCode);
		intent.putExtra("title",title);
		intent.putExtra("uid",uid);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star);
		mineService = new FeedbackService();
		initData();
		initView();
		reloadFeedBackSetting();
	}

	private void initData() {
		mProjectName=getIntent().getStringExtra("projectName");
		mUrl = getIntent().getStringExtra("url");
		mProjectCode=getIntent().getStringExtra("projectCode");
		mTitle = getIntent().getStringExtra("title");
		mUid = getIntent().getStringExtra("uid");
	}
	/**
	 * Each star and its surrounding frame get the same listener; onClick maps both to the same
	 * score.
	 */
	private void initView() {

		stars[0] = (ImageView) findViewById(starsID[0]);
		stars[0].setOnClickListener(this);
		stars[1] = (ImageView) findViewById(starsID[1]);
		stars[1].setOnClickListener(this);
		stars[2] = (ImageView) findViewById(starsID[2]);
		stars[2].setOnClickListener(this);
		stars[3] = (ImageView) findViewById(starsID[3]);
		stars[3].setOnClickListener(this);
		stars[4] = (ImageView) findViewById(starsID[4]);
		stars[4].setOnClickListener(this);
		framelayouts[0]=(FrameLayout)findViewById(framelayoutID[0]);
		framelayouts[0].setOnClickListener(this);

		framelayouts[1]=(FrameLayout)findViewById(framelayoutID[1]);
		framelayouts[1].setOnClickListener(this);

		framelayouts[2]=(FrameLayout)findViewById(framelayoutID[2]);
		framelayouts[2].setOnClickListener(this);

		framelayouts[3]=(FrameLayout)findViewById(framelayoutID[3]);
		framelayouts[3].setOnClickListener(this);

		framelayouts[4]=(FrameLayout)findViewById(framelayoutID[4]);
		framelayouts[4].setOnClickListener(this);
		rateTitleTv = (TextView) findViewById(R.id.rateTitleTv);
		remarkTv = (TextView) findViewById(R.id.remarkTv);

		nickName = (TextView) findViewById(R.id.name);
		userPic = (ImageView) findViewById(R.id.pic);

		FrameLayout goback = (FrameLayout) findViewById(R.id.goback);

		goback.setOnClickListener(this);





		post = (Button) findViewById(R.id.post);
		contentTv = (EditText) findViewById(R.id.contentTv);
		post.setOnClickListener(this);

		// The name and avatar come straight from the extras rather than from fields; tapping the
		// avatar opens a conversation with mUid.
		nickName.setText(getIntent().getStringExtra("name"));

		ImageLoaderUtil.displayImage(getIntent().getStringExtra("picurl"), userPic);
		userPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppRouterHelper.openImconversation(RateActivity.this, mUid);
			}
		});

	}

	/**
	 * Reads the rate section of the config that FeedbackActivity caches. If the parse or any
	 * nested lookup throws before loadStars, the stars keep their layout drawables and rate stays
	 * 0.
	 */
	private void reloadFeedBackSetting() {
		try {
			SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
			String feedBackSetting = sharePreferenceUtil.getFeedBackConfig();
			FeedBackConfigModel feedBackConfigModel = JSON.parseObject(feedBackSetting, FeedBackConfigModel.class);
			rateTitleTv.setText(feedBackConfigModel.getData().getRate().getTitle());
			contentTv.setHint(feedBackConfigModel.getData().getRate().getPlaceHolder());
			remarkTv.setText(feedBackConfigModel.getData().getRate().getRemark());
			submitSuccessText = feedBackConfigModel.getData().getRate().getSubmitSuccessText();
			loadStars(feedBackConfigModel.getData().getRate().getDefaultScore());
		} catch (Throwable e) {
			LogUtils.e("加载评价配置信息失败", e);
		}


	}
	/**
	 * Resets all five stars to the empty drawable, so a lower score leaves no stale lit stars.
	 */
	private void clearstars() {
		for(int i=0;i<stars.length;i++){
			stars[i].setImageResource(R.drawable.star);
		}
	}
	/**
	 * Index-parallel to stars: entry i, and frame i in framelayoutID, both stand for score i+1.
	 */
	private int[] starsID={R.id.one,R.id.two,R.id.three,R.id.four,R.id.five};
	private ImageView[] stars = new ImageView[5];

	private int[] framelayoutID ={R.id.framelayout1,R.id.framelayout2,R.id.framelayout3,R.id.framelayout4,R.id.framelayout5};
	private FrameLayout[] framelayouts = new FrameLayout[5];
	/**
	 * Number of lit stars, 0 until loadStars runs.
	 */
	private int rate ;
	private String submitSuccessText = "您对该项目的评价已经匿名提交";
	@Override
	public void onClick(final View view) {
		int id = view.getId();
		if (id == R.id.post) {
			String feedbackstr = contentTv.getText().toString();
			// Same 5-character minimum as the feedback screen; shorter text only shows a toast.
			if (feedbackstr.length() < 5) {
				Toast.makeText(getApplicationContext(), "内容不能低于5个字哦", Toast.LENGTH_SHORT).show();
			} else {
				String fb_content = feedbackstr;
				String fb_source = "android";
				String url = getIntent().getStringExtra("url");
				// Doubles the star count, so 4 stars sends 8, and the range is 0 to 10; 0 is sent
				// when no star is lit.
				int fb_score = rate * 2;
				try {
					// A null or malformed url extra throws here. The catch below then shows the
					// network-error toast, and no request is made.
					URL http_url = new URL(url);
					http_url.getHost();
					// Only the project name is filled in; host, title, URL and category are sent
					// as null.
					ExtendObj extendObj = new ExtendObj(null, mProjectName, null, null,null);

					mineService.commitFeedbackStar(fb_content, fb_source, mProjectCode, fb_score, extendObj, new SimpleCallback<BaseResponse>() {
						@Override
						public void onStart() {
							showLoadingDialog();
						}

						@Override
						public void onSuccess(BaseResponse baseResponse) {
							try {
								// On 1001 the configured text is shown and the screen closes. The
								// finally block still hides the dialog after the return.
								if (baseResponse.getCode() == 1001) {
									Toast.makeText(RateActivity.this, submitSuccessText, Toast.LENGTH_SHORT).show();
									RateActivity.this.finish();
									return;
								} else if (baseResponse.getCode() == ReponseCode.LOGIN_CODE) {
									openLogin(-1);
								} else {
									onFail(new KidException(baseResponse.getMsg()));
								}
							} catch (Exception e) {
								onFail(new KidException(e));
							} finally {
								hideLoadingDialog();
							}
						}

						@Override
						public void onFail(KidException ex) {
							hideLoadingDialog();
							Toast.makeText(RateActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (Throwable e) {
					hideLoadingDialog();
					Toast.makeText(this, R.string.networkerr, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (id == R.id.framelayout1 || id == R.id.one) {
			loadStars("1");
		} else if (id == R.id.framelayout2 || id == R.id.two) {
			loadStars("2");
		} else if (id == R.id.framelayout3 || id == R.id.three) {
			loadStars("3");
		} else if (id == R.id.framelayout4 || id == R.id.four) {
			loadStars("4");
		} else if (id == R.id.framelayout5 || id == R.id.five) {
			loadStars("5");
		} else if (id == R.id.goback) {
			finish();
		}
	}
	/**
	 * An empty score counts as "0". A non-digit string leaves stars and rate unchanged. Digits
	 * clear the stars and light the first N: "3" lights indices 0 to 2 and sets rate to 3. "7"
	 * lights all five, then throws on index 5, which is logged, and rate stays 5.
	 */
	private void loadStars(String score) {
		try {
			if(TextUtils.isEmpty(score)){
				score = "0";
			}
			if(TextUtils.isDigitsOnly(score)){
				clearstars();
				Integer sco = Integer.parseInt(score);
				// Reset so that "0" leaves rate at 0, since the loop body never runs.
				rate = 0;
				for(int i=0;i<sco;i++){
					stars[i].setImageResource(R.drawable.redstar);
					rate = i+1;
				}
			}
		}catch (Throwable e){
			LogUtils.e("加载 socre 异常",e);
		}
	}
}
