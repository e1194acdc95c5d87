/*
 * Shows a three-choice satisfaction list and a text field, and submits a rating for one
 * conversation thread. Tapping a row stores its index in status. On commit, stars turns that index
 * into a score, which sendUserComment sends with the entered text. While the request runs, a
 * loading indicator is shown on the host activity. Success shows a toast and closes the dialog;
 * failure shows the error message and leaves the dialog open.
 */
package com.quarinex.kidim.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.model.base.ChatCommonResponse;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.util.ImToast;

import java.util.ArrayList;

public class ChatCommentServiceDialog extends BaseIMDialog {
    /**
     * Only the (Context, String) constructor sets this. A dialog built with the (Context, int)
     * constructor keeps it null, and that null is then given to the layout manager, the adapter
     * and the toasts.
     */
    private Context mContext;
    private KidImHttpService mKidImHttpService = new KidImHttpService();
    /**
     * Stays "" unless the thread constructor supplies a value, and it is sent as-is with the
     * comment.
     */
    private String mThread = "";
    private LinearLayoutManager lm;
    private int status = 0;  //0：非常满意 1：一般  2：不满意
    /**
     * Index i of this array is the score for status i: 0 gives 4, 1 gives 2, 2 gives 0. status
     * starts at 0, so committing without tapping a row sends 4.
     */
    private int[] stars = {4, 2, 0};

    public ChatCommentServiceDialog(Context context, String thread) {
        this(context, R.style.im_dialog);
        this.mThread = thread;
        this.mContext = context;
    }

    public ChatCommentServiceDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(Gravity.CENTER, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        assignViews();
    }

    private void assignViews() {
        recyclerView = (RecyclerView) findViewById(R.id.comment_recyclerview);
        buttonCommit = (Button) findViewById(R.id.commit);
        ivCancel=(ImageView)findViewById(R.id.cancel_button);
        editText=(EditText)findViewById(R.id.edit_tv);
        lm=new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(lm);
        CommentAdapter adapter=new CommentAdapter(mContext,getAdapterList());
        recyclerView.setAdapter(adapter);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator is shown only when the context is a KidBaseActivity; any other
                // context gets no indicator, and the callbacks below check the same way.
                if (mContext instanceof KidBaseActivity) {
                    KidBaseActivity act = (KidBaseActivity)mContext;
                    act.showLoadingProgress();
                }
                String content=editText.getText().toString();
                // For example, choosing the third row "不满意" sets status to 2, so stars[2] = 0 is
                // sent. The text may be empty.
                mKidImHttpService.sendUserComment(mThread, content, stars[status], new SimpleCallback<ChatCommonResponse>() {
                    @Override
                    public void onSuccess(ChatCommonResponse entity) {
                        if (mContext instanceof KidBaseActivity) {
                            KidBaseActivity act = (KidBaseActivity)mContext;
                            act.hideLoadingProgress();
                        }
                        // A reply that reports failure is sent on to onFail with the server's
                        // message, so it is handled like a network failure: the indicator is
                        // hidden and the message is shown in a toast.
                        if (entity.getSuccess()) {
                            ImToast.toast(mContext, "评价成功");
                            dismiss();
                        } else {
                            String msg = entity.getMsg();
                            onFail(new KidException(msg));
                        }
                    }

                    @Override
                    public void onFail(KidException e) {
                        if (mContext instanceof KidBaseActivity) {
                            KidBaseActivity act = (KidBaseActivity)mContext;
                            act.hideLoadingProgress();
                        }
                        ImToast.toast(mContext, e.getMessage());
                    }
                });
            }
        });
    }
    private RecyclerView recyclerView;
    private Button buttonCommit;
    private ImageView ivCancel;
    private EditText editText;

    /**
     * The order of these labels must match the stars indices and the status comment above;
     * reordering them would change which score each label sends.
     */
    public ArrayList<String> getAdapterList(){
        ArrayList<String> list=new ArrayList<>();
        list.add("非常满意");
        list.add("一般");
        list.add("不满意");
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_comment_dialog;
    }
    public class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {
        private Context mContext;
        private ArrayList<String> mVoteList = new ArrayList<>();
        public CommentAdapter(Context mContext, ArrayList<String> voteList) {
            super();
            this.mContext = mContext;
            // The adapter uses the caller's list directly, so the default empty list is replaced
            // and never used.
            this.mVoteList = voteList;
        }

        @Override
        public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_comment_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final CommentHolder holder, final int position) {
            // Row 0 is drawn as selected at first so the screen matches the default status of 0.
            if (position == 0) {
                holder.img.setImageResource(R.drawable.chat_comment_select);
            }
            holder.tv.setText(mVoteList.get(position));
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns every row's icon back to normal, records the tapped position as the
                    // rating, and then marks only this row. The tapped position is captured when
                    // the row is bound.
                    clearSelect(getItemCount());
                    status = position;
                    holder.img.setImageResource(R.drawable.chat_comment_select);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mVoteList.size();
        }

    }
    /**
     * Uses lm.getChildAt, which indexes the rows currently attached to the layout manager rather
     * than adapter positions. It therefore relies on all rows being on screen, which holds for a
     * list of three short items.
     */
    private void clearSelect(int count) {
        for (int index = 0; index < count; index++) {
            View view = lm.getChildAt(index);
            ImageView iv= (ImageView) view.findViewById(R.id.iv_comment);
            iv.setImageResource(R.drawable.chat_comment_normal);
        }
    }
    /**
     * Holds the icon, label and clickable row container found in chat_comment_item.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView tv;
        public LinearLayout layout;

        public CommentHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_comment);
            tv = (TextView) itemView.findViewById(R.id.tv_comment);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

}
