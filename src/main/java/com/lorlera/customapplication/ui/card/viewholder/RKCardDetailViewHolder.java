/*
 * Shows a task card with three tabs (pending, completed on time today, expired today) over a pager
 * of task fragments. Tapping a tab calls changeTab, which highlights the tab and posts a tracking
 * event, and then moves the pager to the same index. Tab index and page index must therefore stay
 * matched as 0, 1 and 2. The counts in the tab titles come from two sources: refreshTaskCount,
 * which queries the service on setData and on refreshCardList, and the TaskCountCallback that
 * CardPagerAdapter passes to every page fragment.
 */
package com.lorlera.customapplication.ui.card.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.main.view.NoScrollViewPager;
import com.lorlera.customapplication.modle.rkhy.service.KwRkService;
import com.lorlera.customapplication.ui.card.RKCardTaskFragment;
import com.lorlera.customapplication.ui.card.adapter.RKCardAdapter;
import com.lorlera.customapplication.ui.card.model.CardTaskType;
import com.lorlera.customapplication.ui.card.model.RKAssembleCardModel;
import com.lorlera.customapplication.ui.card.model.RKCardTaskType;
import com.lorlera.customapplication.ui.card.model.RKUserTaskListCountModel;
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.internal.KWInternal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RKCardDetailViewHolder extends RKCardAdapter.RKCardViewHolder implements View.OnClickListener, ICard {
    private Context context;
    private ConstraintLayout titleRoot;

    private ConstraintLayout llCardTitle;
    private TextView tvUncomplete;
    private TextView tvComplete;
    private TextView tvExpire;
    private View uncompleteLine;
    private View comleteLine;
    private View expireLine;

    private NoScrollViewPager flCards;
    /**
     * The tabs are kept in pager order: index 0 is pending, 1 is completed and 2 is expired.
     * changeTab and CardPagerAdapter.getItem rely on this same order.
     */
    private List<RKCardTaskType> mTabTaskTypes = new ArrayList<>();

    /**
     * When this is null, onClick ignores every tab tap.
     */
    private FragmentManager fragmentManager;

    public RKCardDetailViewHolder(View itemView, int viewPagerHeight, FragmentManager fm) {
        super(itemView);
        context = itemView.getContext();
        fragmentManager = fm;

        titleRoot = itemView.findViewById(R.id.cl_card_detail_root);
        // The root gets full width and exactly viewPagerHeight pixels in height, which the caller
        // supplies.
        titleRoot.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, viewPagerHeight));

        llCardTitle = itemView.findViewById(R.id.cl_card_titles);
        tvUncomplete = itemView.findViewById(R.id.tv_uncomplete);
        tvComplete = itemView.findViewById(R.id.tv_complete_in_day);
        tvExpire = itemView.findViewById(R.id.tv_expire);
        uncompleteLine = itemView.findViewById(R.id.uncomplete_line);
        comleteLine = itemView.findViewById(R.id.complete_in_day_line);
        expireLine = itemView.findViewById(R.id.expire_line);

        flCards = itemView.findViewById(R.id.fl_cards);
        flCards.setTag("card_details");
        flCards.setScrollble(false);

        // All three tabs share this holder's onClick, which tells them apart by view id.
        tvUncomplete.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        tvExpire.setOnClickListener(this);
        // The tabs are added in pager order, so list index i matches page i.
        mTabTaskTypes.add(new RKCardTaskType(tvUncomplete, uncompleteLine, "待完成"));
        mTabTaskTypes.add(new RKCardTaskType(tvComplete, comleteLine, "今日按时完成"));
        mTabTaskTypes.add(new RKCardTaskType(tvExpire, expireLine, "今日超期"));

        // Page fragments report counts through this callback. It rewrites all three titles with
        // the same format strings that refreshTaskCount uses.
        flCards.setAdapter(new CardPagerAdapter(fm, new TaskCountCallback() {
            @Override
            public void updateCount(int uncompleteCount, int completedCount, int expireCount) {
                tvUncomplete.setText(String.format(context.getString(R.string.uncomplete), uncompleteCount));
                tvComplete.setText(String.format(context.getString(R.string.completed_today), completedCount));
                tvExpire.setText(String.format(context.getString(R.string.expire_today), expireCount));
            }
        }));
    }

    @Override
    protected void setData(IAssembleModel model) {
        // The guard makes sure the UserTask cast below only runs on card models.
        if (model.getType() != RKAssembleCardModel.TYPE_CARD) {
            return;
        }

        ((RKAssembleCardModel.UserTask) model).setRefresh(false);
        // Each bind re-fetches the counts and re-applies the highlight for the pager's current
        // page. That also posts a tracking event for that tab on every bind.
        refreshTaskCount();
        changeTab(flCards.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        // Without a FragmentManager, taps do nothing.
        if (fragmentManager == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_uncomplete) {
            // When the tab's view is already selected, the method returns early. There is then no
            // repeated tracking event and no page change.
            if (tvUncomplete.isSelected()) {
                return;
            }
            changeTab(0);
            flCards.setCurrentItem(0);
        } else if (id == R.id.tv_complete_in_day) {
            if (tvComplete.isSelected()) {
                return;
            }
            changeTab(1);
            flCards.setCurrentItem(1);
        } else if (id == R.id.tv_expire) {
            if (tvExpire.isSelected()) {
                return;
            }
            changeTab(2);
            flCards.setCurrentItem(2);
        }
    }

    /**
     * Builds one RKCardTaskFragment per tab. Each fragment is given the holder's shared count
     * callback.
     */
    static class CardPagerAdapter extends FragmentPagerAdapter {
        private TaskCountCallback callback;

        public CardPagerAdapter(FragmentManager fm, TaskCountCallback callback) {
            // With this behaviour only the visible page fragment is resumed, and the other pages
            // are held at STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.callback = callback;
        }

        @Override
        public Fragment getItem(int position) {
            // UNCOMPLETED is the fallback for any other position. getCount returns 3, so in
            // practice only positions 0 to 2 arrive here.
            CardTaskType type = CardTaskType.UNCOMPLETED;
            if (position == 0) {
                type = CardTaskType.UNCOMPLETED;
            } else if (position == 1) {
                type = CardTaskType.COMPLETED;
            } else if (position == 2) {
                type = CardTaskType.EXPIRE;
            }
            return RKCardTaskFragment.getInstance(type, callback);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page that the FragmentManager kept or restored skips getItem, so it is handed
            // this holder's callback here.
            RKCardTaskFragment page = (RKCardTaskFragment) super.instantiateItem(container, position);
            page.setTaskCountCallback(callback);
            return page;
        }

        @Override
        public int getCount() {
            // There are three pages, one for each tab in mTabTaskTypes.
            return 3;
        }
    }

    /**
     * Exactly the tab at index is marked selected, and a click event is posted with its tracking
     * parameter. An index outside 0 to 2 deselects every tab and posts nothing.
     */
    private void changeTab(int index) {
        for (int i = 0; i < mTabTaskTypes.size(); i++) {
            RKCardTaskType type = mTabTaskTypes.get(i);
            if (i == index) {
                type.selected(true);
                clickEvent(type.getTrackParam());
            } else {
                type.selected(false);
            }
        }
    }

    private void refreshTaskCount() {
        // Queries the counts on an IO thread and applies them on the main thread. Errors are
        // swallowed, so the title row and its texts stay as they were.
        KWServiceGenerator.createService(KwRkService.class)
                .rkQueryUserTaskListCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RKUserTaskListCountModel>() {
                    @Override
                    public void accept(RKUserTaskListCountModel model) throws Exception {

                        int pendingCount = 0;
                        int expiredCount = 0;
                        int finishedCount = 0;
                        // A response without data shows 0 in every tab, for example "0" pending,
                        // "0" completed and "0" expired in the formatted titles.
                        RKUserTaskListCountModel.Data data = model.getData();
                        if (data != null) {
                            pendingCount = data.getPendingCount();
                            finishedCount = data.getFinishedCount();
                            expiredCount = data.getExpiredCount();
                        }
                        // The title row is made visible only after a successful response.
                        llCardTitle.setVisibility(View.VISIBLE);
                        tvUncomplete.setText(String.format(context.getString(R.string.uncomplete), pendingCount));
                        tvComplete.setText(String.format(context.getString(R.string.completed_today), finishedCount));
                        tvExpire.setText(String.format(context.getString(R.string.expire_today), expiredCount));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void refreshCardList() {
        refreshTaskCount();
    }

    /**
     * Posts a click event with the tab's parameter under "infotitle". It uses the same biz, page
     * and block ids as the other card holders.
     */
    private void clickEvent(String param) {
        Map<String, String> map = new HashMap<>(1);
        map.put("infotitle", param);
        KWInternal.getInstance()
                .getModuleTracker()
                .beginTracker().setBizType("006")
                .setPageId("030101")
                .setBlockId("20001")
                .setPositionParam(map)
                .postClickEvent();
    }
}
