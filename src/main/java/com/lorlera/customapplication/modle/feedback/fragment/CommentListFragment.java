/*
 * Shows a paged, refreshable list of comments for one project: onCreate reads the project code
 * from the fragment arguments, createService routes the base list's page requests to
 * FeedbackService.getCommentList, and CommentsAdapter renders the rows. Pages are numbered from 1.
 * Each response is routed by its code to a success path that posts the total count and reports the
 * page, a login path that replaces the current activity with LoginActivity, or an error path that
 * updates the empty view and reports failure. The empty view built in createEmptyView is what all
 * these paths use to show error states, and tapping it reloads.
 */
package com.lorlera.customapplication.modle.feedback.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.ErrorHelper;
import com.lorlera.customapplication.eventbus.CommentListCountEvent;
import com.lorlera.customapplication.modle.feedback.adapter.CommentsAdapter;
import com.lorlera.customapplication.modle.feedback.model.CommentdataModel;
import com.lorlera.customapplication.modle.feedback.service.FeedbackService;
import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;

import java.util.List;

/**
 * 反馈的评论列表
 */
public class CommentListFragment extends RefreshListFragment {

   /**
    * Created in onCreate, before the base class can ask for any page.
    */
   protected FeedbackService mFeedbackService;
   private View mEmptyView;
   /**
    * Stays null when the fragment has no arguments; it is passed unchanged to every request.
    */
   private String mProjectCode;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      mFeedbackService = new FeedbackService();
      initData();
   }

   private void initData() {
      Bundle bundle = getArguments();
      if (bundle != null) {
         mProjectCode = bundle.getString("feed_back_project_code");
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   protected ItemAdapter createAdapter() {
      return new CommentsAdapter(getActivity());
   }

   @Override
   protected View createEmptyView(LinearLayout container) {

      Activity mActivity = getActivity();
      if (mActivity != null) {
         // With attachToRoot true, inflate returns container itself, so mEmptyView is the
         // container and the emptyRL lookup searches inside it.
         this.mEmptyView = getActivity().getLayoutInflater()
               .inflate(R.layout.fragment_empty_page, container, true);
         RelativeLayout emptyRl = (RelativeLayout) this.mEmptyView.findViewById(R.id.emptyRL);
         emptyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Reloads through the same refresh entry point as pull-to-refresh.
               onRefresh();
            }
         });
         return this.mEmptyView;
      }
      // mEmptyView is not assigned on this branch.
      return super.createEmptyView(container);
   }

   @Override
   protected ItemService createService() {
      return new ItemService<ItemPlaceHolder>() {
         @Override
         public void getPageData(int page, int pageSize, ServiceCallback<ItemPlaceHolder> callback) {
            // Bridges the base class's paging to the network call; page starts at 1 because
            // isIndexFromOne returns true.
            getCommentList(page, pageSize, callback);
         }
      };
   }

   private void getCommentList(final int page, final int pageSize, final ServiceCallback callback) {

      mFeedbackService.getCommentList(mProjectCode, page, pageSize, new IKWApiClient.Callback<CommentdataModel>() {
         @Override
         public void onStart() {
            callback.onStart();
         }

         @Override
         public void onSuccess(CommentdataModel commentdataModel) {
            try {
               int resultCode = commentdataModel.getCode();
               if (resultCode == 1001) {
                  // The total is posted as a string before the list is checked, so listeners
                  // receive it even when the page is empty.
                  Events.post(new CommentListCountEvent("" + commentdataModel.getData().getCount()));

                  List<CommentdataModel.Data.CommentObj> commentObjs = commentdataModel.getData().getList();
                  // A null or empty list still reports success, with page as both values, after
                  // the empty view is switched to state 3.
                  if (commentObjs == null || commentObjs.size() == 0) {
                     ErrorHelper.showErrorText(mEmptyView, 3);
                     callback.onSuccess(page, page, commentObjs);
                     return;
                  }
                  // A short page repeats page as the second value, while a full page advances it;
                  // e.g. pageSize 20 on page 1 gives (1, 2) for 20 items and (1, 1) for 7 items.
                  if (commentObjs.size() < pageSize) {
                     callback
                           .onSuccess(page, page, commentObjs);
                  } else {
                     callback.onSuccess(page, page + 1, commentObjs);
                  }
               } else if (resultCode == ReponseCode.LOGIN_CODE) {
                  // This branch calls neither onSuccess nor onFail on the callback.
                  openLogin(0);
               } else {
                  String msg = commentdataModel.getMessage();
                  ErrorHelper.showErrorText(mEmptyView, 1, msg);
                  callback.onFail(new KidException());
               }
            } catch (Exception e) {
               // Any exception while reading the model, such as a null data object, takes the same
               // route as a network failure: empty view state 0, then callback.onFail.
               onFail(new KidException());
            }
         }

         @Override
         public void onFail(KidException ex) {
            ErrorHelper.showErrorText(mEmptyView, 0);
            callback.onFail(new KidException());
         }
      });
   }

   @Override
   protected boolean isIndexFromOne() {
      // The first page requested is 1, not 0.
      return true;
   }

   /**
    * Starts LoginActivity and finishes the hosting activity; does nothing once the fragment has no
    * activity.
    */
   private void openLogin(int code) {
      Activity activity = getActivity();
      if (activity != null) {
         Intent intent = new Intent(activity, LoginActivity.class);
         activity.startActivity(intent);
         activity.finish();
      }
   }
}
