/*
 * Static helpers for the IM chat screens: string and number conversions that fall back to a
 * default instead of throwing, feature switches chosen from the ChatManager app code, and the
 * binding of the buttons shown under a chat message. kwPraiseHelper decides which buttons a
 * message gets. For the yes/no case it hands off to kwSetYesOrNo, which fills the text views
 * through kwSetButtonStyle. Every click is reported by posting an object through Events. A yes/no
 * click also sets the message's msgSource to 2, and a later rebind reads that value to show both
 * buttons disabled.
 */
package com.quarinex.kidim.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.bi.kfb.module.KWIMEvaluateRequestVo;
import com.quarinex.kidim.bi.kfc.dialog.KWIMRobotCommentDialog;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatTextAskButtonMsgBody;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.msg.model.KWMsgTextButton;
import com.quarinex.kidim.ui.event.KWIMToManEvent;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Holds only static members; the public constructor keeps no state.
 */
public class KWIMUtils {
    public KWIMUtils() {
    }

    /**
     * Returns the first argument that is non-null and not blank after trimming, returned
     * untrimmed. For example, (null, "  ", " a") gives " a". A null array, no arguments or only
     * blank values give the empty string.
     */
    public static String getBeforeValue(String... values) {
        if (values != null && values.length > 0){
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null && !values[i].trim().equals("")){
                    return values[i];
                }

            }
        }
        return "";
    }


    /**
     * Converts an integer amount held as a string into a value one hundred times smaller,
     * formatted for the default locale. Null or empty input gives "", and any other non-integer
     * text is returned unchanged.
     */
    public static String fromFenToYuan(String keyAmout) {
        if (TextUtils.isEmpty(keyAmout)){
            return "";
        }
        // Only an optional minus sign followed by digits passes, so "12.5" or "1,000" come back as
        // given.
        if (Pattern.compile("\\-?[0-9]+").matcher(keyAmout).matches()) {
            BigDecimal val = new BigDecimal(keyAmout);
            // Dividing an integer by 100 leaves at most two decimal places, so the division is
            // exact and setScale(2) needs no rounding.
            BigDecimal checkSumRes = val.divide(new BigDecimal(100));
            checkSumRes = checkSumRes.setScale(2);
            // The default NumberFormat groups digits and drops trailing zeros; in an English
            // locale "12340" becomes "123.4" and "100000" becomes "1,000".
            keyAmout = NumberFormat.getInstance().format(checkSumRes);

        }

        return keyAmout;
    }

    /**
     * The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
     */
    public static int kwConvertToInt(float num){
        return (int)num;
    }

    /**
     * Returns first if it is non-empty, otherwise second if that is non-empty, otherwise "".
     */
    public static String kwIMGetValue(String first,String second){
        String res = "";
        if (!TextUtils.isEmpty(first)){
            res = first;
        }
        else if (!TextUtils.isEmpty(second)){
            res = second;
        }
        return res;
    }

    public static String addUrlParam(String url, String key, String value) {
        try {
            URL orbitUrl = new URL(url);
            if (TextUtils.isEmpty(orbitUrl.getQuery())) {
                url += "?";
            } else {
                url += "&";
            }
            url += key + "=" + value;
        } catch (MalformedURLException e) {
        }
        return url;
    }

    /**
     * Null, non-numeric or out-of-range text such as "3000000000" gives 0 instead of throwing.
     */
    public static int kwConvertToInt(String string){
        int res = 0;
        try {
            res = Integer.valueOf(string);
        }
        catch (Throwable e){

        }
        return res;
    }

    /**
     * Returns "12" when the app code is "rkhy" and "11" for every other code, including "HZW_MALL"
     * and null.
     */
    public static String kwGetSenceTypeByAppCode(){
        String senceType = "11";
        if (TextUtils.equals(ChatManager.getInstance().getAppCode(),"rkhy")){
            senceType = "12";
        }
        else if (TextUtils.equals(ChatManager.getInstance().getAppCode(),"HZW_MALL")){
            senceType = "11";
        }

        return senceType;
    }

    /**
     * True only for the four listed codes; null and any other value give false.
     */
    public static boolean kwShowEmojBySenceType(String senceType){
        if (TextUtils.equals(senceType, "10")
                || TextUtils.equals(senceType, "11")
                || TextUtils.equals(senceType, "12")
                || TextUtils.equals(senceType, "15")){
            return true;
        }
        else {
            return false;
        }
    }

    public static boolean kwShowCouponGuideByAppCode(){
        if (TextUtils.equals(ChatManager.getInstance().getAppCode(),"rkhy")){
            return true;
        }
        return false;
    }

    /**
     * Returns a boxed 0.0 when the string is null or does not parse as a double.
     */
    public static Double kwConvertToDoule(String string) {
        Double res = 0.0;
        try {
            res = Double.valueOf(string);
        } catch (Throwable e) {

        }
        return res;
    }

    /**
     * Falls back to "#121212" when color is null or not a format Color.parseColor accepts.
     */
    public static int kwStringColorParseIntColor(String color) {

        int res = 0;
        try {
            res = Color.parseColor(color);
        } catch (Throwable e) {
            res = Color.parseColor("#121212");
        }

        return res;
    }

    /**
     * Same as the one-argument form, but with a caller-chosen fallback. If defaultColor is also
     * invalid, its exception is thrown from the catch block to the caller.
     */
    public static int kwStringColorParseIntColor(String color, String defaultColor) {

        int res = 0;
        try {
            res = Color.parseColor(color);
        } catch (Throwable e) {
            res = Color.parseColor(defaultColor);
        }

        return res;
    }

    /**
     * Any Throwable anywhere in the chain yields false, so IM stays enabled by default.
     */
    public static boolean kwIWantDisableIM() {
        try {//避免集成方没有设置kwMonitorSetting
            return ChatManager.getInstance().getChatParams().kwMonitorSetting().kwDisableIM();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * True only when the app code is "HZW_MALL".
     */
    public static boolean kwShowAtConsultantGuideByAppCode(){
        if (TextUtils.equals(ChatManager.getInstance().getAppCode(),"HZW_MALL")){
            return true;
        }
        return false;
    }

    /**
     * Returns lastTime unchanged when it is non-empty. Otherwise it returns the current time minus
     * one calendar day, in epoch milliseconds, as a decimal string.
     */
    public static String kwGetYesterDayTimeIfLastTimeIsEmpty(String lastTime){
        String res = lastTime;
        if (TextUtils.isEmpty(lastTime)){
            Calendar calendar = KWTimeCheckOutUtil.getCurrentCalendar();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            res = "" + calendar.getTimeInMillis();
        }
        return res;
    }

    /**
     * Sets up the evaluation, transfer-to-agent or yes/no buttons under a message. The two text
     * views are hidden first, so every early return leaves them hidden. Content types SERVICE_ROBOT and 4002
     * leave the other views untouched.
     */
    public static void kwPraiseHelper(final Activity activity, View container, View satisfiedView, View unsatisfiedView, View toManView, TextView textView,  TextView textView2, final IChatMsg msg) {
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
        // From here on, a missing view, message or body returns without touching the container or
        // the three buttons, which keep their earlier visibility.
        if (activity == null) {
            return;
        }
        if (container == null) {
            return;
        }
        if (satisfiedView == null) {
            return;
        }
        if (unsatisfiedView == null) {
            return;
        }
        if (toManView == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (msg.getChatMsgBody() == null) {
            return;
        }
        if (msg.getContentType() == MsgContentType.SERVICE_ROBOT) {
            return;
        }
        if (msg.getContentType() == 4002){
            return;
        }
        // The hours come from config. For example, 24 hours gives 24 * 3600 * 1000 = 86,400,000
        // ms, and a message older than that gets no buttons at all.
        int answerHours = KWConfigManager.kwGetEvaluteRobotAnswerButtonHours();
        // evaluation buttons are hidden once the message is older than the configured hours
        if (KWTimeCheckOutUtil.getCurrentTimeMillis() - msg.getDate() > answerHours * 3600 * 1000L) {
            container.setVisibility(View.GONE);
            satisfiedView.setVisibility(View.GONE);
            unsatisfiedView.setVisibility(View.GONE);
            toManView.setVisibility(View.GONE);
        } else {
            // controlType from the message body picks the branch for every content type other than
            // 610.
            String msgType = msg.getChatMsgBody().controlType;
            // Content type 610 hides the other views, then lets kwSetYesOrNo show the container
            // again with textView as the "no" button and textView2 as the "yes" button. Any
            // exception from it is swallowed.
            if (msg.getContentType() == 610) {
                container.setVisibility(View.GONE);
                satisfiedView.setVisibility(View.GONE);
                unsatisfiedView.setVisibility(View.GONE);
                toManView.setVisibility(View.GONE);
                try {
                    kwSetYesOrNo(container, textView, textView2, msg);
                } catch (Throwable e) {
                }
            } else {
                if (TextUtils.equals(msgType, "1")) {
                    // One request object is shared by both click listeners. Its answer is the
                    // string form of the body's persistent() result and its content is empty. Each
                    // click sets level and reason on this same instance before posting it.
                    final KWIMEvaluateRequestVo kwimEvaluateRequestVo = new KWIMEvaluateRequestVo.Builder()
                            .answer(msg.getChatMsgBody().persistent().toString())
                            .msgId(msg.getMsgPacketId())
                            .businessKey(msg.getThread())
                            .content("").build();
                    container.setVisibility(View.VISIBLE);
                    satisfiedView.setVisibility(View.VISIBLE);
                    unsatisfiedView.setVisibility(View.VISIBLE);
                    toManView.setVisibility(View.GONE);
                    // Satisfied posts level "1" and clears the reason, so a reason left by an
                    // earlier unsatisfied commit is not resent.
                    satisfiedView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            kwimEvaluateRequestVo.setLevel("1");
                            kwimEvaluateRequestVo.setReason(null);
                            Events.post(kwimEvaluateRequestVo);
                        }
                    });
                    unsatisfiedView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unsatisfied opens a comment dialog and posts level "0" with the
                            // entered text only when the dialog commits; cancelling posts nothing.
                            KWIMRobotCommentDialog commentDialog = new KWIMRobotCommentDialog(activity, new KWIMRobotCommentDialog.KWIMRobotCommentDialogDelegate() {
                                @Override
                                public void onCommit(String result) {
                                    kwimEvaluateRequestVo.setLevel("0");
                                    kwimEvaluateRequestVo.setReason(result);
                                    Events.post(kwimEvaluateRequestVo);
                                }
                            });
                            commentDialog.show();
                        }
                    });
                } else if (TextUtils.equals(msgType, "2")) {
                    // Only the transfer button is shown on this branch.
                    container.setVisibility(View.VISIBLE);
                    satisfiedView.setVisibility(View.GONE);
                    unsatisfiedView.setVisibility(View.GONE);
                    toManView.setVisibility(View.VISIBLE);
                    // A click posts a KWIMToManEvent built with 0.
                    toManView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Events.post(new KWIMToManEvent(0));
                        }
                    });

                } else {
                    // Any other controlType, including null, hides the container and all three
                    // buttons.
                    container.setVisibility(View.GONE);
                    satisfiedView.setVisibility(View.GONE);
                    unsatisfiedView.setVisibility(View.GONE);
                    toManView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Fills up to two text buttons from a ChatTextAskButtonMsgBody. Visibility depends on the
     * button count and the message's msgSource; enabled state and colour depend on msgSource
     * alone.
     */
    private static void kwSetYesOrNo(View container, TextView noButton, TextView yesButton, IChatMsg msg) {
        if (container == null) {
            return;
        }
        if (noButton == null) {
            return;
        }
        if (yesButton == null) {
            return;
        }
        // The body must be a ChatTextAskButtonMsgBody. Any other body type throws
        // ClassCastException, which kwPraiseHelper swallows.
        List<KWMsgTextButton> buttonList = ((ChatTextAskButtonMsgBody) msg.getChatMsgBody()).buttons;
        int extraMsgType = 0;
        ChatMsg chatMsg = null;
        // Only a ChatMsg supplies msgSource. Any other message keeps 0 and is hidden below, so
        // chatMsg is non-null whenever a button gets styled.
        if (msg instanceof ChatMsg) {
            chatMsg = (ChatMsg) msg;
            extraMsgType = chatMsg.msgSource;
        }
        if (buttonList == null || buttonList.size() == 0 || extraMsgType < 1) {
            noButton.setVisibility(View.GONE);
            yesButton.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        } else {
            // A single button goes into yesButton while noButton stays hidden. It is still passed
            // as the partner, so a click disables both.
            if (buttonList.size() == 1){
                noButton.setVisibility(View.GONE);
                yesButton.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                kwSetButtonStyle(yesButton,noButton,chatMsg,buttonList.get(0));
            }
            else if (buttonList.size() > 1) {
                noButton.setVisibility(View.VISIBLE);
                yesButton.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                kwSetButtonStyle(noButton,yesButton,chatMsg,buttonList.get(0));
                kwSetButtonStyle(yesButton,noButton,chatMsg,buttonList.get(1));
            }
        }

        // This runs after kwSetButtonStyle, so these colours replace the per-button font colours.
        // msgSource 2 is set by a click, so rebinding an answered message shows both buttons
        // disabled and grey.
        if (extraMsgType == 2) {
            noButton.setEnabled(false);
            yesButton.setEnabled(false);
            noButton.setTextColor(noButton.getContext().getResources().getColor(R.color.kidim_CCCCCC));
            yesButton.setTextColor(yesButton.getContext().getResources().getColor(R.color.kidim_CCCCCC));
        } else {
            noButton.setEnabled(true);
            yesButton.setEnabled(true);
            noButton.setTextColor(noButton.getContext().getResources().getColor(R.color.kidim_444444));
            yesButton.setTextColor(yesButton.getContext().getResources().getColor(R.color.kidim_444444));
        }
    }

    /**
     * Sets the text and font colour of one button from kwMsgTextButton, falling back to "#121212".
     * chatMsg must be non-null because the click handler writes to it.
     */
    private static void kwSetButtonStyle(TextView button,TextView button2, final ChatMsg chatMsg,final KWMsgTextButton kwMsgTextButton){
        if (button == null){
            return;
        }
        if (kwMsgTextButton == null){
            return;
        }
        button.setText(kwMsgTextButton.getButtonText());
        button.setTextColor(kwStringColorParseIntColor(kwMsgTextButton.getButtonFontColor(), "#121212"));
        // A click posts the button text as a new ChatTextMsgBody. It then greys out and disables
        // both buttons and records msgSource 2 on the message so the answered state survives a
        // rebind.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatTextMsgBody chatTextMsgBody = new ChatTextMsgBody();
                chatTextMsgBody.content =  kwMsgTextButton.getButtonText();
                Events.post(chatTextMsgBody);
                button.setTextColor(button.getContext().getResources().getColor(R.color.kidim_CCCCCC));
                button.setEnabled(false);
                if (button2 != null) {//因为传进来的button2 有可能是null，所以要判空
                    button2.setEnabled(false);
                    button2.setTextColor(button2.getContext().getResources().getColor(R.color.kidim_CCCCCC));
                }
                chatMsg.msgSource = 2;
            }
        });
    }

}
