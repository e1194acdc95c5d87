/*
 * Base for factories that map type keys to holder classes. Its constructor runs the two abstract
 * registration hooks, so a subclass fills the shared map and single-item list just by overriding
 * them. Callers then use the two abstract query methods.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class KWAbstractAIAssistantViewHolderFactory {

    protected HashMap<String, Class<? extends KWAIAssistantViewHolder>> mAiAssistantViews = new HashMap<>();
    protected List<String> mSingleItemViewHolders = new ArrayList<>();

    /**
     * The hooks run before any subclass field initializers. Overrides should therefore touch only
     * the two fields declared here, which are already set at this point.
     */
    public KWAbstractAIAssistantViewHolderFactory() {
        kwRegisterAiAssistantViewHolder();
        kwRegisterShowSingleItemViewHolder();
    }

    /**
     * 类型对应的viewholder
     */
    protected void kwRegisterAiAssistantViewHolder(String type, Class<? extends KWAIAssistantViewHolder> clazz) {
        // put replaces any earlier class registered under the same type.
        this.mAiAssistantViews.put(type, clazz);
    }

    protected abstract void kwRegisterAiAssistantViewHolder();
    protected abstract void kwRegisterShowSingleItemViewHolder();

    public abstract KWAIAssistantViewHolder kwCreateAiAssistantViewHolder(Context context, String aiType, ViewGroup parent);

    public abstract boolean kwShowSingleItem(String aiType);
}
