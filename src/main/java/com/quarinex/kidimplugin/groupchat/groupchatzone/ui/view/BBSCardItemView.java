/*
 * Topic card that limits its tag row to at most one tag. Tapping the card opens the post detail
 * page for the bound feed entry through the router.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.KWBaseRecyclerAdapter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSTagItem;
import com.quarinex.kidimplugin.groupchat.groupchatzone.router.KWRouterUrlBuilder;

public class BBSCardItemView extends BaseTopicCardItemView {
  public BBSCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public BBSCardItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BBSCardItemView(Context context) {
    super(context);
  }

  @Override
  protected void init(Context context) {
    super.init(context);
    // Set after `super.init` so the card's defaults are in place first. It makes `TagAdapter`
    // report at most one row.
    mShowOneTag = true;
  }


  @Override
  protected void toDetail(boolean qzone_share) {
    // With no bound entry, a tap does nothing.
    if (mBBSFeedEntry != null) {
      // The feed id fills both the path segment and the `feedId` query value. `%1s` only sets a
      // minimum width, so the whole id is printed.
      String url = String.format("https://community.example/dynamic/post/detail/%1s?cmd=sqtopicDetail&feedId=%2s&feedType=%d&keyboard=0",
          mBBSFeedEntry.getFeed_id_Str(), mBBSFeedEntry.getFeed_id_Str(), mBBSFeedEntry.getFeed_type());
      // The cast needs an Activity context; any other context throws `ClassCastException` here.
      KWIMRouter.kwOpenRouter((Activity) getContext(), url);
    }
  }

  private class TagAdapter extends KWBaseRecyclerAdapter<KWGroupBBSTagItem> {

    public TagAdapter(Context context) {
      super(context);
    }

    @Override
    public int getItemCount() {
      // For example, three tags with `mShowOneTag` set give 1, and zero tags give 0.
      int c = super.getItemCount();
      return mShowOneTag && c > 1 ? 1 : c;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Builds each tag chip in code: it uses the card tag text style, is vertically centred, is
      // as tall as the row, and is spaced by `tagMargin` on the right.
      TextView textView = new TextView(BBSCardItemView.this.getContext());
      textView.setTextAppearance(BBSCardItemView.this.getContext(), R.style.imlugin_card_tag_text_style);
      textView.setGravity(Gravity.CENTER_VERTICAL);
      ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      lp.rightMargin = tagMargin;
      textView.setLayoutParams(lp);
      return new ItemHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ItemHolder itemHolder = (ItemHolder) holder;
      KWGroupBBSTagItem item = mDatas.get(position);
      itemHolder.textView.setText(item.getName());
      itemHolder.textView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Opens the tag list route, passing the tag's id, name and feed type as strings. A null
          // name becomes the text "null" through the concatenation.
          KWRouterUrlBuilder.instance("sqTpoicTagList").addParam("column_tag_id", "" + item.getColumn_tag_id())
              .addParam("tag_name", "" + item.getName())
              .addParam("feed_type", "" + item.getFeed_type())
              .go(BBSCardItemView.this.getContext());
        }
      });
    }

    class ItemHolder extends RecyclerView.ViewHolder {
      TextView textView;

      public ItemHolder(TextView itemView) {
        super(itemView);
        textView = itemView;
      }
    }
  }


}
