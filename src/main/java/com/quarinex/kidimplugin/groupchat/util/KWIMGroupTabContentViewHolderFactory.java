/*
 * Maps tab content style keys from KWGcConstants to ViewHolder classes and gives each key an int
 * view type equal to its 1-based position in the map's key iteration. kwCreateIntType turns a key
 * into that number, and kwGetContentViewHolderByType walks the same key set to turn the number
 * back into a class, which it creates by reflection. The two agree because both walk the same map,
 * which is filled once in the constructor and not changed later; 0 stands for an unknown key.
 */
package com.quarinex.kidimplugin.groupchat.util;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.quarinex.kidimplugin.groupchat.constants.KWGcConstants;
import com.quarinex.kidimplugin.groupchat.view.tabviewholder.KWIMGroupBaseTabContentViewHolder;
import com.quarinex.kidimplugin.groupchat.view.tabviewholder.KWIMGroupTabMixBottomPictureViewHolder;
import com.quarinex.kidimplugin.groupchat.view.tabviewholder.KWIMGroupTabMixLeftPictureViewHolder;
import com.quarinex.kidimplugin.groupchat.view.tabviewholder.KWIMGroupTabMixRightPictureViewHolder;
import com.quarinex.kidimplugin.groupchat.view.tabviewholder.KWIMGroupTabMixTopPictureViewHolder;
import com.quarinex.kidimplugin.groupchat.view.tabviewholder.KWIMGroupTabPictureViewHolder;
import com.quarinex.kidimplugin.groupchat.view.tabviewholder.KWIMGroupTabTextViewHolder;
import com.quarinex.kidimplugin.groupchat.view.tabviewholder.KWIMGroupTabVideoViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 群聊tab下内容生产工厂
 * 
 */
public class KWIMGroupTabContentViewHolderFactory {

    // 存储ViewHolder容器
    private HashMap<String, Class<? extends KWIMGroupBaseTabContentViewHolder>> tabContentViewHolderHashMap = new HashMap<>();
    
    // 存储当前类型样式
    private HashMap<String,Integer> tabViewHolder = new HashMap<>();
    

    /**
     * All entries are put here and the map is not changed afterwards, so each key's position, and
     * with it its int type, stays the same for the life of the factory.
     */
    public KWIMGroupTabContentViewHolderFactory() {
        super();
        
        tabContentViewHolderHashMap.put(KWGcConstants.KWGroupTabViewHolderType.TEXT,KWIMGroupTabTextViewHolder.class);
        tabContentViewHolderHashMap.put(KWGcConstants.KWGroupTabViewHolderType.PICTURE,KWIMGroupTabPictureViewHolder.class);
        tabContentViewHolderHashMap.put(KWGcConstants.KWGroupTabViewHolderType.MIX_LEFT,KWIMGroupTabMixLeftPictureViewHolder.class);
        tabContentViewHolderHashMap.put(KWGcConstants.KWGroupTabViewHolderType.MIX_TOP,KWIMGroupTabMixTopPictureViewHolder.class);
        tabContentViewHolderHashMap.put(KWGcConstants.KWGroupTabViewHolderType.MIX_RIGHT,KWIMGroupTabMixRightPictureViewHolder.class);
        tabContentViewHolderHashMap.put(KWGcConstants.KWGroupTabViewHolderType.MIX_BOTTOM,KWIMGroupTabMixBottomPictureViewHolder.class);
        tabContentViewHolderHashMap.put(KWGcConstants.KWGroupTabViewHolderType.VIDEO,KWIMGroupTabVideoViewHolder.class);
    }

    /**
     * 返回类型值
     * @param typeStr
     * @return
     */
    public int kwCreateIntType(String typeStr){
        
        int typeCount = 0;
        
        // Null or unregistered keys give 0, so real types start at 1.
        if(typeStr == null || !tabContentViewHolderHashMap.containsKey(typeStr)){
            return typeCount;
        }
        
        Set<String> keys = tabContentViewHolderHashMap.keySet();
        
        // 使用迭代器遍历并加一计算个数
        Iterator<String> iterator = keys.iterator();
        
        // Counts keys up to and including the match; a key that comes third in iteration gives 3.
        while (iterator.hasNext()) {
            typeCount++;
            String key = iterator.next();
            if(TextUtils.equals(key,typeStr)){
                // 存在 break
                break;
            }
        }

        return typeCount;
    }

    /**
     * 根据type值获取不同内容的ViewHolder
     * @param type
     * @param parent
     * @return
     */
    public KWIMGroupBaseTabContentViewHolder kwGetContentViewHolderByType(int type, ViewGroup parent) {
        
        KWIMGroupBaseTabContentViewHolder holder = null;
        
        // Zero or negative types, including the 0 returned for an unknown key, give no holder.
        if (type<=0) {
            return holder;
        }
        int count = 0;
        String containerType = null;
        Set<String> keys = tabContentViewHolderHashMap.keySet();
        // 使用迭代器遍历并加一计算个数
        Iterator<String> iterator = keys.iterator();
        
        // Stops at the type-th key in the same order kwCreateIntType counted; a type above the key
        // count matches nothing and null is returned.
        while (iterator.hasNext()) {
            containerType = iterator.next();
            
            count++;
            
            if (count == type) {
                // 找到指定type对应的类型
                if(tabContentViewHolderHashMap.containsKey(containerType)){
                    Class<? extends KWIMGroupBaseTabContentViewHolder> holderClass=
                            tabContentViewHolderHashMap.get(containerType);

                    // The holder class needs a public constructor taking a ViewGroup; if there is
                    // none or construction throws, null is returned.
                    try {
                        Constructor<? extends KWIMGroupBaseTabContentViewHolder> constructor = 
                                holderClass.getConstructor(ViewGroup.class);
                        
                        holder = constructor.newInstance(parent);
                        
                    } catch (Exception e) {
                        //不处理异常
                    }
                }
                break;
            }
        }

        return holder;
    }

    /**
     * 获取当前适配工厂支持的个数
     * @return
     */
    public int kwGetTypeCount() {
        // The number of distinct registered keys, which is also the highest type kwCreateIntType
        // can return.
        return tabContentViewHolderHashMap.size();
    }
}
