/*
 * Shows the robot's plain text message in a single greeting view, taking the text from a
 * RobotMessageObj.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMRobotDefaultMsgBody;

public class KWAIAssistantRobotDefaultViewHolder extends KWAIAssistantViewHolder {

    private TextView greetingTv;

    public KWAIAssistantRobotDefaultViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.im_ai_greeting, parent, false));
        if (itemView != null) {
            greetingTv = itemView.findViewById(R.id.greetingTv);
        }
    }

    @Override
    public void kwBindData(Object data, int position) {
        // Any other data type leaves the greeting view unchanged. A matching object has its
        // message string set as is.
        if (data instanceof KWIMRobotDefaultMsgBody.RobotMessageObj) {
            KWIMRobotDefaultMsgBody.RobotMessageObj robotMessageObj = (KWIMRobotDefaultMsgBody.RobotMessageObj) data;
            if( robotMessageObj != null ){
                greetingTv.setText(robotMessageObj.getMessage());
            }
        }
    }
}
