/*
 * Shows one header row for a broadcast (mass-send) screen. getView inflates the header layout,
 * counts the model's recipients and joins their user names with "、". It then fills the title from
 * a format string and the names line from the joined text.
 */
package com.quarinex.kidim.bi.massend.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.web.KWIMJSMassendModel;

public class KWMassChatAdapter extends BaseAdapter {

    private KWIMJSMassendModel mKwimjsMassendModel;

    public KWMassChatAdapter(KWIMJSMassendModel kwimjsMassendModel) {
        this.mKwimjsMassendModel = kwimjsMassendModel;
    }

    @Override
    public int getCount() {
        // The count is the constant 1, so the list shows exactly one header row even when the
        // model is null.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new header; false keeps inflate from
        // attaching it, since the list attaches it.
        View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_massend_head, parent, false);
        TextView tvTitle= (TextView) headView.findViewById(R.id.tvTitle);
        TextView tvNames= (TextView) headView.findViewById(R.id.tvNames);

        // With a null model both text views keep whatever text the layout defines.
        if (null != mKwimjsMassendModel) {
            String names = "";
            int count = 0;
            for (KWIMJSMassendModel.BroadcastUsers users : mKwimjsMassendModel.getBroadcastUsers()) {
                count++;
                // The check is on the joined text, not the position: users "A" and "B" give "A、B"
                // and count 2, and an empty first name is dropped without leaving a leading
                // separator.
                if (TextUtils.isEmpty(names)) {
                    names = users.getUserName();
                } else {
                    names = names + "、" + users.getUserName();
                }
            }

            tvTitle.setText(String.format(headView.getContext().getString(R.string.im_massend_tip), count + ""));
            tvNames.setText(names);
        }

        return headView;
    }
}
