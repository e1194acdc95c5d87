/*
 * Fragment for the user's own phrases. onViewCreated attaches KWIndividualPhraseBookAdapter, loads
 * it, sets which views are visible and wires the row callbacks. A tap posts
 * KWSelectPhraseBookEvent with the phrase and finishes the host activity. A long press opens a
 * popup that either opens KWPhraseBookEditActivity with the row index or, after a confirm dialog,
 * removes that index through KWPhraseBookUtil and reloads. The add button and add row open the
 * same activity with a null index. KWEditPhraseBookEvent triggers the same reload and layout step
 * after any edit.
 */
package com.quarinex.kidim.ui.view.phrasebook.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.model.KWPopViewItem;
import com.quarinex.kidim.ui.dialog.KWPopWindow;
import com.quarinex.kidim.ui.event.KWEditPhraseBookEvent;
import com.quarinex.kidim.ui.event.KWSelectPhraseBookEvent;
import com.quarinex.kidim.ui.view.phrasebook.KWPhraseBookEditActivity;
import com.quarinex.kidim.ui.view.phrasebook.adapter.KWIndividualPhraseBookAdapter;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidim.util.KWPhraseBookUtil;

import java.util.ArrayList;

/**
 * 个人常用语
 */

public class KWIndividualPhraseBookFragment extends KidBaseFragment implements View.OnClickListener {

    private RecyclerView rvPhraseBooks;
    private LinearLayout llEmptyPhraseBooks;
    /**
     * Add-phrase row shown under a non-empty list; hidden when the empty panel is shown.
     */
    private RelativeLayout rlAddPhraseBook;
    /**
     * Add button, found by R.id.btn_phrasebook_add, that shares the add-row click path.
     */
    private Button btnAddPhraseBook;

