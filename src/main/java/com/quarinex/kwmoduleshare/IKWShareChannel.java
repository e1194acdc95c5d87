/*
 * Base for each share-panel entry. A subclass gives its row type, a sort sequence, resource ids
 * for its label and icon, a string channel code and a device check, then performs the share and
 * reports to IKWShareCallback. compareTo orders entries by sequence only, and dark is a plain
 * per-instance flag.
 */
package com.quarinex.kwmoduleshare;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.model.KwShareParamBox;

/**
 * 分享渠道：顶部一行为渠道（微信、朋友圈、企微、QQ），下面一行为其它操作（海报、保存、复制...），各行内按序号排列
 */
public abstract class IKWShareChannel implements Comparable<IKWShareChannel> {
    public static final int TYPE_CHANNEL = 1;
    public static final int TYPE_OTHER = 2;

    /**
     * These ids and the OTHER_ ids both start at 1, so an id names an entry only together with its
     * type.
     */
    public static final int CHANNEL_WE_CHAT = 1;
    public static final int CHANNEL_WE_CHAT_CIRCLE = 2;
    public static final int CHANNEL_WE_WORK = 3;
    public static final int CHANNEL_QQ = 4;

    public static final int OTHER_NEW_POSTER = 1;
    public static final int OTHER_SAVE_IMAGE = 2;
    public static final int OTHER_VIDEO_SKU = 3;
    public static final int OTHER_SAVE_VIDEO = 4;
    public static final int OTHER_COPY = 5;
    public static final int OTHER_CODE = 6;
    public static final int OTHER_LONG_TEXT = 7;
    public static final int OTHER_MATERIAL = 8;
    public static final int OTHER_IMAGE_MATERIAL = 9;
    public static final int OTHER_VIDEO_MATERIAL = 10;

    private boolean dark;

    public abstract void share(Fragment fragment, KwShareParamBox paramBox, String shareKey, IKWShareCallback callback);

    public abstract int getTitle();

    public abstract int getIcon();

    public abstract int getType();

    public abstract int getSequence();

    public abstract String getChannel();

    public abstract boolean isChannelValid(Context context);

    public boolean isChannel() {
        return getType() == TYPE_CHANNEL;
    }

    public boolean isDark() {
        return dark;
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    @Override
    public int compareTo(IKWShareChannel other) {
        // Integer.compare avoids overflow from subtraction. With ShareSinaImpl's Integer.MAX_VALUE
        // against a sequence of -1, subtraction would wrap to a negative number and sort Weibo
        // first.
        return Integer.compare(getSequence(), other.getSequence());
    }
}
