/*
 * Builds the two title-bar actions of the fans screen: a text action showing the create-group
 * string and a gray filter icon. Each factory call returns a new anonymous IKWIMExtendibleAction
 * whose getActionView inflates its layout and stores the inner view that kwGetRealView returns, so
 * getActionView has to run first or kwGetRealView gives null. performAction does nothing in either
 * action.
 */
package com.quarinex.kidim.bi.consultantfans.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.consultantfans.extend.IKWIMExtendibleAction;

public class KWIMConsultantFanstTitleActionFactory {


    public static IKWIMExtendibleAction kwCreateTextNavAction() {
        return new IKWIMExtendibleAction() {

            private TextView mTvNavTitle;

            @Override
            public View getActionView(Context context) {
                // Inflated with no parent, so the layout's own root params are dropped;
                // getActionLayoutParams supplies wrap-content width and match-parent height for a
                // LinearLayout host instead.
                View view = LayoutInflater.from(context).inflate(R.layout.kidim_text_action, null);
                mTvNavTitle = view.findViewById(R.id.tv_kidim_right_action);
                mTvNavTitle.setText(R.string.im_create_group);
                return view;
            }

            @Override
            public void performAction(View view) {
            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            @Override
            public View kwGetRealView() {
                // Points to the view from the latest getActionView call when that method has run
                // more than once.
                return mTvNavTitle;
            }
        };
    }

    public static IKWIMExtendibleAction kwCreateFilterNavAction() {
        return new IKWIMExtendibleAction() {

            private ImageView mIvFilter;

            @Override
            public View getActionView(Context context) {
                View view = LayoutInflater.from(context).inflate(R.layout.kidim_image_action, null);
                mIvFilter = view.findViewById(R.id.iv_kidim_image_action);
                mIvFilter.setImageResource(R.drawable.im_icon_filter_gray);
                return view;
            }

            @Override
            public void performAction(View view) {
            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            @Override
            public View kwGetRealView() {
                return mIvFilter;
            }
        };
    }

}
