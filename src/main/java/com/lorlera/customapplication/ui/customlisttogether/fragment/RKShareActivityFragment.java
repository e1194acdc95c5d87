/*
 * Shows one group activity as a card. getInstance stores the activity on a new fragment,
 * onCreateView inflates the card layout, and onViewCreated fills the image, title and tag row from
 * that activity. The stored activity is the only state, and it must be set before the view is
 * created.
 */
package com.lorlera.customapplication.ui.customlisttogether.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.ui.customlisttogether.model.RKGroupActivityListModel;
import com.quarinex.component.glide.GlideLoader;

public class RKShareActivityFragment extends BaseFragment {

    private RKGroupActivityListModel.GroupActivity mGroupActivity;

    /**
     * A null groupActivity is accepted; onViewCreated then returns before filling any view.
     */
    public static RKShareActivityFragment getInstance(RKGroupActivityListModel.GroupActivity groupActivity) {
        RKShareActivityFragment fragment = new RKShareActivityFragment();
        fragment.setGroupActivity(groupActivity);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ren_dan_share_activity_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView ivImage = view.findViewById(R.id.iv_image);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        FlexboxLayout flTags = view.findViewById(R.id.fl_tags);
        ImageView ivShareBtn = view.findViewById(R.id.iv_share_btn);
        Group group = view.findViewById(R.id.group);

        if (mGroupActivity == null) {
            return;
        }

        // Width and height both use the dp_100 dimension, which getDimensionPixelOffset converts
        // to whole pixels.
        GlideLoader.INSTANCE.displayAsBitmap(getContext(),
                mGroupActivity.getActivityPic(),
                ivImage,
                getContext().getResources().getDimensionPixelOffset(R.dimen.dp_100),
                getContext().getResources().getDimensionPixelOffset(R.dimen.dp_100),
                0, R.drawable.ren_dan_default_image);

        tvTitle.setText(mGroupActivity.getActivityName());

        String shareRecommendGroup = mGroupActivity.getShareRecommendGroup();
        // When the string is null or empty, the tag group is hidden and no tags are added.
        if (TextUtils.isEmpty(shareRecommendGroup)) {
            group.setVisibility(View.GONE);
            return;
        }
        // String.split drops trailing empty strings, so ",," gives length 0 and hides the group.
        // Items are not trimmed, so "a, b" gives two tags and the second keeps its leading space.
        String[] split = shareRecommendGroup.split(",");
        if (split.length == 0) {
            group.setVisibility(View.GONE);
            return;
        }
        group.setVisibility(View.VISIBLE);

        // Tags are appended in the order they appear in the string, and flTags is not cleared
        // first.
        for (String item : split) {
            flTags.addView(createTextView(item));
        }
    }

    /**
     * Text size 11 is in sp, but the side padding of 2 is in raw pixels.
     */
    private TextView createTextView(String text) {
        TextView textView = new TextView(getActivity());
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color._333333));
        textView.setTextSize(11);
        textView.setText(text);
        textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color._F4F4F4));
        textView.setPadding(2, 0, 2, 0);
        return textView;
    }

    private void setGroupActivity(RKGroupActivityListModel.GroupActivity groupActivity) {
        this.mGroupActivity = groupActivity;
    }
}
