/*
 * Splits a sticker tab's item list into fixed-size pages for display. Before paging,
 * kwInsertSpecialDot rewrites the list of an emoji tab (type "1") so that each run of items on a
 * page ends with a delete entry, padding the last run with empty entries. createEmojiPages then
 * walks the rewritten list. fetchEmojiPage opens a new page, stamped with the tab's id, name and
 * type, whenever the current page is full.
 */
package com.quarinex.kidim.base.ui.emoj.factory;

import android.text.TextUtils;

import com.quarinex.kidim.base.config.submodule.StickerModule;
import com.quarinex.kidim.base.ui.emoj.bean.EmojiPage;

import java.util.ArrayList;
import java.util.List;

public class EmojiFactory {

    public static List<EmojiPage> createEmojiPages(StickerModule stickerMode) {
        List<EmojiPage> listItem = new ArrayList<EmojiPage>();
        // Must run before the list is read on the next line, since it may swap in a new list
        // through setTabItemPackList.
        kwInsertSpecialDot(stickerMode);
        List<StickerModule.EmojiItem> mEmojiItems = stickerMode.getTabItemPackList();
        EmojiPage page = null;
        if (mEmojiItems != null) {
            for (StickerModule.EmojiItem item : mEmojiItems) {
                page = fetchEmojiPage(page, stickerMode, listItem);
                page.getItemPackObjList().add(item);
            }
        }
        return listItem;
    }

    private static EmojiPage fetchEmojiPage(EmojiPage page, StickerModule stickerMode, List<EmojiPage> listItem) {
        // A page is full at getColums() times getRows() items, so a new page is opened on the
        // first item and again after each full page.
        if (page == null || page.getItemPackObjList().size() == page.getColums() * page.getRows()) {
            page = new EmojiPage();
            List<StickerModule.EmojiItem> childs = new ArrayList<StickerModule.EmojiItem>();
            page.setTabItemId(stickerMode.getTabItemId());
            page.setTabItemName(stickerMode.getTabItemName());
            page.setTabItemType(stickerMode.getTabItemType());
            page.setItemPackObjList(childs);
            listItem.add(page);
        }
        return page;
    }

    private static void kwInsertSpecialDot(StickerModule stickerMode) {
        if (stickerMode == null) {
            return;
        }
        List<StickerModule.EmojiItem> mEmojiItems = stickerMode.getTabItemPackList();
        if (mEmojiItems == null) {
            return;
        }

        if (!TextUtils.equals(stickerMode.getTabItemType(), "1")) {
            //只有表情才添加占位元素。
            return;
        }

        // Either marker means the list was already rewritten, so a second call leaves it
        // untouched.
        for (StickerModule.EmojiItem item : mEmojiItems) {
            if (TextUtils.equals(item.getTitle(), "kw_del_tag")) {
                //已存在，则不做任何操作。
                return;
            } else if (TextUtils.equals(item.getTitle(), "kw_empty_tag")) {
                return;
            }
        }

        EmojiPage page = new EmojiPage();
        page.setTabItemType(stickerMode.getTabItemType());
        int pageSize = page.getColums() * page.getRows();
        int allSize = mEmojiItems.size();

        // pad with empty items so every page has one slot left for the delete key
        int needCount = (pageSize - 1) - allSize % (pageSize - 1);
        if (needCount > 0 && needCount != (pageSize - 1)) {
            for (int i = 0; i < needCount; i++) {
                StickerModule.EmojiItem item = new StickerModule.EmojiItem();
                item.setTitle("kw_empty_tag");
                mEmojiItems.add(item);
            }
        }

        List<StickerModule.EmojiItem> tmpList = new ArrayList<>();
        int position = 0;
        for (StickerModule.EmojiItem item : mEmojiItems) {
            ++position;
            // In the 21-slot example, a delete entry is added after every 20th item, which closes
            // each page's run.
            boolean isLast = position % (pageSize - 1) == 0;
            boolean isLastEl = position == mEmojiItems.size();

            if (isLast) {
                tmpList.add(item);
                StickerModule.EmojiItem el = new StickerModule.EmojiItem();
                el.setTitle("kw_del_tag");
                tmpList.add(el);
            } else if (isLastEl) {
                tmpList.add(item);
                StickerModule.EmojiItem el = new StickerModule.EmojiItem();
                el.setTitle("kw_del_tag");
                tmpList.add(el);
            } else if(TextUtils.equals(item.getTitle(),"kw_del_tag")){
                return;
            } else {
                tmpList.add(item);
            }
        }

        stickerMode.setTabItemPackList(tmpList);
    }
}
