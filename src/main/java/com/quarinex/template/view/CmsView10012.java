/*
 * A CMS card for a live event: it shows a title, an image loaded by the listener on the right, and
 * one red status badge. setData checks the model type and fills the views. It reads the current
 * time once and compares it with the model's start and end times. That same comparison picks both
 * the badge text and the link opened on tap. The listener must be set before setData, or the image
 * is not loaded and taps only do nothing.
 */
package com.quarinex.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.template.CmsUtil;
import com.quarinex.template.R;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsModel10012;

/**
 * CMS10012 直播 类型
 *
 *  mImgRightIcon //desc(右边icon) 直播类型icon
 *  mTvTitle  //desc(标题) 活动主题
 *  mTvBottom1 //desc(底部提示语描述) 即将开始 正在直播 精彩回放
 * 提示语字段使用 CmsModel10012 data的
 * sTime : 开始时间
 * eTime	： 结束时间
 * 进行判断。规则如下
 *      1. now < sTime 即将开始
 *      2. now > eTime 精彩回放
 *      3. 其余 正在直播
 */
public class CmsView10012 extends RelativeLayout implements CmsView{

    /**
     * Used for image loading and for click and report callbacks; while it is null, setData skips
     * the image and taps do nothing.
     */
    CmsViewListener cmsViewListener;
    /**
     * The last model accepted by setData; the tap handler passes this field back, not the local
     * argument.
     */
    CmsModel cmsModel;

    private ImageView mImgRightIcon;
    private TypeFaceTextView mTvTitle;
    /**
     * The two bottom icons, the second bottom text and the bottom line are hidden in init, and no
     * code in this class shows them again.
     */
    private SquareImageView mImgBottomIcon1;
    private TypeFaceTextView mTvBottom1;
    private TypeFaceTextView mTvBottom2;
    private SquareImageView mImgBottomIcon2;
    private View mBottomLine;


    public CmsView10012(Context context) {
        this(context, null);
    }

    public CmsView10012(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so init runs exactly once per instance.
     */
    public CmsView10012(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, which lets the findViewById calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.bbs_cms_10012, this);

        mImgRightIcon = (ImageView) findViewById(R.id.img_right_icon);
        mTvTitle = (TypeFaceTextView) findViewById(R.id.tv_title);
        mImgBottomIcon1 = (SquareImageView) findViewById(R.id.img_bottom_icon_1);
        mTvBottom1 = (TypeFaceTextView) findViewById(R.id.tv_bottom_1);
        mTvBottom2 = (TypeFaceTextView) findViewById(R.id.tv_bottom_2);
        mImgBottomIcon2 = (SquareImageView) findViewById(R.id.img_bottom_icon_2);
        mBottomLine = findViewById(R.id.bottom_line);

        mTvBottom2.setVisibility(GONE);
        mImgBottomIcon1.setVisibility(GONE);
        mImgBottomIcon2.setVisibility(GONE);
        mBottomLine.setVisibility(GONE);
        // The badge style is applied once here; setData changes only the badge text, so every
        // state shares the same red look.
        mTvBottom1.setBackgroundResource(R.drawable.bbs_rect_red2);
        mTvBottom1.setTextColor(getResources().getColor(R.color.main_red));

        // The tap handler itself is attached in setData for each bound model.
        setClickable(true);
    }

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {
        this.cmsViewListener = cmsViewListener;
    }

    @Override
    public void setData(CmsModel cmsModel, IKWAdapter adapter) {
        // A model of any other type is ignored, and the view keeps its previous content and click
        // handler.
        if (!(cmsModel instanceof CmsModel10012)) {
            return;
        }
        // The model is stored before the null-data check, so a model with null data replaces
        // cmsModel but leaves the old texts and handler in place.
        this.cmsModel = cmsModel;
        final CmsModel10012.DataEntity dataEntity = ((CmsModel10012) cmsModel).getData();
        if (dataEntity == null) {
            return;
        }

        // 设置标题
        mTvTitle.setText(dataEntity.getTitle());
        // 设置图片
        if(cmsViewListener != null){
            cmsViewListener.onCmsViewDisplayImage(mImgRightIcon, dataEntity.getImage(), ImageSizeType.MIDDLE, 0);
        }

        // 设置底部的提示语
        final long currentTime = System.currentTimeMillis();
        final long startTime = CmsUtil.getDateFromString(dataEntity.getsTime()).getTime();
        final long endTime = CmsUtil.getDateFromString(dataEntity.geteTime()).getTime();
        // The boundaries count as live: with a start of 10:00 and an end of 11:00, a time of
        // exactly 10:00 or 11:00 reaches the else branch.
        if(currentTime < startTime){
            mTvBottom1.setText("即将开始");
        }else if(currentTime > endTime){
            mTvBottom1.setText("精彩回放");
        }else{
            mTvBottom1.setText("正在直播");
        }

        // Each bind replaces the previous listener, and the new one captures this bind's times and
        // data.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickLink = dataEntity.getH5link();
                // This uses the same inclusive range as the live badge, so a live card opens
                // getLink, while an upcoming or replay card keeps getH5link.
                if(currentTime >= startTime && currentTime <= endTime){
                    clickLink = dataEntity.getLink();// 正在直播
                }
                if(cmsViewListener != null){
                    cmsViewListener.onCmsViewClickListener(CmsView10012.this.cmsModel,clickLink,false);
                    // 上报埋点事件
                    cmsViewListener.onCmsReportEvent(dataEntity,0,dataEntity.getTitle(),"0");
                }
            }
        });

    }
}
