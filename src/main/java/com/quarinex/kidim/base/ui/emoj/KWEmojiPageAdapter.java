/*
 * Shows one sticker page as fixed-height rows of emoji cells and reports taps on them. The item
 * list comes from the page, and the cell size is derived from the parent's height and the page's
 * row count. A tap on a cell sends the item's title and image to one of two delegate methods,
 * chosen by the page's tab item type. It then sends a JSON click report to the statistics bridges.
 */
package com.quarinex.kidim.base.ui.emoj;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.submodule.StickerModule;
import com.quarinex.kidim.base.ui.emoj.bean.EmojiPage;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.KWIMEmojiReport;

public class KWEmojiPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;

    private EmojiPage mEmojiPage;

    private EmojiBottomPannel.EmojiItemDelegate mEmojiItemDelegate;

    /**
     * 0 means "not yet computed". Once a parent with non-zero height is seen, the value is kept
     * for this adapter and later size changes of the parent do not resize cells.
     */
    private int gridItemHeight = 0;

    /**
     * Fraction of the cell height used as the side of the square emoji image; getHeightWidthScale
     * picks it or the small one.
     */
    private final double IMAGEVIEW_SCALE_BIG = 0.65;

    private final double IMAGEVIEW_SCALE_SMALL = 0.44;

    /**
     * Side length in pixels of the square image view, computed together with gridItemHeight.
     */
    private int imageLen = 0;

    /**
     * Read once from the page at construction and applied to every bound cell.
     */
    private boolean showTitle = false;

    public KWEmojiPageAdapter(EmojiPage emojiPage, EmojiBottomPannel.EmojiItemDelegate emojiItemDelegate){
        this.mEmojiPage = emojiPage;
        mInflater = LayoutInflater.from(ChatManager.getInstance().getContext());
        this.mEmojiItemDelegate = emojiItemDelegate;
        showTitle = emojiPage.showTitle();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.im_emoji_item, parent, false);
        View ivEmjView = view.findViewById(R.id.ivEmj);
        // Computed on the first created holder only. Example: parent height 400 with 2 rows gives
        // 200; tab type "0" gives (int)(200*0.65)=130, otherwise (int)(200*0.44)=88. If the parent
        // is not laid out yet (height 0), the value stays 0 and is retried on the next creation.
        // getRows() must be non-zero for the integer division.
        if(gridItemHeight == 0){
            gridItemHeight = parent.getHeight()/mEmojiPage.getRows();
            imageLen = (int) (gridItemHeight * getHeightWidthScale());
            KWLogUtils.i("hihihihihihihi:"+imageLen);
        }
        // Every image view gets the same square size, so all cells on the page match.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageLen,imageLen);
        ivEmjView.setLayoutParams(layoutParams);
        // The cell fills the width and takes exactly one row's share of the parent height.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gridItemHeight));
        return new EmojiItemView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof EmojiItemView){
            ((EmojiItemView) holder).bindView(getItem(position),mEmojiPage);
        }

    }

    @Override
    public int getItemCount() {
        return mEmojiPage.getItemPackObjList().size();
    }

    /**
     * Only the exact string "0" selects the big scale; any other type, including null, gets the
     * small one.
     */
    private double getHeightWidthScale(){
        if(TextUtils.equals("0", mEmojiPage.getTabItemType())){
            return IMAGEVIEW_SCALE_BIG;
        }else{
            return IMAGEVIEW_SCALE_SMALL;
        }
    }

    public class EmojiItemView extends RecyclerView.ViewHolder{

        private View llEmjRoot;

        private ImageView ivEmj;

        private TextView tvShow;

        public EmojiItemView(View itemView) {
            super(itemView);

            llEmjRoot = itemView.findViewById(R.id.llEmjRoot);
            ivEmj = itemView.findViewById(R.id.ivEmj);
            tvShow = itemView.findViewById(R.id.tvShow);

        }

        /**
         * Picks the image source from the title. "kw_del_tag" shows the built-in delete drawable,
         * "kw_empty_tag" hides the image but keeps its space, and anything else loads the item's
         * image URL.
         */
        public void bindView(final StickerModule.EmojiItem emojiItem, final EmojiPage emojiPage){

            if(TextUtils.equals(emojiItem.getTitle(),"kw_del_tag")){
                ivEmj.setImageResource(R.drawable.im_emj_del);
            }else{
                if(TextUtils.equals(emojiItem.getTitle(),"kw_empty_tag")){
                    ivEmj.setVisibility(View.INVISIBLE);
                }else {
                    KWIMImageLoadUtils.displayImage(ivEmj,emojiItem.getItemImg());
                }
            }

            // The raw title is set as text even when hidden, so sentinel titles appear as-is if
            // showTitle is true.
            tvShow.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            tvShow.setText(emojiItem.getTitle());

            // The listener is replaced on every bind so it always captures the item and page
            // currently shown by this reused holder.
            llEmjRoot.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Empty placeholder cells neither call the delegate nor send a report.
                    if(TextUtils.equals(emojiItem.getTitle(),"kw_empty_tag")){
                        return;
                    }
                    //表情的宽高为空或非数字时默认为0
                    int width = (TextUtils.isEmpty(emojiItem.getWidth()) || !TextUtils.isDigitsOnly(emojiItem.getWidth())) ? 0 :Integer.parseInt(emojiItem.getWidth());
                    // Same rule as width: "120" gives 120, while "12px", "" or null give 0.
                    int height = (TextUtils.isEmpty(emojiItem.getHeight()) || !TextUtils.isDigitsOnly(emojiItem.getHeight())) ? 0 :Integer.parseInt(emojiItem.getHeight());

                    // Type "1" sends the display image with no size. Every other type sends the
                    // send image plus the parsed width and height.
                    if(TextUtils.equals("1", emojiPage.getTabItemType())){
                        mEmojiItemDelegate.onSmallEmojiItemClick(emojiItem.getTitle(),emojiItem.getItemImg());
                    }else{
                        mEmojiItemDelegate.onEmojiItemClick(emojiItem.getTitle(),emojiItem.getSendImg(),width,height);
                    }

                    // The report is built only after the delegate has been notified, and is
                    // serialized with fastjson as the click parameter.
                    KWIMEmojiReport emojiReport = new KWIMEmojiReport();

                    emojiReport.setTabItemId(emojiPage.getTabItemId());
                    emojiReport.setTabItemName(emojiPage.getTabItemName());
                    emojiReport.setItemId(emojiItem.getItemId());
                    emojiReport.setItemName(emojiItem.getTitle());

                    String param = JSON.toJSONString(emojiReport);

                    // The same type test picks the event id; non-"1" pages also fire a second
                    // tracker click.
                    if(TextUtils.equals("1", emojiPage.getTabItemType())){
                        KWIMStatistics.kwTrackPageOnClick("200136",param);
                    }else{
                        KWIMStatistics.kwTrackPageOnClick("200009",param);
                        //贴图打点
                        KWIMStatisTracker.kwimClick("1589968191581","1589968532588",null);
                    }
                }
            });

        }



    }


    /**
     * No bounds check; RecyclerView only passes positions below getItemCount.
     */
    private StickerModule.EmojiItem getItem(int position){
        return mEmojiPage.getItemPackObjList().get(position);
    }
}
