/*
 * BaseAdapter over a list of ShopwebBean rows that inflates one item layout per row and fills its
 * name and value text views; positions double as ids.
 */
package com.galroza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galroza.R;
import com.galroza.bean.ShopwebBean;

import java.util.ArrayList;

/**
 * Rows of a label's private values: the tag's name (Chinese for a zh language, else English; the
 * tag number when the table has no name) and the value.
 */
public class EslValueAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ShopwebBean> list;
    private final String language;

    public EslValueAdapter(Context context, ArrayList<ShopwebBean> list, String language) {
        this.context = context;
        this.list = list;
        this.language = language;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching applies its layout params while
            // leaving the list to add the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.galroza_item_eslvalue, parent, false);
        }
        ShopwebBean bean = list.get(position);
        // Any language that starts with "zh", such as "zh_CN", picks the Chinese name; null or any
        // other language picks the English one. A missing name falls back to the text of getT().
        String name = language != null && language.startsWith("zh") ? bean.getZh() : bean.getEn();
        ((TextView) convertView.findViewById(R.id.item_name)).setText(name != null ? name : String.valueOf(bean.getT()));
        ((TextView) convertView.findViewById(R.id.item_value)).setText(bean.getIteamName_Value());
        return convertView;
    }
}
