/*
 * Backs a list of followed users shown in letter groups, where mGroupList holds each distinct
 * firstChar in the order it first appears in list. The rows are expected to arrive already sorted,
 * so rows with the same letter sit next to each other. getView uses the section lookups to show a
 * letter header on the first row of each group, and a divider only when the next row is in the
 * same group. Row taps and cancel-follow taps go to an OnItemClickListener. Both updateListView
 * and notifyDataSetChanged rebuild mGroupList before the view refreshes.
 */
package com.quarinex.kidim.bi.addressbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.component.view.SwipeMenuLayout;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.addressbook.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class KwImAddressBookSortAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    /**
     * Never null after construction or updateListView, because checkNull swaps a null argument for
     * an empty list.
     */
    private List<UserInfo> list = null;
    /**
     * Section index equals position in this list, and each letter appears only once.
     */
    private List<String> mGroupList = new ArrayList<>();

    public KwImAddressBookSortAdapter(Context mContext, List<UserInfo> list) {
        this.mContext = mContext;
        this.list = checkNull(list);
        updateGroupList();
    }

    private List<UserInfo> checkNull(List<UserInfo> data) {
        if (data == null) {
            return new ArrayList<>();
        }
        return data;
    }

    @Override
    public void notifyDataSetChanged() {
        updateGroupList();
        super.notifyDataSetChanged();
    }

    /**
     * Example: rows with firstChar A, A, B, # give groups [A, B, #], so rows 0 and 1 are section
     * 0, row 2 is section 1 and row 3 is section 2.
     */
    private void updateGroupList() {
        mGroupList.clear();
        for (UserInfo infoModel : list) {
            String first_str = infoModel.firstChar;
            if (mGroupList.contains(first_str)) {
                continue;
            }
            mGroupList.add(first_str);
        }
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {

        public void onClick(UserInfo info);

        public void onCancleAttentionClick(UserInfo info);
    }

    public void updateListView(List<UserInfo> list) {
        this.list = checkNull(list);
        updateGroupList();
        notifyDataSetChanged();
    }


    public int getCount() {
        return this.list.size();
    }


    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final UserInfo info = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout params come from the item layout alone.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.kw_im_address_book_user_info_item, null);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.headImageView = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.identiyTextView = (TextView) convertView.findViewById(R.id.tv_identiy);
            viewHolder.attentionView = convertView.findViewById(R.id.btn_cancle_attention);
            viewHolder.letterTextView = (TextView) convertView.findViewById(R.id.tv_first_letter);
            viewHolder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_container);
            viewHolder.containerView = convertView.findViewById(R.id.rl_container);
            viewHolder.line = convertView.findViewById(R.id.tv_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        int section = getSectionForPosition(position);
        // Only the first row of a section shows the letter header; a recycled row has its header
        // hidden again for every other row.
        if (position == getPositionForSection(section)) {
            viewHolder.letterTextView.setVisibility(View.VISIBLE);
            viewHolder.letterTextView.setText(info.firstChar);
        } else {
            viewHolder.letterTextView.setVisibility(View.GONE);
        }
        // Listeners are set on every bind so that a recycled view reports the user now at this
        // position, not the one it showed before.
        viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(info);
                }
            }
        });
        viewHolder.nameTextView.setText(info.nickname);
        viewHolder.identiyTextView.setText(info.userTypeName);
        ImageLoaderUtil.displayAsBitmap(viewHolder.headImageView.getContext(), info.photo, viewHolder.headImageView, 0, 0, R.drawable.im_head_logo_circle);
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KWIMStatistics.kwTrackPageOnClick("200094");
                finalViewHolder.swipeMenuLayout.smoothClose();
                if (mListener != null) {
                    mListener.onCancleAttentionClick(info);
                }
            }
        });
        // Past the last row getSectionForPosition returns -1, so the final row never draws a
        // divider. Example: letters A, A, B draw a line under row 0 only.
        int nextSection = getSectionForPosition(position + 1);
        if (nextSection != -1 && nextSection == section) {
            viewHolder.line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.line.setVisibility(View.GONE);
        }
        return convertView;
    }

    static final class ViewHolder {
        View containerView;
        TextView nameTextView;
        ImageView headImageView;
        TextView identiyTextView;
        View attentionView;
        TextView letterTextView;
        SwipeMenuLayout swipeMenuLayout;
        View line;
    }

    /**
     * Returns -1 for a position at or beyond the end.
     */
    public int getSectionForPosition(int position) {

        if (position >= list.size()) {
            return -1;
        }
        return mGroupList.indexOf(list.get(position).firstChar);
    }

    public String getSectionCharForPosition(int position) {
        return list.get(position).firstChar;
    }


    /**
     * Looks up the group letter at the given section index and returns null when the index is out
     * of range.
     */
    public String getFirstSectionChar(int position) {
        if (mGroupList != null && mGroupList.size() > position) {
            return mGroupList.get(position);
        }
        return null;
    }


    public int getPositionForSection(int section) {
        if (section >= mGroupList.size()) {
            return -1;
        }
        String sortStr = mGroupList.get(section);
        for (int i = 0; i < getCount(); i++) {
            String sort = list.get(i).firstChar;
            // The identity check still finds the group's first row, because the string stored for
            // a group is the very object taken from that first row.
            if (sortStr == sort) {
                return i;
            }
        }
        return -1;
    }


    public Object[] getSections() {
        return null;
    }

    /**
     * Returns -1 when the letter has no group, and otherwise the first row of that group.
     */
    public int getPositionByFirstStr(String first_str) {
        int groupLast = mGroupList.indexOf(first_str);
        if (groupLast == -1) {
            return groupLast;
        } else {
            return getPositionForSection(mGroupList.indexOf(first_str));

        }

    }
}
