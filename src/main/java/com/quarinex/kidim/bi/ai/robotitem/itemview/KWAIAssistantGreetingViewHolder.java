/*
 * Binds a greeting message to a single text view by setting its greeting text. Objects of any
 * other type leave the text unchanged.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMGreetingMsgBody;

public class KWAIAssistantGreetingViewHolder extends KWAIAssistantViewHolder {

    private TextView greetingTv;

    public KWAIAssistantGreetingViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.im_ai_greeting, parent, false));
        if (itemView != null) {
            greetingTv = (TextView) itemView.findViewById(R.id.greetingTv);
        }
    }

    @Override
    public void kwBindData(Object object, int position) {
        // instanceof is already false for null, so only a GreetMessageObj reaches the cast, and
        // its greeting text is shown as given.
        if (object != null && object instanceof KWIMGreetingMsgBody.GreetMessageObj) {
            KWIMGreetingMsgBody.GreetMessageObj greetMessage = (KWIMGreetingMsgBody.GreetMessageObj) object;
            if (greetMessage != null) {
                greetingTv.setText(greetMessage.getGreetingMsg());
            }
        }
    }

}
