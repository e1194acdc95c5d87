package com.lorlera.customapplication.ui.knowledgelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorlera.customapplication.R;

/**
 * Inflates knowledge_comment with attachToRoot true, so the inflated views are added here.
 * The findViewById calls therefore look among the inflated children.
 */
public class RKKnowledgeCommentView extends ConstraintLayout {
    public RKKnowledgeCommentView(@NonNull Context context) {
        this(context, null);
    }

    public RKKnowledgeCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.knowledge_comment, this, true);
        findViewById(R.id.tv_no_help);
        findViewById(R.id.tv_help);
    }

}
