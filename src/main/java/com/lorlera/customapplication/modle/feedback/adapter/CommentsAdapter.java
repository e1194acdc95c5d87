/*
 * Renders feedback comments in a list: the adapter inflates one feedback_item row per position and
 * passes the item to its CommentViewHolder. The holder fills avatar, nickname, date, optional
 * title and content, then rebuilds a nested list of reply rows inside replyListLL. Items that are
 * not CommentObj instances bind nothing. Tapping the comment avatar or any reply avatar opens an
 * IM conversation through AppRouterHelper, using the record's own uid or, when that is empty, its
 * user's uid. The adapter's context and inflater are shared by every holder it creates.
 */
package com.lorlera.customapplication.modle.feedback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.AppRouterHelper;
import com.lorlera.customapplication.modle.feedback.model.CommentdataModel;
import com.lorlera.customapplication.modle.feedback.model.ExtendObj;
import com.lorlera.customapplication.util.ImageLoaderUtil;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.framework.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Every position uses the same feedback_item row; viewType is not consulted when creating holders.
 */
public class CommentsAdapter extends ItemAdapter<ItemPlaceHolder> {

   private Context mContext;
   LayoutInflater mLayoutInflater;

   public CommentsAdapter(Context context) {
      this.mContext = context;
      // One inflater serves both the comment rows and the reply rows built inside them.
      mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
      // attachToRoot is false, so the row takes layout params from parent without being added to
      // it; the list attaches it itself.
      CommentViewHolder holder = new CommentViewHolder(mLayoutInflater.inflate(R.layout.feedback_item, parent, false));
      return holder;
   }

   @Override
   protected void onBindViewHolder(final int position, ViewHolder holder) {

      // A holder of any other type is left as it is.
      if (holder instanceof CommentViewHolder) {
         CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
         ItemPlaceHolder item = getItem(position);
         commentViewHolder.bindView(item);
      }

   }

   class CommentViewHolder extends ViewHolder {

      private ImageView userpicIv;
      private TextView usernameTv;
      private TextView timeTv;
      private TextView titleTv;
      private TextView contentTv;
      private LinearLayout replyListLL;

      public CommentViewHolder(View itemView) {
         super(itemView);
         userpicIv = (ImageView) itemView.findViewById(R.id.userpic);
         usernameTv = (TextView) itemView.findViewById(R.id.username);
         timeTv = (TextView) itemView.findViewById(R.id.createtime);
         titleTv = (TextView) itemView.findViewById(R.id.titleTv);
         contentTv = (TextView) itemView.findViewById(R.id.content);
         replyListLL = (LinearLayout) itemView.findViewById(R.id.replyListLL);
      }

      private void generateReplyViews(final CommentdataModel.Data.CommentObj commentObj, LinearLayout replyListLL) {
         try {
            // Cleared first because holders are reused; without this, replies of a previously
            // bound comment would stay under the new one. A null replies list therefore leaves the
            // container empty.
            replyListLL.removeAllViews();
            List<CommentdataModel.Data.CommentObj.ReplieObj> repliesList = commentObj.getReplies();
            if (repliesList == null) {
               return;
            }

            for (final CommentdataModel.Data.CommentObj.ReplieObj replieObj : repliesList) {
               // Inflated with no parent, so the reply root's layout_* attributes are not applied;
               // addView gives it default LinearLayout params.
               View feedbackReplyView = mLayoutInflater.inflate(R.layout.feedback_reply_item, null, false);
               ImageView replyPhotoTv = (ImageView) feedbackReplyView.findViewById(R.id.replyPhotoTv);
               replyPhotoTv.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     // The reply's own uid wins; only an empty one falls back to the uid of its
                     // user object.
                     String uid = replieObj.getUid();
                     if (TextUtils.isEmpty(uid)) {
                        uid = replieObj.getUser().getUid();
                     }
                     AppRouterHelper.openImconversation(mContext, uid);
                  }
               });
               TextView replyNickNameTv = (TextView) feedbackReplyView.findViewById(R.id.replyNickNameTv);
               TextView replyContentTv = (TextView) feedbackReplyView.findViewById(R.id.replyContentTv);

               ImageLoaderUtil.displayImage(replieObj.getUser().getPhoto(), replyPhotoTv);
               replyNickNameTv.setText(replieObj.getUser().getNickname());
               replyContentTv.setText(replieObj.getContent());

               replyListLL.addView(feedbackReplyView);
            }
         } catch (Throwable e) {
            // A failure on any reply ends the loop; rows added before it stay visible, and the
            // error is only logged.
            LogUtils.e("feedback 评论回复展示异常", e);
         }
      }

      public void bindView(ItemPlaceHolder item) {
         if (item instanceof CommentdataModel.Data.CommentObj) {
            try {
               final CommentdataModel.Data.CommentObj commentObj = (CommentdataModel.Data.CommentObj) item;
               contentTv.setText(commentObj.getContent());

               // Reset to GONE on every bind, so a reused holder shows a title only when this
               // comment's extend has a non-empty viewTitle.
               titleTv.setVisibility(View.GONE);
               ExtendObj extendObj = commentObj.getExtend();
               if (extendObj != null) {
                  String viewTitle = extendObj.getViewTitle();
                  if (!TextUtils.isEmpty(viewTitle)) {
                     titleTv.setVisibility(View.VISIBLE);
                     titleTv.setText(viewTitle);
                  }
               }

               usernameTv.setText(commentObj.getUser().getNickname());
               // created_at is text holding seconds; Long.parseLong throws on null or non-numeric
               // input, the empty catch below absorbs it, and the avatar image, click listener and
               // replies are then not bound.
               String dateText = formatDate(Long.parseLong(commentObj.getCreated_at()));
               timeTv.setText(dateText);
               ImageLoaderUtil.displayImage(commentObj.getUser().getPhoto(), userpicIv);

               // Replaced on each bind and capturing this commentObj, so a tap always targets the
               // comment currently shown.
               userpicIv.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     String uid = commentObj.getUid();
                     if (TextUtils.isEmpty(uid)) {
                        uid = commentObj.getUser().getUid();
                     }
                     AppRouterHelper.openImconversation(mContext, uid);
                  }
               });

               generateReplyViews(commentObj, replyListLL);
            } catch (Throwable e) {

            }
         }
      }

      /**
       * Treats the input as Unix seconds, multiplies by 1000 for Date's milliseconds, and formats
       * as yyyy.MM.dd in the default time zone; e.g. 86400 becomes 86400000 ms, one day after the
       * epoch. Returns an empty string if formatting throws.
       */
      private String formatDate(long currentDate) {
         currentDate = currentDate * 1000;
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
         String result = "";
         try {
            Date curDate = new Date(currentDate);
            result = sdf.format(curDate);
         } catch (Throwable ex) {

         }

         return result;
      }

   }
}
