package com.lorlera.customapplication.modle.chat.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.eventbus.ImNumEvent;
import com.lorlera.customapplication.eventbus.MessageReadEvent;
import com.lorlera.customapplication.modle.chat.bean.IMMessageNumResponse;
import com.lorlera.customapplication.modle.chat.service.ChatService;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.framework.log.LogUtils;

public class ChatFragment extends BaseFragment implements View.OnClickListener {


    private MessageFragment messageFragment;
    private TelFragment telFragment;
    private NoticeFragment noticeFragment;


    private TextView chat_num_tv;   //聊天消息 num
    private TextView tel_num_tv; //电话未接 num
    private TextView notice_num_tv;   //系统通知 num

    private TextView chatTab;   //聊天消息
    private TextView telTab; //电话未接
    private TextView noticeTab;   //系统通知

    ChatService chatService;

    private boolean showBack;

    /**
     * On its own screen (KwChatMessageActivity) the message tab shows a back arrow that closes it.
     */
    public void showBackIcon(boolean show) {
        showBack = show;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Events.register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showChildFragemnt();
    }

    @Override
    public void onResume() {
        super.onResume();
        showChildFragemnt();

    }

    //显示fragment
    private void showChildFragemnt() {
        if (mIsVisibale && mIsInitView) {  //只有选中的时候才进行消息更新 (its answer fills the view: asked again in onResume once it is made)
            getTelAndNoticeNum();
        }
        if (mIsVisibale && !hasSuccessLoadData && mIsInitView) {
            initFragment1();
            hasSuccessLoadData = true;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        view.findViewById(R.id.chatInput).setOnClickListener(this);
        View back = view.findViewById(R.id.chat_back_iv);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        chat_num_tv = view.findViewById(R.id.chat_num_tv);
        tel_num_tv = view.findViewById(R.id.tel_num_tv);
        notice_num_tv = view.findViewById(R.id.notice_num_tv);


        chatTab = view.findViewById(R.id.chat_tab_tv);
        telTab = view.findViewById(R.id.tel_tab_tv);
        noticeTab = view.findViewById(R.id.notice_tab_tv);


        chatTab.setOnClickListener(this);
        telTab.setOnClickListener(this);
        noticeTab.setOnClickListener(this);

        mIsInitView = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_back_iv:
                getActivity().finish();
                break;
            case R.id.chatInput:
                RkhyIntercepterHelper.interrupt(getActivity(), new SharePreferenceUtil(getContext().getApplicationContext()).getNewsSearchUrl());
                break;
            case R.id.chat_tab_tv://聊天
                chatTab.setBackgroundResource(R.drawable.im_tab_selector);
                telTab.setBackgroundResource(R.drawable.im_tab_unselector);
                noticeTab.setBackgroundResource(R.drawable.im_tab_unselector);

                chatTab.setTextColor(getActivity().getResources().getColor(R.color.top_white));
                telTab.setTextColor(getActivity().getResources().getColor(R.color.main_color_black));
                noticeTab.setTextColor(getActivity().getResources().getColor(R.color.main_color_black));
                initFragment1();
                break;
            case R.id.tel_tab_tv://未接电话, 进入之后立即清空
                chatTab.setBackgroundResource(R.drawable.im_tab_unselector);
                telTab.setBackgroundResource(R.drawable.im_tab_selector);
                noticeTab.setBackgroundResource(R.drawable.im_tab_unselector);

                chatTab.setTextColor(getActivity().getResources().getColor(R.color.main_color_black));
                telTab.setTextColor(getActivity().getResources().getColor(R.color.top_white));
                noticeTab.setTextColor(getActivity().getResources().getColor(R.color.main_color_black));
                //灰掉，并且调用注销接口
                signMessageRead("18");
                initFragment2();
                break;
            case R.id.notice_tab_tv://系统通知
                chatTab.setBackgroundResource(R.drawable.im_tab_unselector);
                telTab.setBackgroundResource(R.drawable.im_tab_unselector);
                noticeTab.setBackgroundResource(R.drawable.im_tab_selector);

                chatTab.setTextColor(getActivity().getResources().getColor(R.color.main_color_black));
                telTab.setTextColor(getActivity().getResources().getColor(R.color.main_color_black));
                noticeTab.setTextColor(getActivity().getResources().getColor(R.color.top_white));
                initFragment3();
                break;

        }
    }


