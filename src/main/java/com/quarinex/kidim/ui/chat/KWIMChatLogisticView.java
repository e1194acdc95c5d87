/*
 * Renders a chat bubble for a logistics message: a head title, an optional footer tip, one action
 * button that opens the message's jump URL, and a vertical timeline of delivery states. initViews
 * must run before setMessage, because setMessage writes into the TextViews and RecyclerView looked
 * up there and relies on the layout manager set there. Each setMessage rebuilds the timeline rows
 * from the message's stateList and installs a fresh adapter, so a recycled view never shows rows
 * left over from an earlier message. A long press opens an operation dialog whose choices are
 * passed to doItemClick.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.util.KWIMOperation;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatlogisticMsgBody;
import com.quarinex.kidim.msg.model.KWMsgLogisticState;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.dialog.KWItemPopWin;
import com.quarinex.kidim.ui.view.logistic.KWIMTimelineRecyclerAdapter;
import com.quarinex.kidim.ui.view.logistic.KWIMTimelineRow;
import com.quarinex.kidim.util.CustomClickableSpan;
import com.quarinex.kidim.util.KWIMUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class KWIMChatLogisticView extends ChatBubbleView {


    protected TextView headTv;

    protected TextView footTv;

    /**
     * Read by the span listener on each span click and reset to false 500 ms later, so a click
     * reported right after a long press can be told apart from a plain tap.
     */
    protected boolean longClicked = false;
    private TextView buttonTv1;

    private RecyclerView timelineRecycleView;

    /**
     * Replaced with a new list on every setMessage; the timeline adapter is built over this list.
     */
    private ArrayList<KWIMTimelineRow> timelineRowsList;

    public KWIMChatLogisticView(Context context) {
        super(context);
    }

    public KWIMChatLogisticView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatLogisticView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;

    @Override
    protected void initData() {

    }

    public void initViews(Context context, View view) {
        super.initViews(context, view);

        headTv = (TextView) findViewById(R.id.headTv);
        footTv = (TextView) findViewById(R.id.footTv);
        buttonTv1 = (TextView) findViewById(R.id.buttonTvOne);
        timelineRecycleView = (RecyclerView) findViewById(R.id.timeline_recycleView);

        // A RecyclerView lays out no rows without a layout manager, so this must be set before
        // setMessage installs the adapter; vertical orientation stacks the states top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        timelineRecycleView.setLayoutManager(layoutManager);
    }


    public void bindListener() {
        super.bindListener();
        // Returns the longClicked value as it stood at click time, then clears it after 500 ms on
        // this view's message queue, so only clicks arriving within that window see a pending long
        // press.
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
    public void setMessage(int pos, IChatMsg msg) {
        super.setMessage(pos, msg);
        // The cast assumes this view is only bound to logistics messages; a message with any other
        // body type throws ClassCastException here.
        final ChatlogisticMsgBody chatlogisticMsgBody = (ChatlogisticMsgBody) chatMsg.getChatMsgBody();
        headTv.setText(chatlogisticMsgBody.title);
        // A null or empty tip hides the footer entirely; the VISIBLE branch is needed because a
        // recycled view may still have it hidden from a previous message.
        if (TextUtils.isEmpty(chatlogisticMsgBody.tip)) {
            footTv.setVisibility(GONE);
        } else {
            footTv.setVisibility(VISIBLE);
            footTv.setText(chatlogisticMsgBody.tip);
        }

        kwSetButtonStyle(chatlogisticMsgBody, buttonTv1);
        timelineRowsList = new ArrayList<>();

        List<KWMsgLogisticState> stateList = chatlogisticMsgBody.stateList;
        // A null or empty state list hides the timeline. With three states, row 0 gets the large
        // circle and rows 1 and 2 get the small one.
        if (stateList != null && stateList.size() > 0) {
            for (int i = 0; i < stateList.size(); i++) {
                KWMsgLogisticState kwMsgLogisticState = stateList.get(i);
                timelineRowsList.add(createRandomTimelineRow(i, kwMsgLogisticState));
            }

            KWIMTimelineRecyclerAdapter adapter =  new KWIMTimelineRecyclerAdapter(getContext(), 0, timelineRowsList, true);

            timelineRecycleView.setVisibility(VISIBLE);
            timelineRecycleView.setAdapter(adapter);
        }else {
            timelineRecycleView.setVisibility(GONE);
        }



    }


    @Override
    protected boolean onRealContentLongClick(View v) {

        // Without an adapter, no dialog is opened, but the long press is still reported as
        // handled.
        if (adapter == null)
            return true;
        // The dialog is offered copy, the setCansel option and the setCantransmit option for this
        // message.
        KWIMOperation.OperationContrl opContrl = new KWIMOperation.OperationContrl();
        opContrl.setCanCopy(true);
        opContrl.setCansel(true);
        opContrl.setCantransmit(true);
        KWIMOperation.kwOpenOperationDialog(adapter, mActivity, viewRealContent, chatMsg, v, new KWItemPopWin.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String content) {
                // The callback receives position first and content second, while doItemClick takes
                // them in the opposite order.
                doItemClick(content, position);
            }
        }, opContrl);

        // Reports the long press as handled on every path.
        return true;
    }


    /**
     * Returns without change if either argument is null. Otherwise it sets the button text and
     * color (passing a default hex color alongside the message's color). The click listener
     * captures this message's body, so each rebind points the button at the current jumpUrl.
     */
    private void kwSetButtonStyle(final ChatlogisticMsgBody chatlogisticMsgBody, TextView textview){

        if (textview == null){
            return;
        }

        if (chatlogisticMsgBody == null){
            return;
        }

        textview.setText(chatlogisticMsgBody.buttonText);
        textview.setTextColor(KWIMUtils.kwStringColorParseIntColor(chatlogisticMsgBody.buttonFontColor,"#2a56be" ));
        textview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KWIMRouter.kwOpenRouter(mActivity, chatlogisticMsgBody.jumpUrl);
            }
        });
    }


    private void kwSetTextWithColor(CharSequence charSequence, TextView textview){
        if (charSequence == null){
            return;
        }
        if (textview == null){
            return;
        }

        ChatlogisticMsgBody chatlogisticMsgBody = (ChatlogisticMsgBody) chatMsg.getChatMsgBody();
        textview.setText(charSequence);
        textview.setTextColor(KWIMUtils.kwStringColorParseIntColor(chatlogisticMsgBody.color));

    }



    /**
     *
     * 生成一条时间轴数据
     *
     */
    private KWIMTimelineRow createRandomTimelineRow(int position, KWMsgLogisticState kwMsgLogisticState) {

        // These starting values are always overwritten by one of the two branches below.
        Bitmap logoBitmap = null;
        int color = 0;
        int imageSize = 5;
        // Only the first state is drawn with the large circle at image size 10; every later state
        // uses the small circle at size 5 and a grey default color.
        if (position == 0){
            logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.im_logistic_bigcircle);
            color = KWIMUtils.kwStringColorParseIntColor(kwMsgLogisticState.getColor(),"#FF6EA2");
            imageSize = 10;
        }else {
            logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.im_logistic_smallcircle);
            color = KWIMUtils.kwStringColorParseIntColor(kwMsgLogisticState.getColor(), "#999999");
            imageSize = 5;
        }

        KWIMTimelineRow timelineRow = new KWIMTimelineRow(position);
        timelineRow.setDate(kwMsgLogisticState.getStateDate());
        timelineRow.setTitle(kwMsgLogisticState.getContent());
        timelineRow.setImage(logoBitmap);
        // The divider line color, line size and background size are the same for every row; only
        // the image, size and text colors vary by position.
        timelineRow.setBellowLineColor(KWIMUtils.kwStringColorParseIntColor("#DDDDDD"));
        timelineRow.setBellowLineSize(1);
        timelineRow.setBackgroundSize(10);
        timelineRow.setImageSize(imageSize);
        timelineRow.setTitleColor(color);
        timelineRow.setDateColor(color);

        return timelineRow;
    }


}
