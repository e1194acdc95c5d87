/*
 * Shows a bottom-anchored dialog with a case tab and a tools tab, each backed by a child
 * RKKnowledgeListFragment tagged "1" or "2". onCreate reads the case type, playing position and
 * url from the arguments. When a case type was given its tab opens at once with the playing
 * position; otherwise two one-item probe requests pick the first tab that has content. Tab taps
 * hide every other child and show or create the chosen one. The host callback is passed to each
 * child list, and both close paths call showBox before dismissing.
 */
package com.lorlera.customapplication.ui.knowledgelibrary;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.rkhy.service.KwRkService;
import com.lorlera.customapplication.ui.knowledgelibrary.view.RKKnowledgeListModel;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.function.net.KWServiceGenerator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RkhyKnowledgeLibraryDialog extends KidDialogFragment implements View.OnClickListener {

    private View background;
    private TextView tvCaseTitle;
    private ImageView ivCaseTitle;
    private TextView tvToolsTitle;
    private ImageView ivToolsTitle;

    private ClickOnKnowledgeLibrary mClickOnKnowledgeLibrary;
    /**
     * Playing item index from the arguments; -1 means none.
     */
    private int currPosition = -1;
    private List<String> list = new ArrayList<>();
    private String url;
    /**
     * "1" selects the case tab and "2" the tools tab; empty means the tab is chosen by probing the
     * server.
     */
    private String caseType;

    /**
     * Takes case type first and url third, the reverse of RKKnowledgeListFragment.getInstance; the
     * callback is kept in a field, not in the bundle.
     */
    public static RkhyKnowledgeLibraryDialog getInstance(String caseType,
                                                         int playing_position,
                                                         String url,
                                                         RkhyKnowledgeLibraryDialog.ClickOnKnowledgeLibrary clickOnKnowledgeLibrary) {
        RkhyKnowledgeLibraryDialog rkhyKnowledgeLibraryDialog = new RkhyKnowledgeLibraryDialog();
        rkhyKnowledgeLibraryDialog.setClickOnKnowledgeLibrary(clickOnKnowledgeLibrary);
        Bundle bundle = new Bundle();
        bundle.putString("case_type",caseType);
        bundle.putInt("playing_position",playing_position);
        bundle.putString("url",url);
        rkhyKnowledgeLibraryDialog.setArguments(bundle);
        return rkhyKnowledgeLibraryDialog;
    }

    private void setClickOnKnowledgeLibrary(ClickOnKnowledgeLibrary mClickOnKnowledgeLibrary) {
        this.mClickOnKnowledgeLibrary = mClickOnKnowledgeLibrary;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME,R.style.RkAppTheme_Dialog_Full_Width);
        Bundle arguments = getArguments();
        if (arguments != null) {
            currPosition = arguments.getInt("playing_position");
            url = arguments.getString("url");
            caseType = arguments.getString("case_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_knowledge_library, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // Anchors the window to the bottom and ignores outside touches, so the dialog closes only
        // through the background and close-button listeners.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        dialog.setCanceledOnTouchOutside(false);

        background = view.findViewById(R.id.background);
        // Hides the background first, lets the host react through showBox, then dismisses without
        // throwing if state was already saved.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background.setVisibility(View.GONE);
                if (mClickOnKnowledgeLibrary != null) {
                    mClickOnKnowledgeLibrary.showBox();
                }
                dismissAllowingStateLoss();
            }
        });

        tvCaseTitle = view.findViewById(R.id.tv_case_title);
        ivCaseTitle = view.findViewById(R.id.iv_case_title);
        tvToolsTitle = view.findViewById(R.id.tv_tools_title);
        ivToolsTitle = view.findViewById(R.id.iv_tools_title);

        tvCaseTitle.setOnClickListener(this);
        tvToolsTitle.setOnClickListener(this);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background.setVisibility(View.GONE);
                if (mClickOnKnowledgeLibrary != null) {
                    mClickOnKnowledgeLibrary.showBox();
                }
                dismissAllowingStateLoss();
            }
        });

        getDefaultTitle();
    }

    /**
     * Marks the tab for the given case type and opens its list with the playing position, or
     * probes both types when no type was given.
     */
    private void getDefaultTitle() {

        if (!TextUtils.isEmpty(caseType)) {
            tvCaseTitle.setSelected(TextUtils.equals(caseType,"1"));
            ivCaseTitle.setSelected(TextUtils.equals(caseType,"1"));
            tvToolsTitle.setSelected(TextUtils.equals(caseType,"2"));
            ivToolsTitle.setSelected(TextUtils.equals(caseType,"2"));

            addFragment(caseType,currPosition);
        } else {
            // With neither a case type nor a url, no tab is selected and no list is added.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // A page size of 1 is enough here: only the reported count is read, not the items.
            Map<String, String> map = new HashMap<>();
            map.put("currentUrl",url);
            map.put("caseType","1");
            map.put("pageNum","1");
            map.put("pageSize","1");
            Observable<RKKnowledgeListModel> observable = KWServiceGenerator.createService(KwRkService.class)
                    .rkGetKnowledgeList(map)
                    .onErrorReturn(new Function<Throwable, RKKnowledgeListModel>() {
                        @Override
                        public RKKnowledgeListModel apply(Throwable throwable) throws Exception {
                            return new RKKnowledgeListModel();
                        }
                    });

            Map<String, String> map1 = new HashMap<>();
            map1.put("currentUrl",url);
            map1.put("caseType","2");
            map1.put("pageNum","1");
            map1.put("pageSize","1");
            Observable<RKKnowledgeListModel> observable1 = KWServiceGenerator.createService(KwRkService.class)
                    .rkGetKnowledgeList(map1)
                    .onErrorReturn(new Function<Throwable, RKKnowledgeListModel>() {
                        @Override
                        public RKKnowledgeListModel apply(Throwable throwable) throws Exception {
                            return new RKKnowledgeListModel();
                        }
                    });

            // Runs once both probes answer; 0 stands for the case tab and 1 for the tools tab.
            // Case count 0 with tools count 3 gives 1; both zero gives 0, so the case tab wins
            // ties and empties.
            Observable.zip(observable, observable1, new BiFunction<RKKnowledgeListModel, RKKnowledgeListModel, Integer>() {
                @Override
                public Integer apply(RKKnowledgeListModel rkKnowledgeListModel, RKKnowledgeListModel rkKnowledgeListModel2) throws Exception {
                    RKKnowledgeListModel.KnowledgeData data = rkKnowledgeListModel.getData();
                    RKKnowledgeListModel.KnowledgeData data2 = rkKnowledgeListModel2.getData();
                    if (data != null && data.getCount() > 0) {
                        return 0; //案例
                    } else if (data2 != null && data2.getCount() > 0){
                        return 1;//工具
                    }else {
                        return 0; //default
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            caseType = String.valueOf(integer);
                            tvCaseTitle.setSelected(integer == 0);
                            ivCaseTitle.setSelected(integer == 0);
                            tvToolsTitle.setSelected(integer == 1);
                            ivToolsTitle.setSelected(integer == 1);
                            // Maps 0 to tag "1" and 1 to tag "2"; -1 is passed because no item was
                            // given as playing.
                            addFragment(integer == 0 ? "1" : "2", -1);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Only the case tab is marked selected on this path; no list fragment
                            // is added.
                            tvCaseTitle.setSelected(true);
                            ivCaseTitle.setSelected(true);
                            tvToolsTitle.setSelected(false);
                            ivToolsTitle.setSelected(false);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_case_title) {
            tvCaseTitle.setSelected(true);
            ivCaseTitle.setSelected(true);
            tvToolsTitle.setSelected(false);
            ivToolsTitle.setSelected(false);

            // The playing position goes only to the tab of the type the dialog was opened with;
            // the other tab gets -1 so none of its rows is highlighted.
            addFragment("1", TextUtils.equals(caseType,"1")?currPosition:-1);

        } else if (v.getId() == R.id.tv_tools_title) {
            tvCaseTitle.setSelected(false);
            ivCaseTitle.setSelected(false);
            tvToolsTitle.setSelected(true);
            ivToolsTitle.setSelected(true);

            addFragment("2", TextUtils.equals(caseType, "2")?currPosition:-1);
        }
    }

    /**
     * Uses the case type as the fragment tag, hides every other child in its own transaction, then
     * shows the tagged child or adds a new one to the container. currPosition matters only when a
     * new fragment is created; an existing one keeps its own. Commits allow state loss, so they do
     * not throw after state is saved.
     */
    private void addFragment(String caseType,int currPosition) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(caseType);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment1 : fragments) {
            if (fragment1 != fragment) {
                getChildFragmentManager().beginTransaction().hide(fragment1).commitAllowingStateLoss();
            }
        }

        if (fragment != null) {
            getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().add(R.id.container,
                    RKKnowledgeListFragment.getInstance(url,currPosition,caseType, mClickOnKnowledgeLibrary), caseType).commitAllowingStateLoss();
        }
    }




    /**
     * rkGetKnowledgeList supplies items already held for a type and page, null or empty making the
     * list load from the network; clickOnKnowledge gets the tapped row's type and adapter
     * position; rkRefreshKnowledgeList gets each newly loaded page; showBox runs just before the
     * dialog is dismissed.
     */
    public interface ClickOnKnowledgeLibrary{
        List<RKKnowledgeListModel.KnowledgeModel> rkGetKnowledgeList(String caseType,int page);
        void clickOnKnowledge(String caseType,int position);
        void rkRefreshKnowledgeList(String caseType,List<RKKnowledgeListModel.KnowledgeModel> list);
        void showBox();
    }
}
