/*
 * Feed entry model that adds feed type, timestamp, status, a cover picture and a comment list to
 * KWGroupDynamicDetails. getPic_lists falls back to the cover for display, while hasCommodity
 * reads the parent's own picture list and scans its tags for a product link. Adding a comment
 * keeps the parent's comment count in step.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import java.util.ArrayList;

public class KWGroupBBSFeedEntry extends KWGroupDynamicDetails {
    private int feed_type;
    private String time_stamp;
    private int status;
    private KWGroupPicItem cover;
    private ArrayList<KWGroupCommentItem> comment_lists;

    public KWGroupPicItem getCover() {
        return cover;
    }

    public void setCover(KWGroupPicItem cover) {
        this.cover = cover;
    }

    public ArrayList<KWGroupCommentItem> getComment_lists() {
        return comment_lists;
    }

    public void setComment_lists(ArrayList<KWGroupCommentItem> comment_lists) {
        this.comment_lists = comment_lists;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Inserts at index 0 so the newest comment comes first, creating the list on first use; a null
     * item is ignored and leaves the count unchanged.
     */
    public void addCommentItemAtHead(KWGroupCommentItem commentItem) {
        if (commentItem == null) {
            return;
        }
        if (comment_lists == null) {
            comment_lists = new ArrayList<>();
        }
        comment_lists.add(0, commentItem);
        setComment_num(getComment_num() + 1);
    }

    /**
     * Falls back to the cover as the only picture when there are no pictures. The cover goes into a
     * new one-item list, so the parent's list stays as it is.
     */
    @Override
    public ArrayList<KWGroupPicItem> getPic_lists() {
        ArrayList<KWGroupPicItem> pic_lists = super.getPic_lists();
        if ((pic_lists == null || pic_lists.isEmpty()) && cover != null) {
            pic_lists = new ArrayList<>(1);
            pic_lists.add(cover);
        }
        return pic_lists;
    }

    public boolean hasCommodity() {
        // Reads the parent list directly, so a cover used as fallback by getPic_lists is never
        // checked for tags.
        ArrayList<KWGroupPicItem> pic_lists = super.getPic_lists();
        if (pic_lists == null || pic_lists.isEmpty()) {
            return false;
        }
        for (KWGroupPicItem item : pic_lists) {
            ArrayList<KWGroupPicTag> tagList = item.getTag();
            if (tagList == null) {
                continue;
            }
            for (KWGroupPicTag tag : tagList) {
                if (tag.getLink_type() == KWGroupPicTag.LINK_TYPE_PRODUCT) {
                    return true;
                }
            }
        }
        return false;
    }


    public String getFeed_id_Str() {
        return String.valueOf(super.getFeed_id());
    }

    public String getUid_Str () {
        return String.valueOf(super.getUid());
    }

    /**
     * Overrides the parent accessors with this class's own feed_type field, so the parent's
     * storage is not used by them.
     */
    @Override
    public int getFeed_type() {
        return feed_type;
    }

    @Override
    public void setFeed_type(int feed_type) {
        this.feed_type = feed_type;
    }
}
