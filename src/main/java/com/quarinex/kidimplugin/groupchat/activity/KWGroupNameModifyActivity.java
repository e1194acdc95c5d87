/*
 * Lets a user rename a group chat. The screen opens with the passed name in a locked field and a
 * grey, disabled save button. It unlocks only after a group-info query reports the caller's group
 * identity as 1. Two presenters drive it: one runs the info query started in initData, and the
 * other sends the rename from the save click. Both report back through the view callbacks below. A
 * successful rename posts a KWGroupNameEvent with the field's text and closes the screen, while a
 * text watcher keeps the save button's colour and enabled state in step with whether the field is
 * empty.
 */
package com.quarinex.kidimplugin.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidim.util.MaxTextLengthFilter;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.event.KWGroupNameEvent;
import com.quarinex.kidimplugin.groupchat.mvp.IKWGroupInfoView;
import com.quarinex.kidimplugin.groupchat.mvp.IKWGroupNameModifyView;
import com.quarinex.kidimplugin.groupchat.mvp.KWGroupInfoPresenter;
import com.quarinex.kidimplugin.groupchat.mvp.KWGroupNameModifyPresenter;

public class KWGroupNameModifyActivity extends BaseActivity implements View.OnClickListener, IKWGroupNameModifyView, IKWGroupInfoView {

    private EditText mEtGroupName;
    private Button mBtnImSave;
    private TitleBarLayout mTitleBar;
    private KWGroupNameModifyPresenter mKWGroupModifyPresenter;
    private KWGroupInfoPresenter mKWGroupInfoPresenter;
    /**
     * Name passed in by the caller through the group_name extra; it is shown read-only until the
     * info query returns.
     */
    private String mGroupName;
    /**
     * Group key from the business_key extra, sent with both the info query and the rename request.
     */
    private String mGcBusinessKey;

    @Override
    public int getLayoutId() {
        return R.layout.implugin_activity_group_name_modify;
    }

    /**
     * Callers must use these two extra keys, since initData reads them back by the same names; a
     * null or empty name leaves the field blank in bindData.
     */
    public static void startActivity(Context context, String gcBusinessKey, String gcName) {
        Intent intent = new Intent(context, KWGroupNameModifyActivity.class);
        intent.putExtra("business_key", gcBusinessKey);
        intent.putExtra("group_name", gcName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenters are created before super.onCreate, so they already exist if the base
        // class runs initData during that call, and initData uses mKWGroupInfoPresenter.
        mKWGroupModifyPresenter = new KWGroupNameModifyPresenter();
        mKWGroupModifyPresenter.attachView(this);
        mKWGroupInfoPresenter = new KWGroupInfoPresenter();
        mKWGroupInfoPresenter.attachView(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching pairs with the two attachView calls in onCreate.
        if (mKWGroupModifyPresenter != null) {
            mKWGroupModifyPresenter.detachView();
        }

        if (mKWGroupInfoPresenter != null) {
            mKWGroupInfoPresenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        KWIMStatistics.kwTrackPageOnResume("100024");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mGcBusinessKey = getIntent().getStringExtra("business_key");
        mGroupName = getIntent().getStringExtra("group_name");
        // The answer to this query decides whether editing is unlocked; until it arrives the field
        // stays disabled.
        mKWGroupInfoPresenter.kwQueryGroupInfo(mGcBusinessKey);
    }

    @Override
    public void initView(View viewRoot) {
        mEtGroupName = (EditText) findViewById(R.id.et_group_name);
        mBtnImSave = (Button) findViewById(R.id.btn_im_save);
        mBtnImSave.setOnClickListener(this);

        mTitleBar = (TitleBarLayout) findViewById(R.id.tbl_im_top);
        mTitleBar.setTitle(getString(R.string.implugin_modify_group_name));
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
    }

    @Override
    public void bindData(Bundle savedInstanceState) {

        // The name is set before the text watcher is added below, so this setText does not run
        // checkGroupNameBtn and the save button stays disabled.
        if (!TextUtils.isEmpty(mGroupName)) {
            mEtGroupName.setText(mGroupName);
        }

        // Locked default state: grey disabled button, no clear icon and a non-editable field.
        // onGroupInfoSuccess lifts it for identity 1 and reapplies it otherwise.
        mBtnImSave.setBackgroundColor(getResources().getColor(R.color.kidim_CCCCCC));
        mBtnImSave.setEnabled(false);
        mEtGroupName.setCompoundDrawables(null, null, null, null);
        mEtGroupName.setEnabled(false);

        // The limit of 20 is passed both to the filter and into the tip text, so the two values
        // must change together.
        MaxTextLengthFilter maxTextLengthFilter = new MaxTextLengthFilter(this, 20, getString(R.string.implugin_tip_group_name_max_length, 20));
        mEtGroupName.setFilters(new InputFilter[]{maxTextLengthFilter});
        mEtGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                checkGroupNameBtn();
            }
        });
    }

