/*
 * Turns a flat list of shared goods into a list grouped by share date, where each group is led by
 * a header item that carries only the date text in headFixedTime. kwConvertMap2ListWithTimeHead
 * builds the grouped list through a private date-keyed LinkedHashMap. kwFindLastHeadTitle and
 * kwAssembleNewSharedGoods let a second grouped list follow a first one: when the new list holds a
 * header equal to the first list's last header, kwRemoveFristHeadFixedItem drops the new list's
 * first header in place.
 */
package com.quarinex.kidimplugin.groupchat.util;

import android.text.TextUtils;

import com.quarinex.kidim.util.KWIMDateUtil;
import com.quarinex.kidimplugin.groupchat.model.KWIMSharedGood;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class KWGroupGoodsSharedUtils {

    /**
     * 将集合转化为LinkedHashMap
     * 
     * @param sharedList
     * @return
     */
    private static LinkedHashMap<String, List<KWIMSharedGood>> kwConvertGoodsList2Map(
            List<KWIMSharedGood> sharedList) {
        // Null or empty input gives null. Dates keep their first-seen order, so goods on dates A,
        // B, A give {A: [g1, g3], B: [g2]}; any exception ends the loop and the groups built so
        // far are returned.
        if (sharedList == null || sharedList.isEmpty()) {
            return null;
        }
        LinkedHashMap<String, List<KWIMSharedGood>> resultMap = new LinkedHashMap<>();
        try {
            for (KWIMSharedGood good : sharedList) {
                if (good != null) {
                    String time = KWIMDateUtil.kwFormatDateWithDot(good.getShareTime());
                    if (!resultMap.containsKey(time)) {
                        List<KWIMSharedGood> childList = new ArrayList<>();
                        childList.add(good);
                        resultMap.put(time, childList);
                    } else {
                        if (resultMap.get(time)!=null) {
                            resultMap.get(time).add(good);
                        }
                    }
                }
            }
           
        } catch (Exception e) {
            // 对于各种错误不管 不影响主体逻辑
        }

        return resultMap;
    }

    /**
     * 将Map转化为List 每一组增加标题
     * 
     * @param sharedList
     * @return
     */
    public static List<KWIMSharedGood> kwConvertMap2ListWithTimeHead(List<KWIMSharedGood> sharedList) {
        LinkedHashMap<String, List<KWIMSharedGood>> linkedMap = kwConvertGoodsList2Map(sharedList);

        if (linkedMap == null) {
            return null;
        }

        Set<String> keySet = linkedMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        List<KWIMSharedGood> resultList = new ArrayList<>();
        // 使用While循环遍历
        while (iterator.hasNext()) {
            String nextKey = iterator.next();
            List<KWIMSharedGood> nextList = linkedMap.get(nextKey);

            // Each group becomes a header item followed by its goods, so the map above gives
            // [header A, g1, g3, header B, g2].
            if (nextList != null && !nextList.isEmpty()) {
                // 存在值 转换成同样key的List进行处理
                KWIMSharedGood kwimTimeGood = new KWIMSharedGood();
                kwimTimeGood.setHeadFixedTime(nextKey);
                resultList.add(kwimTimeGood);

                resultList.addAll(nextList);
            }
        }
        return resultList;
    }

    /**
     * 移除掉列表中的第一个固定时间的数据
     * 
     * @param sharedList
     * @return
     */
    public static List<KWIMSharedGood> kwRemoveFristHeadFixedItem(List<KWIMSharedGood> sharedList) {

        if (sharedList == null || sharedList.isEmpty()) {
            return null;
        }

        boolean findHeadFixedTime = false;
        try {
            // 使用迭代器
            Iterator<KWIMSharedGood> iterator = sharedList.iterator();
            // Removes only the first item with a non-empty header time, in place, and returns the
            // same list; a list that rejects removal throws inside the try and null is returned.
            while (iterator.hasNext()&&!findHeadFixedTime) {
                KWIMSharedGood nextBean = iterator.next();
                if (nextBean != null && !TextUtils.isEmpty(nextBean.getHeadFixedTime())) {
                    // 找到固定标题的时间 移除
                    iterator.remove();
                    findHeadFixedTime = true;
                }
            }
            return sharedList;
        } catch (Exception e) {
            // 不处理异常
        }
        return null;
    }


    /**
     * 寻找列表最后一个固定标题
     * @param sharedList
     * @return
     */
    public static String kwFindLastHeadTitle(List<KWIMSharedGood> sharedList) {
        if(sharedList==null||sharedList.isEmpty()){
            return null;
        }
        //倒序查找
        for(int i = sharedList.size()-1; i>=0;i--){
            KWIMSharedGood bean = sharedList.get(i);
            if(bean!=null&&!TextUtils.isEmpty(bean.getHeadFixedTime())){
                return bean.getHeadFixedTime();
            }
        }
        return null;
    }

    /**
     * 拼装新的分享商品列表
     * @param lastHeadTitle
     * @param list
     * @return
     */
    public static List<KWIMSharedGood> kwAssembleNewSharedGoods(String lastHeadTitle, List<KWIMSharedGood> list) {
        
        // An empty title returns list as given, even when it is null; with a title, a null or
        // empty list gives null.
        if(TextUtils.isEmpty(lastHeadTitle)){
            return list;
        }
        
        if(list==null||list.isEmpty()){
            return null;
        }
        
        boolean hasTitle = false;
        
        for(KWIMSharedGood bean : list){
            if(bean!=null&& TextUtils.equals(bean.getHeadFixedTime(),lastHeadTitle)){
                //找到相同title
                hasTitle = true;
                break;
            }
        }
        
        // When any header matches, the list's first header item is removed in place and the same
        // list is returned.
        if(hasTitle){
            //移除第一个固定标题的item
            kwRemoveFristHeadFixedItem(list);
        }

        return list;
    }
}
