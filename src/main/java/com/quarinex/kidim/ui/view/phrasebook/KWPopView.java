/*
 * Suggestion list view that pops up over the chat input and lets the user pick a phrase.
 * kwShowPopView fills it from local phrase book matches returned by KWPhraseBookUtil, while
 * kwShowPopViewWithSuggest, for one particular scene type, queries KidImHttpService and turns each
 * returned row into a span-coloured item. Both replace the adapter's data and make the view
 * visible, or hide it when there is nothing to show. A tap travels from the adapter's item
 * listener, set in initView, to the outside onPopViewItemSelectListener as plain text. onMeasure
 * caps the height at maxHight dp.
 */
package com.quarinex.kidim.ui.view.phrasebook;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWScenceTypeUtils;
import com.quarinex.kidim.bi.kfc.modle.KWIMSuggestWordModel;
import com.quarinex.kidim.chat.KWIMSimpleCallBack;
import com.quarinex.kidim.model.KWPopViewItem;
import com.quarinex.kidim.model.base.KWIMChatTResponse;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidim.util.KWEditTextUtil;
import com.quarinex.kidim.util.KWPhraseBookUtil;
import com.quarinex.kidim.util.KWSpannelUtil;

import java.util.ArrayList;
import java.util.List;

public class KWPopView extends FrameLayout {
    private Context mContext;
    private RecyclerView mRvPhraseBook;
    private KWPopViewAdapter kwPopViewAdapter;
    //default max height in dp
    private int maxHight = 182;
    /**
     * One service instance per view; cancel() is called on it before each new query.
     */
    private KidImHttpService kidImHttpService;

    public KWPopView(@NonNull Context context) {
        this(context, null);
    }

