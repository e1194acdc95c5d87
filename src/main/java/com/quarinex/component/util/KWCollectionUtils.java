/*
 * Null-safe collection helpers: one walks a collection, handing each element, its index and the
 * live iterator to a callback that stops the walk by returning true; the other reads a list with
 * the index clamped into range.
 */
package com.quarinex.component.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class KWCollectionUtils {

    public static<T> void iterateList(Collection<T> collection, IterateCallback callback){
        if(collection == null || collection.isEmpty()) return;
        int index = 0;
        for(Iterator<T> iterator = collection.iterator(); iterator.hasNext();){
            T data = iterator.next();
            if(callback.call(data, index++, iterator)){
                break;
            }
        }
    }

    public static<T> T get(List<T> list, int index){
        if(null == list || list.isEmpty()){
            return null;
        }
        // Index 7 on a three-element list reads element 2, and -1 reads element 0.
        index = Math.max(0, Math.min(index, list.size() - 1));
        return list.get(index);
    }

    public interface IterateCallback<T> {
        boolean call(T data, int index, Iterator<T> iterator);
    }

}