    //消息接口查询
    private void getTelAndNoticeNum() {
        if (chatService == null) {
            chatService = new ChatService();
        }
        chatService.getNum(new IKWApiClient.Callback<IMMessageNumResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(IMMessageNumResponse imMessageNumResponse) {
                if (imMessageNumResponse != null) {
                    if (imMessageNumResponse.getCode() == ReponseCode.SUCCESS_CODE) {
                        IMMessageNumResponse.DataObj dataObj = imMessageNumResponse.getData();
                        if (dataObj != null) {
                            String callcount = dataObj.getCallCount();
                            String noticeCount = dataObj.getNotCallCount();
                            if (TextUtils.isEmpty(callcount) || !TextUtils.isDigitsOnly(callcount)) {
                                tel_num_tv.setText("");
                                tel_num_tv.setVisibility(View.GONE);
                            } else {
                                Integer cc = Integer.parseInt(callcount);
                                if (cc > 0) {
                                    tel_num_tv.setVisibility(View.VISIBLE);
                                    if (cc > 99) {
                                        tel_num_tv.setText("99+");
                                        tel_num_tv.setTag(callcount);
                                    } else {
                                        tel_num_tv.setText(callcount);
                                    }
                                } else {
                                    tel_num_tv.setText("");
                                    tel_num_tv.setVisibility(View.GONE);
                                }
                            }
                            if (TextUtils.isEmpty(noticeCount) || !TextUtils.isDigitsOnly(noticeCount)) {
                                notice_num_tv.setText("");
                                notice_num_tv.setVisibility(View.GONE);
                            } else {
                                Integer cc = Integer.parseInt(noticeCount);
                                if (cc > 0) {
                                    notice_num_tv.setVisibility(View.VISIBLE);
                                    if (cc > 99) {
                                        notice_num_tv.setText("99+");
                                        notice_num_tv.setTag(noticeCount);
                                    } else {
                                        notice_num_tv.setText(noticeCount);
                                    }
                                } else {
                                    notice_num_tv.setText("");
                                    notice_num_tv.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            onFail(new KidException());
                        }
                    } else if (imMessageNumResponse.getCode() == ReponseCode.LOGIN_CODE) {
                        openLogin(-1);
                    } else {
                        onFail(new KidException(imMessageNumResponse.getMsg()));
                    }
                } else {
                    onFail(new KidException());
                }
            }


            @Override
            public void onFail(KidException ex) {

            }
        });
    }

    //调用注销接口
    private void signMessageRead(String msgType) {
        if (chatService == null) {
            chatService = new ChatService();
        }
        if (TextUtils.equals(msgType, "18")) {
            String numTv = tel_num_tv.getText().toString();
            if (numTv != null && numTv.contains("+")) {
                Object tagObj = tel_num_tv.getTag();
                if (tagObj != null) {
                    numTv = tagObj.toString();
                } else {
                    numTv = "100";
                }
            }
            Boolean hasNum = !TextUtils.isEmpty(numTv) && Integer.parseInt(numTv) > 0;
            if (!hasNum) {
                LogUtils.i("没有消息，不调用注销");
                return;
            }
        }
        chatService.signMessageRead(msgType, new IKWApiClient.Callback<BaseResponse>() {
            @Override
            public void onStart() {
                if (TextUtils.equals(msgType, "18")) {
                    tel_num_tv.setText("");
                    tel_num_tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse != null) {
                    if (baseResponse.getCode() != ReponseCode.SUCCESS_CODE) {
                        if (baseResponse.getCode() == ReponseCode.LOGIN_CODE) {
                            openLogin(-1);
                        } else {
                            onFail(new KidException(baseResponse.getMsg()));
                        }
                    }
                } else {
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException ex) {
                LogUtils.e("注销异常", ex);
            }
        });
    }

    //消息
    public void onEventMainThread(ImNumEvent event) {
        String num = event.getNum();
        if (TextUtils.isEmpty(num) || !TextUtils.isDigitsOnly(num)) {
            chat_num_tv.setVisibility(View.GONE);
        } else {
            int n = Integer.parseInt(num);
            if (n > 0) {
                chat_num_tv.setVisibility(View.VISIBLE);
                chat_num_tv.setTag(n);
                chat_num_tv.setText(formatNumber(n));
            } else {
                chat_num_tv.setVisibility(View.GONE);
            }
        }
    }

    //只有系统通知和 电话会调注销接口
    public void onEventMainThread(MessageReadEvent event) {
        //如果是点击电话未接，则跳转到详情页，如果是员工，跳转工具箱详情，如果是会员则跳转会员详情
        if (TextUtils.equals(event.getMsgType(), "18")) {
            //立即清空
            tel_num_tv.setText("");
            tel_num_tv.setVisibility(View.GONE);
            if (TextUtils.equals(event.getContactType(), "1")) {
                // 员工
                RkhyIntercepterHelper.interrupt(getActivity(), String.format("https://portal.example/toolBox/messDetail/information.html?uid=%s", event.getTargetEmpNo()));
            } else {
                // 会员
                RkhyIntercepterHelper.interrupt(getActivity(), String.format("https://portal.example/member/detail-filter.html?uid=%s", event.getTargetEmpNo()));
            }
        } else {
            //通用的跳转
            if (!TextUtils.isEmpty(event.getLinkUrl())) {
                RkhyIntercepterHelper.interrupt(getActivity(), event.getLinkUrl());
            }
            String numTv = notice_num_tv.getText().toString();
            if (numTv != null && numTv.contains("+")) {
                Object tagObj = notice_num_tv.getTag();
                if (tagObj != null) {
                    numTv = tagObj.toString();
                } else {
                    numTv = "100";
                }
            }
            if (TextUtils.isEmpty(numTv) || !TextUtils.isDigitsOnly(numTv) || !TextUtils.isDigitsOnly(event.getNum())) {
                //啥都不做
            } else {
                int num = Integer.parseInt(numTv);
                int minusNum = Integer.parseInt(event.getNum());
                int showNum = num - minusNum;
                if (showNum <= 0) {

                    notice_num_tv.setText("");
                    notice_num_tv.setVisibility(View.GONE);
                } else {
                    notice_num_tv.setVisibility(View.VISIBLE);
                    notice_num_tv.setTag(showNum);
                    notice_num_tv.setText(formatNumber(showNum));
                }
            }
        }
        signMessageRead(event.getMsgType());
    }

    private String formatNumber(int number) {
        String result = "";
        result = number > 99 ? "99+" : number + "";
        return result;
    }


    private void initFragment1() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        //取会话列表
        if (messageFragment == null) {
            messageFragment = MessageFragment.getInstance();
            transaction.add(R.id.chat_frame_layout, messageFragment);
        }
        hideFragment(transaction);
        transaction.show(messageFragment);
        transaction.commit();
    }

    private void initFragment2() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (telFragment == null) {
            telFragment = new TelFragment();
            transaction.add(R.id.chat_frame_layout, telFragment);
        }
        telFragment.setInitLoadData(false);
        hideFragment(transaction);
        transaction.show(telFragment);

        transaction.commit();
    }


    private void initFragment3() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (noticeFragment == null) {
            noticeFragment = new NoticeFragment();
            transaction.add(R.id.chat_frame_layout, noticeFragment);
        }
        noticeFragment.setInitLoadData(false);   //交互一致，每次显示均刷新
        hideFragment(transaction);
        transaction.show(noticeFragment);
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (telFragment != null) {
            transaction.hide(telFragment);
        }
        if (noticeFragment != null) {
            transaction.hide(noticeFragment);
        }
    }
}