    public KWPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KWPopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        kidImHttpService = new KidImHttpService();
        initView();
    }

    void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.kidim_pop_view, this);
        mRvPhraseBook = findViewById(R.id.rv_kidim_pop_phrasebook);
        mRvPhraseBook.setLayoutManager(new LinearLayoutManager(mContext));
        kwPopViewAdapter = new KWPopViewAdapter(mContext);
        mRvPhraseBook.setAdapter(kwPopViewAdapter);
        kwPopViewAdapter.setOnPopViewItemClickListener(new KWPopViewAdapter.IKWPopViewItemClickListener() {
            // Records the click statistics and then forwards the text; with no select listener
            // set, the tap only records statistics.
            @Override
            public void kwItemClick(String text) {
                KWIMStatistics.kwTrackPageOnClick("200072");
                KWIMStatisTracker.kwimClick("1589968191581", "1589969022604", null);
                if (onPopViewItemSelectListener != null) {
                    onPopViewItemSelectListener.kwItemSelected(text);
                }
            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //make the max height fix
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtil.dip2px(mContext, maxHight), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public KWPopViewAdapter getKwPopViewAdapter() {
        return kwPopViewAdapter;
    }

    public void setKwPopViewAdapter(KWPopViewAdapter kwPopViewAdapter) {
        this.kwPopViewAdapter = kwPopViewAdapter;
    }

    /**
     * Joins the highlighted text of each non-null item with "|", e.g. items "hi" and "ok" give
     * "hi|ok"; returns null when there is no adapter or data, or when anything throws.
     */
    public String getAllSuggestInfo() {
        try {
            if (kwPopViewAdapter == null) return null;
            if (kwPopViewAdapter.getData() == null) return null;
            List<KWPopViewItem> kwPopViewItems = kwPopViewAdapter.getData();
            if (kwPopViewItems == null) return null;
            StringBuffer allSuggestInfo = new StringBuffer();
            for (int i = 0; i < kwPopViewItems.size(); i++) {
                KWPopViewItem kwPopViewItem = kwPopViewItems.get(i);
                if (kwPopViewItem != null) {
                    allSuggestInfo.append(kwPopViewItem.getHightLightText());
                    if(i != kwPopViewItems.size() - 1)
                        allSuggestInfo.append("|");
                }
            }
            return allSuggestInfo.toString();
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Null or empty results hide the view; otherwise the old items are cleared before the new ones
     * are set. The show statistics are recorded only when the view goes from hidden to visible,
     * not on every refresh.
     */
    public void kwShowPopView(String keyword, String sceneType) {
        ArrayList<KWPopViewItem> kwPopViewItems = KWPhraseBookUtil.kwGetHightLightPhrase(mContext, keyword, sceneType);
        if (kwPopViewItems == null || kwPopViewItems.isEmpty()) {
            kwHidePopView();
        } else {
            kwPopViewAdapter.clear();
            kwPopViewAdapter.setData(kwPopViewItems);
            if (getVisibility() != View.VISIBLE) {
                KWIMStatisTracker.kwimClick("1589968191581", "1589969011603", null);
                KWIMStatistics.kwTrackClickBySelf("100028", "200083");
                setVisibility(View.VISIBLE);
            }
        }
    }

    public void kwShowPopViewWithSuggest(String userId, String keyword, String sceneType, final EditText editText) {
        // Every scene type other than this one falls back to the local phrase book with no network
        // call.
        if (!TextUtils.equals(KWScenceTypeUtils.getSceneTypeWithDirect(sceneType), "10C")) {
            kwShowPopView(keyword, sceneType);
            return;
        }
        // An empty user ID or this particular fixed value is sent to the query as "0".
        if(TextUtils.equals(userId, "0000000000") || TextUtils.isEmpty(userId)){
            userId = "0";
        }
        kidImHttpService.cancel();
        kidImHttpService.kwQuerySuggestWords(userId, keyword, new KWIMSimpleCallBack<KWIMChatTResponse<KWIMSuggestWordModel>>() {
            @Override
            public void onSuccess(KWIMChatTResponse<KWIMSuggestWordModel> kwimChatTResponse) {
                List<KWPopViewItem> kwPopViewItems = new ArrayList<>();
                // Each level of the response is null-checked; rows with empty text are skipped,
                // and every non-empty highlight substring is coloured in turn on the same span, so
                // several keywords can be marked in one row.
                if (kwimChatTResponse != null && kwimChatTResponse.getContent() != null && kwimChatTResponse.getContent().getResult() != null) {
                    KWIMSuggestWordModel kwimSuggestWordModel = kwimChatTResponse.getContent().getResult();
                    if (kwimSuggestWordModel != null) {
                        List<KWIMSuggestWordModel.RowObj> list = kwimSuggestWordModel.getRows();
                        if (list != null) {
                            for (KWIMSuggestWordModel.RowObj rowObj : list) {
                                if (!TextUtils.isEmpty(rowObj.getText())) {
                                    KWPopViewItem kwPopViewItem = new KWPopViewItem();
                                    SpannableString spannableString = new SpannableString(rowObj.getText());
                                    List<String> highLightText = rowObj.getHighLight();
                                    if (highLightText != null) {
                                        for (String hightLightText : highLightText) {
                                            if(TextUtils.isEmpty(hightLightText)){
                                                continue;
                                            }
                                            spannableString = KWSpannelUtil.kwAddForeColorOnKeyWord(spannableString, hightLightText, Color.parseColor("#ff397e"));
                                        }
                                    }
                                    kwPopViewItem.setHightLightText(spannableString);
                                    kwPopViewItems.add(kwPopViewItem);
                                }
                            }
                        }
                    }
                }
                // Also hides when the input has been emptied by the time the response arrives, so
                // a late reply does not show suggestions for cleared text; unlike kwShowPopView,
                // showing here records no statistics.
                if (kwPopViewItems.isEmpty()||!KWEditTextUtil.kwHasInputText(editText)) {
                    kwHidePopView();
                } else {
                    kwPopViewAdapter.clear();
                    kwPopViewAdapter.setData(kwPopViewItems);
                    if (getVisibility() != View.VISIBLE) {
                        setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void kwHidePopView() {
        // GONE rather than INVISIBLE, so the hidden list takes no layout space.
        setVisibility(GONE);
    }

    public int getMaxHight() {
        return maxHight;
    }

    public void setMaxHight(int maxHight) {
        this.maxHight = maxHight;
        requestLayout();
    }

    /**
     * Receives the plain text of the tapped row; null means taps only record statistics.
     */
    private IKWPopViewItemSelectListener onPopViewItemSelectListener;

    public IKWPopViewItemSelectListener getOnPopViewItemSelectListener() {
        return onPopViewItemSelectListener;
    }

    public void setOnPopViewItemSelectListener(IKWPopViewItemSelectListener onPopViewItemSelectListener) {
        this.onPopViewItemSelectListener = onPopViewItemSelectListener;
    }


    public interface IKWPopViewItemSelectListener {
        void kwItemSelected(String item);
    }
}
