package com.quarinex.live.model;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * An activity of the live room; type 5 is a red bag (coupon) that is opened and closed by coc_id.
 */
public class KwLiveActivityModel implements ItemPlaceHolder, IProguardKeeper {
    private Integer id;
    private int sort;
    private String name;
    private String pic;
    private Integer type;
    private Integer frame_time;
    private Long coc_id;
    private KwLiveExtendModel extend;
    private boolean is_recommend;

    public Integer getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Seconds the activity frame stays on screen; 0 means it has none.
     */
    public Integer getFrame_time() {
        return frame_time;
    }

    public Long getCoc_id() {
        return coc_id;
    }

    public KwLiveExtendModel getExtend() {
        return extend;
    }

    public boolean is_recommend() {
        return is_recommend;
    }

    public void set_recommend(boolean recommend) {
        this.is_recommend = recommend;
    }

    @Override
    public int getOrder() {
        return 0;
    }
}
