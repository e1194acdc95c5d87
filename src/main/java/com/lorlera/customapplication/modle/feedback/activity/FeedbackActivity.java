/*
 * Lets a user write feedback on a project identified by a URL and submit it, then moves on to that
 * project's comment list. onCreate first applies the feedback config cached in shared preferences.
 * It then requests the project info and a fresh config; the fresh config is stored and run through
 * the same apply path. Project info fills the owner and project fields that the submit, chat, rate
 * and comments actions read later. Until that request succeeds, those fields hold null. onClick
 * dispatches every tap by view id.
 */
package com.lorlera.customapplication.modle.feedback.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lorlera.customapplication.modle.feedback.model.RatedataModel;
import com.lorlera.customapplication.modle.feedback.service.FeedbackService;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.framework.log.LogUtils;

import java.net.URL;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private ImageView userPic;
    EditText et_feedback;
    Button commit_btn;
    private RelativeLayout selRl;
    FeedbackService feedbackService;
    private LinearLayout rateLL;
    private LinearLayout chatLL;
    private TextView categoryTv;
    /**
     * Holds the category choices for the picker dialog; it stays null until a config is applied
     * successfully.
     */
    private String[] categorys = null;

    private RelativeLayout errorRL;
    private TextView userName;
    private TextView userPostion;
    private String mUrl;
    private String mTitle;

    /**
     * Default success message, replaced by the config's submit-success text whenever a config
     * applies past that point.
     */
    private String successTip="您的反馈已经成功提交";
    public static void startActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        feedbackService = new FeedbackService();
        initLoadView(R.id.loading_view);
        initView();
        // Must run after initView because it writes into views found there. If it ran earlier, the
        // first setHint would throw, the catch would log it, and none of the cached config would
        // show.
        reloadFeedBackSetting();
        getProjectInfo();
        loadFeedBackSetting();
    }

    /**
     * On success the model is serialized back to JSON and cached, then reloadFeedBackSetting
     * parses it again, so fresh and cached configs take one path. Any throwable during store or
     * apply is caught and ignored. A request failure only shows the network-error toast, leaving
     * whatever cached values were already applied.
     */
    private void loadFeedBackSetting() {
        feedbackService.getFeedBackConfig(new SimpleCallback<FeedBackConfigModel>() {
            @Override
            public void onSuccess(FeedBackConfigModel feedBackConfigModel) {
                try {
                    SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
                    sharePreferenceUtil.setFeedBackConfig(JSON.toJSONString(feedBackConfigModel));
                    reloadFeedBackSetting();
                } catch (Throwable exception) {
                }
            }

            @Override
            public void onFail(KidException ex) {
                Toast.makeText(FeedbackActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Applies the cached config field by field. If parsing fails or a nested object is missing,
     * the throw is logged and the remaining assignments are skipped, while values set before the
     * failing line stay. For example, a config without a feedback section changes nothing here, so
     * categorys stays null.
     */
    private void reloadFeedBackSetting(){
        try {
            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
            String feedBackSetting = sharePreferenceUtil.getFeedBackConfig();
            FeedBackConfigModel feedBackConfigModel = JSON.parseObject(feedBackSetting, FeedBackConfigModel.class);
            categorys = feedBackConfigModel.getData().getFeedback().getCategory();
            categoryTv.setHint(feedBackConfigModel.getData().getFeedback().getCategoryTips());
            feedBackDescTv.setHint(feedBackConfigModel.getData().getFeedback().getPlaceHolder());
            feedbackTitleTv.setText(feedBackConfigModel.getData().getFeedback().getTitle());
            remarkTv.setText(feedBackConfigModel.getData().getFeedback().getRemark());
            chatTv.setText(feedBackConfigModel.getData().getFeedback().getChatBtnTitle());
            rateTv.setText(feedBackConfigModel.getData().getFeedback().getRateBtnTitle());
            successTip = feedBackConfigModel.getData().getFeedback().getSubmitSuccessText();
        }catch (Throwable e){
            LogUtils.e("加载反馈配置信息失败",e);
        }


    }
    /**
     * onStart shows the loading view and hides the error panel. A failure shows the error panel,
     * and tapping that panel calls this method again. The URL is passed as the last argument, so
     * mUrl must already be set by initView.
     */
    private void getProjectInfo() {

        feedbackService.getProjectInformation(new SimpleCallback<RatedataModel>() {
            @Override
            public void onStart() {
                setLoadViewVisibility(View.VISIBLE);
                errorRL.setVisibility(View.GONE);
            }
            @Override
            public void onSuccess(final RatedataModel ratedataModel) {
                try {
                    RatedataModel.Data data= ratedataModel.getData();
                    // A missing data object is sent to onFail, which shows the error panel; the
                    // finally block still hides the loading view.
                    if (data == null || ratedataModel.getData() == null) {
                        onFail(new KidException(""));
                        return;
                    }
                    mUid = ratedataModel.getData().getOwner().getUid();
                    // The chat entry is made visible only for an owner with a non-empty uid;
                    // otherwise it keeps the visibility set in the layout.
                    if (!TextUtils.isEmpty(mUid)) {

                        chatLL.setVisibility(View.VISIBLE);

                    }
                    mProjectCode=ratedataModel.getData().getCode() ;
                    mProjectName=ratedataModel.getData().getName();
                    name=ratedataModel.getData().getOwner().getName();
                    picurl=ratedataModel.getData().getOwner().getAvator();
                    userName.setText(ratedataModel.getData().getOwner().getName());
                    userPostion.setText(ratedataModel.getData().getOwner().getDescription());
                    ImageLoaderUtil.displayImage(ratedataModel.getData().getOwner().getAvator(), userPic);

                    userPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mUid is read at tap time, so the conversation opens with the latest
                            // loaded owner.
                            AppRouterHelper.openImconversation(FeedbackActivity.this, mUid);

                        }
                    });
                } catch (Exception e) {
                    // Any exception in the steps above, such as a missing owner, is sent to the
                    // same onFail path as a request failure.
                    onFail(new KidException(e));
                } finally {
                    setLoadViewVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(KidException ex) {
                errorRL.setVisibility(View.VISIBLE);
                setLoadViewVisibility(View.GONE);
                Toast.makeText(FeedbackActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
            }
        },mUrl);

    }
    private TextView feedbackTitleTv;
    private TextView remarkTv;
    private TextView chatTv;
    private TextView rateTv;
    private TextView feedBackDescTv;
    /**
     * et_feedback and feedBackDescTv are bound to the same view id, so the placeholder from the
     * config appears in the field the user types into.
     */
    private void initView() {
        loadTitleBar(R.string.feedback);
        ImageView titleRightAction = (ImageView)findViewById(R.id.title_right_action_more);
        titleRightAction.setVisibility(View.VISIBLE);
        titleRightAction.setImageDrawable(getResources().getDrawable(R.drawable.grade));
        titleRightAction.setOnClickListener(this);
        userPic = (ImageView) findViewById(R.id.userpic);
        selRl = (RelativeLayout) findViewById(R.id.selRl);
        chatTv = (TextView)findViewById(R.id.chatTv);
        rateTv = (TextView)findViewById(R.id.rateTv);
        chatLL = (LinearLayout)findViewById(R.id.chatLL);
        rateLL = (LinearLayout)findViewById(R.id.rateLL);
        errorRL=(RelativeLayout)findViewById(R.id.errorRL);
        userName = (TextView) findViewById(R.id.userName);
        userPostion = (TextView) findViewById(R.id.userPostion);
        categoryTv = (TextView) findViewById(R.id.categoryTv);
        feedBackDescTv = (TextView)findViewById(R.id.feedBackDescTv);
        feedbackTitleTv = (TextView)findViewById(R.id.feedbackTitleTv) ;
        remarkTv = (TextView)findViewById(R.id.remarkTv) ;
        et_feedback = (EditText) findViewById(R.id.feedBackDescTv);
        commit_btn = (Button) findViewById(R.id.finish);
        chatLL.setOnClickListener(this);
        commit_btn.setOnClickListener(this);
        selRl.setOnClickListener(this);
        errorRL.setOnClickListener(this);
        rateLL.setOnClickListener(this);
        Intent intent = getIntent();
        // mUrl is read here and used later both by getProjectInfo and for the host sent with a
        // submission.
        mUrl = intent.getStringExtra("url");

        mTitle = intent.getStringExtra("title");

    }

    private String name;
    private String picurl;
    private String mProjectCode;
    private String mProjectName;
    private String mUid;
    private Handler mHandler = new Handler();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish) {
            String feedbackstr = et_feedback.getText().toString();
            if (feedbackstr == null) {
                Toast.makeText(this, "请输入吐槽内容", Toast.LENGTH_SHORT).show();
                return;
            } else if (feedbackstr.length() < 5) {
                Toast.makeText(this, "内容不能低于5个字哦", Toast.LENGTH_SHORT).show();
                return;
            } else {
                String fb_content = feedbackstr;
                String fb_source = "android";
                try {
                    // A null or malformed mUrl throws here, before any request is sent. The outer
                    // catch then hides the dialog and shows the network-error toast.
                    URL http_url = new URL(mUrl);
                    String host = http_url.getHost();
                    // getText returns the chosen category or empty text, and the hint is never
                    // included, so nothing picked sends "".
                    String category = categoryTv.getText() != null ? categoryTv.getText().toString() : "";
                    // The extra object carries the page host, project name, page title, full URL
                    // and chosen category.
                    ExtendObj extendObj = new ExtendObj(host, mProjectName, mTitle, mUrl,category);
                    feedbackService.commitFeedback(fb_content, fb_source, mProjectCode, extendObj, new SimpleCallback<BaseResponse>() {
                        @Override
                        public void onStart() {
                            showLoadingDialog();
                        }

                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            try {
                                // 1001 is the success code: the configured tip is shown, and after
                                // 300 ms the comment list opens with the owner fields. This
                                // activity is not finished, so back returns to it.
                                if (baseResponse.getCode() == 1001) {
                                    Toast.makeText(FeedbackActivity.this, successTip, Toast.LENGTH_SHORT).show();
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommentsActivity.startActivity(FeedbackActivity.this,mUrl,name,picurl,mProjectCode,mUid);
                                        }
                                    },300);
                                } else if (baseResponse.getCode() == ReponseCode.LOGIN_CODE) {
                                    openLogin(-1);
                                } else {
                                    // Other codes go to onFail with the server message, but onFail
                                    // shows only the generic network-error toast.
                                    onFail(new KidException(baseResponse.getMsg()));
                                }
                            } catch (Exception e) {
                                onFail(new KidException(e));
                            } finally {
                                // Runs on every path, including after onFail has already hidden
                                // the dialog.
                                hideLoadingDialog();
                            }
                        }

                        @Override
                        public void onFail(KidException ex) {
                            hideLoadingDialog();
                            Toast.makeText(FeedbackActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Throwable exception) {
                    hideLoadingDialog();
                    Toast.makeText(this, R.string.networkerr, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.errorRL) {
            getProjectInfo();
        } else if (id == R.id.selRl) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择分类");
            builder.setItems(categorys, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The tapped index selects the matching entry of the same array the dialog was
                    // built from.
                    categoryTv.setText(categorys[i]);
                }
            });
            builder.show();
        } else if (id == R.id.title_right_action_more) {
            // The right title icon opens the comment list with the current owner fields, which are
            // still null before the project info arrives.
            CommentsActivity.startActivity(this,mUrl,name,picurl,mProjectCode,mUid);
        } else if (id == R.id.chatLL) {
            AppRouterHelper.openImconversation(this, mUid);
        } else if (id == R.id.rateLL) {
            // Hands the rate screen the owner and project fields plus the page title, under the
            // keys that RateActivity reads.
            RateActivity.startActivity(this, mUrl, name, picurl, mProjectName, mProjectCode, mTitle, mUid);
        }
    }


}
