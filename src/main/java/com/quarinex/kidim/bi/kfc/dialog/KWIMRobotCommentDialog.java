/*
 * Shows a centered dialog listing feedback reasons for a robot answer and hands the chosen reason
 * to a delegate on commit. The reasons come from the config manager, with four built-in labels
 * used when it returns null or an empty list. Each row's click listener swaps the row icons and
 * stores that row's position in the shared status field. The commit button reads status against a
 * freshly built list and passes that string to the delegate. Views are looked up and wired only in
 * onCreate, after the base init call.
 */
package com.quarinex.kidim.bi.kfc.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.ui.dialog.BaseIMDialog;

import java.util.ArrayList;
import java.util.List;

public class KWIMRobotCommentDialog extends BaseIMDialog {

    private Context mContext;
    private LinearLayoutManager layoutManager;
    private KWIMRobotCommentDialogDelegate mKwimRobotCommentDialogDelegate;
    private RecyclerView recyclerView;
    private Button buttonCommit;
    private ImageView ivCancel;
    /**
     * Position of the chosen reason. It starts at 0 to match the first row, which is drawn
     * selected when bound.
     */
    private int status = 0;

    /**
     * Chains to the theme constructor with the dialog style, then stores the context and delegate.
     * Both are read only later, in onCreate and on click, so setting them after the chained call
     * is enough.
     */
    public KWIMRobotCommentDialog(final Context context, KWIMRobotCommentDialogDelegate delegate) {
        this(context, R.style.im_dialog);

        mContext = context;
        mKwimRobotCommentDialogDelegate = delegate;
    }

    public KWIMRobotCommentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the base setup with centered gravity and wrap-content width and height before the
        // views are looked up.
        init(Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        assignViews();
    }

    private void assignViews() {
        recyclerView = findViewById(R.id.comment_recyclerview);
        buttonCommit = findViewById(R.id.commit);
        ivCancel = findViewById(R.id.cancel_button);
        // The same layout manager is later used by clearSelect to walk the rows on screen.
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        CommentAdapter adapter = new CommentAdapter(mContext, getAdapterList());
        recyclerView.setAdapter(adapter);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        buttonCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the list from config rather than reading the adapter's copy. With
                // status at 0 and no config, this yields the first built-in label.
                String level = getAdapterList().get(status);
                // Without a delegate the click does nothing and the dialog stays open.
                if (mKwimRobotCommentDialogDelegate != null){
                    mKwimRobotCommentDialogDelegate.onCommit(level);
                    dismiss();
                }
            }
        });
    }

    /**
     * Returns a new list on each call, so callers may change it. Config values take precedence,
     * and the fallback applies when config gives null or no items.
     */
    public ArrayList<String> getAdapterList(){
        ArrayList<String> arrayList = new ArrayList<>();
        List<String> list = KWConfigManager.kwGetEvaluteRobotAnswer();
        if(list != null && list.size() > 0){
            arrayList.addAll(list);
        }else {
            arrayList.add("答非所问");
            arrayList.add("答案方法不可行");
            arrayList.add("内容看不懂");
            arrayList.add("找不到人工");
        }
        return arrayList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_robot_comment_dialog;
    }

    public class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {
        private Context mContext;
        private ArrayList<String> mVoteList = new ArrayList<String>();

        public CommentAdapter(Context context, ArrayList<String> voteList) {
            this.mContext = context;
            this.mVoteList = voteList;
        }

        @Override
        public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.im_robot_comment_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final CommentHolder holder, final int position) {
            // Only the first row gets the selected icon at bind time, matching the initial status
            // of 0. Other rows keep whatever icon the item layout gives them.
            if (position == 0){
                holder.img.setImageResource(R.drawable.im_comment_select);
            }
            holder.tv.setText(mVoteList.get(position));
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the icon on every row currently attached to the layout manager, then
                    // records this row and marks it, so one visible row shows as selected.
                    clearSelect(layoutManager.getChildCount());
                    status = position;
                    holder.img.setImageResource(R.drawable.im_comment_select);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mVoteList.size();
        }
    }

    class CommentHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView tv;
        public LinearLayout layout;
        public CommentHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.iv_comment);
            tv = (TextView) view.findViewById(R.id.tv_comment);
            layout = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }


    /**
     * Walks the first size children of the layout manager, which are the rows laid out now, not
     * every item in the list.
     */
    private void clearSelect(int size){
        for (int i = 0; i < size; i++) {
            View view = layoutManager.getChildAt(i);
            ImageView imageView = view.findViewById(R.id.iv_comment);
            imageView.setImageResource(R.drawable.im_comment_normal);
        }
    }

    public interface KWIMRobotCommentDialogDelegate{
        void onCommit(String level);
    }
}
