/*
 * An empty-state block that inflates its own layout into this LinearLayout and offers one button.
 * A tap opens a fixed route through KWIMRouter.
 */
package com.quarinex.kidim.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;

public class KWIMEmptyViewForRM extends LinearLayout {
    private Button mBtnJump2RM;

    public KWIMEmptyViewForRM(Context context) {
        this(context, null);
    }

    public KWIMEmptyViewForRM(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KWIMEmptyViewForRM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.kidim_empty_for_rm, this);
        mBtnJump2RM = findViewById(R.id.btn_kidim_empty_jump_rmmap);
        mBtnJump2RM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A context that is not an Activity, such as an application context, fails this
                // check, and the tap then does nothing.
                if (context instanceof Activity) {
                    KWIMRouter.kwOpenRouter((Activity) context, "https://cms.shop.example/publish/97/SocialNetworkMap2018.json?cmd=imsocialnetworkmap&sqtitle=人脉地图&backgroundColor=f1f1ed");
                }
            }
        });
    }

}
