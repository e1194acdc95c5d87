package com.lorlera.customapplication.modle.main.model;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * The bottom tabs from getTab.do. A tab shows img / img_on (selected) when both are set, else the
 * drawables drawable / drawable_on.
 */
public class TabCmsResponse extends BaseResponse {
    private List<TabObj> data;

    public List<TabObj> getData() {
        return data;
    }

    public void setData(List<TabObj> data) {
        this.data = data;
    }

    public static class TabObj implements IProguardKeeper {
        private String img;
        private String img_on;
        private int drawable = R.drawable.home_tab_icon;
        private int drawable_on = R.drawable.home_tab_icon_on;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg_on() {
            return img_on;
        }

        public void setImg_on(String img_on) {
            this.img_on = img_on;
        }

        public int getDrawable() {
            return drawable;
        }

        public void setDrawable(int drawable) {
            this.drawable = drawable;
        }

        public int getDrawable_on() {
            return drawable_on;
        }

        public void setDrawable_on(int drawable_on) {
            this.drawable_on = drawable_on;
        }
    }
}