    //adapter
    private KWIndividualPhraseBookAdapter kwIndividualPhraseBookAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kidim_fragment_phrasebook_individual, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvPhraseBooks = view.findViewById(R.id.rv_kidim_phrasebook_individual);
        rvPhraseBooks.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlAddPhraseBook = view.findViewById(R.id.rl_kidim_add_individual_phrasebook);
        llEmptyPhraseBooks = view.findViewById(R.id.ll_kidim_empty_phrasebook_individual);
        btnAddPhraseBook = view.findViewById(R.id.btn_phrasebook_add);
        btnAddPhraseBook.setOnClickListener(this);
        kwIndividualPhraseBookAdapter = new KWIndividualPhraseBookAdapter(getContext());
        // The adapter is attached and loaded before kwSetPhraseBookLayout asks whether it has
        // items. Deciding the layout first would show the empty panel for a list about to fill.
        rvPhraseBooks.setAdapter(kwIndividualPhraseBookAdapter);
        //加载常用语
        kwIndividualPhraseBookAdapter.kwReloadPhraseBooks();
        //设置列表布局
        kwSetPhraseBookLayout();
        //设置adapter事件监听
        kwIndividualPhraseBookAdapter.setOnPhreaseBookItemClickListener(new KWIndividualPhraseBookAdapter.onPhreaseBookItemClickListener() {
            @Override
            public void onItemClick(String phraseBook) {
                // Same tracker identifiers as the public fragment; the two screens differ only in
                // the second argument of the next call.
                KWIMStatisTracker.kwimClick("1589968191581", "1589969022604", null);
                // The second argument is "0" here and "1" in the public phrase fragment.
                KWIMStatistics.kwTrackPageOnClick("200073", "0");
                // The phrase text may be null if the list emptied before the tap.
                Events.post(new KWSelectPhraseBookEvent(900, phraseBook));
                // Closing the host activity ends the picker once the selection has been posted.
                getActivity().finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {
                //编辑按钮
                ArrayList<KWPopViewItem> kwPopViewItemList = new ArrayList<>();
                // The popup gets two entries, edit then delete.
                KWPopViewItem editPopViewItem = new KWPopViewItem();
                editPopViewItem.setItemText(getResources().getString(R.string.im_edit));
                KWPopViewItem deletePopViewItem = new KWPopViewItem();
                // The delete entry gets its own text color to set it apart from edit.
                deletePopViewItem.setItemTextColor(Color.parseColor("#ff397e"));
                deletePopViewItem.setItemText(getResources().getString(R.string.im_delete));

                kwPopViewItemList.add(editPopViewItem);
                kwPopViewItemList.add(deletePopViewItem);

                KWPopWindow kwPopWindow = new KWPopWindow(getActivity(), kwPopViewItemList, new KWPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int itemPosition, String title) {
                        // The chosen entry is matched by its displayed text, not by itemPosition,
                        // so the two entries must keep distinct strings.
                        if (title.equals(getResources().getString(R.string.im_delete))) {
                            //删除通知弹窗
                            ConfirmDialog.getInstance(
                                    getResources().getString(R.string.im_confirm_delete_phrase),
                                    getResources().getString(R.string.im_sure_qr), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            KWIMStatistics.kwTrackPageOnClick("200075");
                                            //删除该常用语
                                            if (KWPhraseBookUtil.kwRemovePhraseByPosition(getContext(), position)) {
                                                kwIndividualPhraseBookAdapter.kwReloadPhraseBooks();
                                                kwSetPhraseBookLayout();
                                            }
                                        }
                                    },
                                    getResources().getString(R.string.im_cancel),
                                    null
                            ).show(getFragmentManager(), null);
                        } else if (title.equals(getResources().getString(R.string.im_edit))) {
                            KWIMStatistics.kwTrackPageOnClick("200076");
                            //编辑
                            Intent intent = new Intent(getActivity(), KWPhraseBookEditActivity.class);
                            Bundle bundle = new Bundle();
                            // The edit path sends the row index as a string under
                            // "im_phrasebook_selected_position", for example "2" for the third
                            // row.
                            bundle.putString("im_phrasebook_selected_position", String.valueOf(position));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });

                // Undoes the highlight the adapter applied on long press, whichever way the popup
                // closes.
                kwPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        view.setBackgroundColor(getResources().getColor(R.color.kidim_FFFFFF));
                    }
                });

                kwShowPopWindow(kwPopWindow, view);
            }
        });
        // The add row shares this fragment's onClick with the add button.
        rlAddPhraseBook.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both add controls lead to the same add path.
        if (v.getId() == R.id.btn_phrasebook_add
                || v.getId() == R.id.rl_kidim_add_individual_phrasebook) {
            kwJumpPhraseBookEditActivity();
        }
    }

    //跳转到常用语编辑页面
    private void kwJumpPhraseBookEditActivity() {
        // Tracks the add action before starting the edit activity.
        KWIMStatistics.kwTrackPageOnClick("200074");
        Intent intent = new Intent(getActivity(), KWPhraseBookEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("im_phrasebook_selected_position", null);//没传入参数，表示添加常见语
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //设置常用语列表的布局控制
    private void kwSetPhraseBookLayout() {
        // Returns quietly if called before onViewCreated has created the adapter and views.
        if (kwIndividualPhraseBookAdapter == null
                || llEmptyPhraseBooks == null
                || rvPhraseBooks == null) {
            return;
        }
        // With no phrases only the empty panel shows; otherwise the list and the add row show and
        // the empty panel hides.
        if (!kwIndividualPhraseBookAdapter.kwHasPhraseBook()) {
            llEmptyPhraseBooks.setVisibility(View.VISIBLE);
            rvPhraseBooks.setVisibility(View.GONE);
            rlAddPhraseBook.setVisibility(View.GONE);
        } else {
            llEmptyPhraseBooks.setVisibility(View.GONE);
            rvPhraseBooks.setVisibility(View.VISIBLE);
            rlAddPhraseBook.setVisibility(View.VISIBLE);
        }
    }

    //接收常用语变更编辑事件
    public void onEventMainThread(KWEditPhraseBookEvent event) {
        // A null event is ignored.
        if (event == null) {
            return;
        }
        // The adapter is null until onViewCreated, so events arriving earlier do nothing.
        if (kwIndividualPhraseBookAdapter != null) {
            kwIndividualPhraseBookAdapter.kwReloadPhraseBooks();
            kwSetPhraseBookLayout();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration with Events starts here and is removed in onDestroy; onEventMainThread is
        // the handler for KWEditPhraseBookEvent.
        Events.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
    }

    /**
     * Display.getSize gives the display size in pixels, used for horizontal placement of the
     * popup.
     */
    private int kwGetDisplayWidth() {
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        defaultDisplay.getSize(outPoint);
        return outPoint.x;
    }

    /**
     * Height in pixels, used to judge whether the popup fits below the pressed row.
     */
    private int kwGetDisplayHeight() {
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        defaultDisplay.getSize(outPoint);
        return outPoint.y;
    }

    private void kwShowPopWindow(KWPopWindow kwPopWindow, View view) {
        int displayHeight = kwGetDisplayHeight();
        // Space left below the row after reserving 230dp. For example, with a 1920px display at
        // density 3 and a row bottom of 1000: 1920 - 690 - 1000 = 230.
        int yTop = displayHeight - DisplayUtil.dip2px(getContext(), 230f) - view.getBottom();
        // If that space is at least the popup height, the popup drops down from the row. Otherwise
        // it is pinned to the window bottom; with 230 against a 300px popup, it goes to the
        // bottom.
        if (yTop >= kwPopWindow.getHeight()) {
            // The x offset subtracts 152 pixels from half the width (540 - 152 = 388 on a 1080px
            // display). The y offset lifts the popup by half the row height.
            kwPopWindow.showAsDropDown(view, kwGetDisplayWidth() /2 - 152, -(view.getHeight() / 2));
        } else {
            // This x offset subtracts 152dp instead (540 - 456 = 84 at density 3). The y offset is
            // 46dp measured from the bottom edge.
            kwPopWindow.showAtLocation(view, Gravity.BOTTOM, kwGetDisplayWidth() /2 - DisplayUtil.dip2px(getContext(), 152f), -DisplayUtil.dip2px(getContext(), 46f));
        }
    }
}