    /**
     * Only a truly empty field disables saving; a name made only of spaces enables the button and
     * is rejected later in onClick.
     */
    private void checkGroupNameBtn(){
        if (TextUtils.isEmpty(mEtGroupName.getEditableText().toString())) {
            mBtnImSave.setBackgroundColor(getResources().getColor(R.color.kidim_CCCCCC));
            mBtnImSave.setEnabled(false);
        }else {
            mBtnImSave.setBackgroundColor(getResources().getColor(R.color.kidim_FF397E));
            mBtnImSave.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_im_save == v.getId()) {
            String groupName = mEtGroupName.getEditableText().toString();
            // There are two checks: raw text empty, then text empty after trim. For example, "   "
            // passes the first, trims to "" and gets the same empty-name tip. Only the trimmed
            // name is sent, and the click is tracked only when a request is made.
            if (!TextUtils.isEmpty(groupName)) {
                groupName = groupName.trim();
                if (!TextUtils.isEmpty(groupName)) {
                    mKWGroupModifyPresenter.kwChangeGroupName(mGcBusinessKey, groupName);
                    KWIMStatistics.kwTrackPageOnClick("200062");
                } else {
                    KWImToast.toast(this, getString(R.string.implugin_group_name_empty_tip));
                }

            } else {
                KWImToast.toast(this, getString(R.string.implugin_group_name_empty_tip));
            }
        }
    }

    @Override
    public void onSaveGroupNameSuccess() {
        // Posts the field's current text together with provideId(), then finishes the screen.
        String groupName = mEtGroupName.getEditableText().toString();
        Events.post(new KWGroupNameEvent(provideId(), groupName));
        finish();
    }

    @Override
    public void onSaveGroupNameFailure(KidException e) {
        KWImToast.toast(this, e);
    }

    @Override
    public void onGroupInfoSuccess(IKWGroupInfoResult kwGcInfo) {
        // A null result or null user info leaves the screen in the locked state set by bindData.
        if (kwGcInfo != null) {
            IKWGcParter kwGcParter = kwGcInfo.getUserInfo();
            if (kwGcParter != null) {
                int status = kwGcParter.getGroupIdentity();
                // only the group owner may edit the name
                if (1 == status) {
                    // Replaces the passed name with the group name from the query;
                    // checkGroupNameBtn then sets the button from that text.
                    mEtGroupName.setText(kwGcInfo.getGroupName());
                    checkGroupNameBtn();

                    // Bounds must be set because setCompoundDrawables, unlike its
                    // WithIntrinsicBounds variant, draws nothing without them.
                    Drawable drawable = getResources().getDrawable(R.drawable.implugin_icon_cancel);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mEtGroupName.setCompoundDrawables(null, null, drawable, null);

                    mEtGroupName.setEnabled(true);
                    // Places the cursor at the end of the loaded name.
                    mEtGroupName.setSelection(mEtGroupName.getEditableText().length());

                    mEtGroupName.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Index 2 is the right-hand drawable, which is present only after the
                            // owner branch above set it.
                            Drawable drawable = mEtGroupName.getCompoundDrawables()[2];
                            if (null == drawable) {
                                return false;
                            }

                            if (event.getAction() != MotionEvent.ACTION_UP) {
                                return false;
                            }

                            // Hit test for the clear icon. With width 600, right padding 20 and
                            // icon width 40, a lift at x greater than 540 empties the field, and
                            // through the watcher that disables saving. Returning false in every
                            // case lets the EditText still handle the touch itself.
                            if (event.getX() > mEtGroupName.getWidth() - mEtGroupName.getPaddingRight() - drawable.getIntrinsicWidth()) {
                                mEtGroupName.setText("");
                            }
                            return false;
                        }
                    });

                } else {
                    // Any other identity reapplies the same locked state as bindData.
                    mBtnImSave.setBackgroundColor(getResources().getColor(R.color.kidim_CCCCCC));
                    mBtnImSave.setEnabled(false);
                    mEtGroupName.setCompoundDrawables(null, null, null, null);
                    mEtGroupName.setEnabled(false);
                }
            }

        }
    }

    @Override
    public void onGroupInfoFailure(String errorMsg) {
        // An empty error message shows nothing.
        if (!TextUtils.isEmpty(errorMsg)) {
            KWImToast.toast(this, errorMsg);
        }
    }
}
