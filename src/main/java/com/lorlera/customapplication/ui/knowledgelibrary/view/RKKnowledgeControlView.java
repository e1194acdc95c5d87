/*
 * Draws the playback control bar for knowledge cases and passes its list, previous and next taps
 * to an IKnowledge listener, tagged with the current caseType. Hosts pick which buttons appear
 * through controlViewStatus and whether previous and next look active through controlViewEnable.
 * The listener and caseType must be set through their setters first; a tap with no listener is
 * ignored.
 */
package com.lorlera.customapplication.ui.knowledgelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.knowledgelibrary.IKnowledge;

import java.util.List;

public class RKKnowledgeControlView extends FrameLayout implements View.OnClickListener {
    private TextView tvKnowledgeListBtn;
    private ImageView ivPrevious;
    private TextView tvPreviousOne;
    private ImageView ivResumePause;
    private ImageView ivNext;
    private TextView tvNextOne;
    private TextView tvVideoLarge;
    private TextView tvAudioMini;
    private String caseType;
    private IKnowledge iKnowledge;
    private OnClickListener mClickListener;
    public RKKnowledgeControlView(@NonNull Context context) {
        this(context,null);
    }

    public RKKnowledgeControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.knowledge_library_control, this, true);
        tvKnowledgeListBtn = inflate.findViewById(R.id.tv_knowledge_list);
        ivPrevious = inflate.findViewById(R.id.iv_previous);
        tvPreviousOne = inflate.findViewById(R.id.tv_previous_one);
        ivResumePause = inflate.findViewById(R.id.iv_resume_pause);
        ivNext = inflate.findViewById(R.id.iv_next);
        tvNextOne = inflate.findViewById(R.id.tv_next_one);
        tvVideoLarge = inflate.findViewById(R.id.tv_video_large);
        tvAudioMini = inflate.findViewById(R.id.tv_audio_mini);
        // Only these three buttons are wired here; the enlarge button is wired by whichever host
        // takes it, such as RKImageView.
        tvKnowledgeListBtn.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivNext.setOnClickListener(this);
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getCaseType() {
        return caseType;
    }

    /**
     * Each argument goes straight to setVisibility, so callers pass View.VISIBLE, INVISIBLE or
     * GONE in this exact order, ending with the audio mini button.
     */
    public void controlViewStatus(int knowledgeListStatus,
                                  int previousStatus,
                                  int previousOneStatus,
                                  int resumePauseStatus,
                                  int nextStatus,
                                  int nextOneStatus,
                                  int videoLargeStatus,
                                  int audioLargeStatus) {
        tvKnowledgeListBtn.setVisibility(knowledgeListStatus);
        ivPrevious.setVisibility(previousStatus);
        tvPreviousOne.setVisibility(previousOneStatus);
        ivResumePause.setVisibility(resumePauseStatus);
        ivNext.setVisibility(nextStatus);
        tvNextOne.setVisibility(nextOneStatus);
        tvVideoLarge.setVisibility(videoLargeStatus);
        tvAudioMini.setVisibility(audioLargeStatus);

    }

    /**
     * Arrows use the selected state and labels use the enabled state. For a list of three, index 1
     * turns both sides on, while index 2 turns previous on and next off. An index outside
     * 0..size-1 matches no branch and leaves the states unchanged.
     */
    public void controlViewEnable(int index, List<RKKnowledgeListModel.KnowledgeModel> list) {
        // A null or single-item list turns both directions off, since there is no neighbouring
        // case.
        if (list == null || list.size() == 1) {
            ivPrevious.setSelected(false);
            tvPreviousOne.setEnabled(false);
            ivNext.setSelected(false);
            tvNextOne.setEnabled(false);
            return;
        }
        if (index == 0) {
            ivPrevious.setSelected(false);
            tvPreviousOne.setEnabled(false);
            ivNext.setSelected(true);
            tvNextOne.setEnabled(true);
        } else if (index > 0 && (index < list.size() - 1)) {
            ivPrevious.setSelected(true);
            tvPreviousOne.setEnabled(true);
            ivNext.setSelected(true);
            tvNextOne.setEnabled(true);
        } else if (index == list.size() - 1) {
            ivPrevious.setSelected(true);
            tvPreviousOne.setEnabled(true);
            ivNext.setSelected(false);
            tvNextOne.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Each tap sends the stored caseType, so setCaseType must run before the bar is used.
        int id = view.getId();
        if (id == R.id.tv_knowledge_list) {
            if (iKnowledge != null) {
                iKnowledge.showKnowledgeList(caseType);
            }
        } else if (id == R.id.iv_previous) {
            if (iKnowledge != null) {
                iKnowledge.playPreviousKnowledge(caseType);
            }
        } else if (id == R.id.iv_next) {
            if (iKnowledge != null) {
                iKnowledge.playNextKnowledge(caseType);
            }
        }
    }

    /**
     * The selected state of the resume/pause icon is set only by the host; this view never changes
     * it.
     */
    public void setIvResumePauseSelected(boolean select) {
        ivResumePause.setSelected(select);
    }

    /**
     * Without this call, all three forwarded taps are dropped.
     */
    public void setKnowledgeListener(IKnowledge knowledgeListener) {
        iKnowledge = knowledgeListener;
    }
}
