/*
 * Flattens cities grouped by letter into one list of letter headers and city rows, for a ListView
 * with pinned section headers and a quick-scroll letter bar. setData must run first. It builds
 * resultList, the label-to-entry map and the bar labels it returns. The BaseAdapter methods then
 * draw resultList. getScrollPosition and getIndicatorForPosition convert between bar labels and
 * list positions, using index values that already count the ListView's header views. Rows of type
 * 1 are letter headers, which are pinned and use the letter layout; rows of type 0 are cities.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.CityEntity;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.CityInfo;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.IndexCity;
import com.lorlera.customapplication.plugin.toolbox.codescan.view.PinnedSectionListView;
import com.lorlera.customapplication.plugin.toolbox.codescan.view.QuickScrollBar;
import com.lorlera.customapplication.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

public class CityChooseAdapter extends BaseAdapter implements QuickScrollBar.ScrollableListener, PinnedSectionListView.PinnedSectionListAdapter {


    /**
     * resultList holds headers and cities in display order. map links each upper-case letter, and
     * the optional hot and history labels, to the entry whose index the scroll bar jumps to.
     */
    CopyOnWriteArrayList<CityEntity> resultList;
    ArrayMap<String, CityEntity> map;
    ListView listView;
    /**
     * Read once in the constructor, so header views added to the ListView later are not counted in
     * any index.
     */
    int headerCount;
    int originalCount;
    int prevIndex = -1;

    public CityChooseAdapter(ListView listView) {
        this.listView = listView;
        headerCount = listView.getHeaderViewsCount();
    }

    /**
     * Returns the scroll-bar labels in display order, or null for a null or empty list; in that
     * case the previous data is left untouched.
     */
    public String[] setData(ArrayList<IndexCity> list) {
        if (list != null && list.size() != 0) {
            Collections.sort(list);
            boolean first = true;
            int c = 0;
            resultList = new CopyOnWriteArrayList<>();
            map = new ArrayMap<>();
            ArrayList<String> cs = new ArrayList<>();
            for (IndexCity indexCity : list) {
                //添加头部
                int i = resultList.size() + headerCount;
                String firstLetter = indexCity.getLetter().toUpperCase();
                cs.add(firstLetter);
                CityEntity entity = new CityEntity();
                entity.setIndex(i);
                entity.setType(1);
                entity.setCityName(firstLetter);
                entity.setFirstLetter(firstLetter);
                if (first) {
                    entity.setIsFirstItem(first);
                    first = false;
                }
                resultList.add(entity);
                // If two groups share a letter, the later header replaces the earlier one here, so
                // the scroll bar jumps to the later group, while cs lists the letter twice.
                map.put(firstLetter, entity);
                //添加下面的数据
                int a = 0;
                ArrayList<CityInfo> citys = indexCity.getCitys();
                int size = citys.size();
                originalCount += size;
                for (CityInfo city : citys) {
                    a++;
                    entity = new CityEntity();
                    entity.setType(0);
                    // Each city row keeps its header's index, so every row of a group points back
                    // to the same section start.
                    entity.setIndex(i);
                    entity.setCityName(city.getNAME());
                    entity.setCityCode(city.getID());
                    entity.setFirstLetter(firstLetter);
                    // Marks the last city of the group so getView can hide its divider line.
                    if (a == size) {
                        entity.setIsLastItem(true);
                    }
                    resultList.add(entity);
                }
            }
            // The hot and history labels go in front of the letters and get only a map entry, not
            // a row in resultList. Hot jumps to position 1; history is inserted after it and jumps
            // to c + 1, which is 2 when hot is present and 1 when it is not.
            if (PreferencesUtil.getHotAddress() != null) {
                cs.add(0, "热门");
                c = 1;
                CityEntity entity = new CityEntity();
                entity.setIndex(c);
                map.put("热门", entity);
            }
            if (!TextUtils.isEmpty(PreferencesUtil.getCitys())) {
                cs.add(c, "历史");
                CityEntity entity = new CityEntity();
                entity.setIndex(c + 1);
                map.put("历史", entity);
            }
            return cs.toArray(new String[cs.size()]);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return resultList == null ? 0 : resultList.size();
    }

    @Override
    public CityEntity getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CityEntity item = getItem(position);
        return item.getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // With two view types, the ListView only hands back a convertView inflated for the same
        // type, so the holder cast below matches the layout.
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_city_letter, null);
                holder.content = (TextView) view.findViewById(R.id.letter);
                holder.line = view.findViewById(R.id.line);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_city_name, null);
                holder.content = (TextView) view.findViewById(R.id.city_name);
                holder.line = view.findViewById(R.id.line);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        CityEntity item = getItem(position);
        // Hides the divider above the very first header and below the last city of each group;
        // every other row shows it.
        if (item.getType() == 1) {
            if (item.isFirstItem) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        } else {
            if (item.isLastItem) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }
        holder.content.setText(item.getCityName());
        return view;
    }

    class ViewHolder {
        TextView content;
        View line;
    }

    @Override
    public int getScrollPosition(String key) {
        int index = -1;
        if (map == null) {
            index = -1;
        } else {
            CityEntity currentEntity = map.get(key);
            index = currentEntity.getIndex();
        }
        if (prevIndex == -1) {
            prevIndex = index;
        } else {
            if (prevIndex != index) {
                prevIndex = index;
            }
        }

        return index;
    }

    @Override
    public String getIndicatorForPosition(int childposition) {
        // Converts a ListView position to an adapter position by removing the header views.
        // Positions inside the header views get an empty indicator.
        int temp = childposition - headerCount;
        if (temp < 0) {
            return "";
        } else {
            return getItem(temp).getFirstLetter().toUpperCase();
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }
}
