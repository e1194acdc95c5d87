/*
 * Builds emoji panel data for a scene type from the chat config's sticker pack list, and looks up
 * small emoji image URLs by title. fetchEmojiPannelData rebuilds the tabs and pages on every call.
 * kwFilterSmallEmojiUrl relies on it and scans only pages of tab type "1".
 */
package com.quarinex.kidim.base.ui.emoj;

import android.text.TextUtils;

import com.quarinex.kidim.base.config.submodule.StickerModule;
import com.quarinex.kidim.base.ui.emoj.bean.EmojTabItem;
import com.quarinex.kidim.base.ui.emoj.bean.EmojiPage;
import com.quarinex.kidim.base.ui.emoj.bean.EmojiPannelData;
import com.quarinex.kidim.base.ui.emoj.factory.EmojiFactory;
import com.quarinex.kidim.chat.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class StickerPackDataParseHelper {

    /**
     * 只过滤小图片
     */
    public static String  kwFilterSmallEmojiUrl(String sceneType, String title){

        // The panel data is rebuilt from config on each lookup; nothing is cached.
        EmojiPannelData emojiPannelData = fetchEmojiPannelData(sceneType);

        if(emojiPannelData != null){
            List<EmojiPage> emojiPageList = emojiPannelData.getEmojiPageList();
            if(emojiPageList != null){
                for(EmojiPage emojiPage : emojiPageList){
                    // The first item with an equal title and a non-empty image wins. A matching
                    // item with an empty image does not stop the search. Returns null when there
                    // is no config pack list or no match.
                    if(emojiPage != null && TextUtils.equals(emojiPage.getTabItemType(), "1")){
                        List<StickerModule.EmojiItem> itemPackObjList = emojiPage.getItemPackObjList();
                        if(itemPackObjList == null){
                            continue;
                        }
                        for(StickerModule.EmojiItem emojiItem : itemPackObjList){
                            if(emojiItem != null && TextUtils.equals(emojiItem.getTitle(), title)){
                                String itemImg = emojiItem.getItemImg();

                                if(!TextUtils.isEmpty(itemImg)){
                                    return itemImg;
                                }

                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * For each module whose scene type list contains sceneType, in config order, one tab item is
     * appended and that module's pages from EmojiFactory are appended after earlier modules'
     * pages.
     */
    public static EmojiPannelData fetchEmojiPannelData(String sceneType){

        List<EmojiPage> emojiPageList = new ArrayList<>();
        List<EmojTabItem> emojTabItemList = new ArrayList<>();

        List<StickerModule> stickerPack = ChatManager.getInstance().kwObtainConfig().getData().getStickerPack();

        if(stickerPack != null){
            for(StickerModule stickerModule : stickerPack){
                List<String> sceneTypeList =  stickerModule.getSceneType();
                if(sceneTypeList != null && sceneTypeList.contains(sceneType)){

                    EmojTabItem emojTabItem = new EmojTabItem();

                    emojTabItem.setTabItemId(stickerModule.getTabItemId());
                    emojTabItem.setTabItemName(stickerModule.getTabItemName());
                    emojTabItem.setTabItemIcon(stickerModule.getTabItemIcon());

                    emojTabItemList.add(emojTabItem);

                    emojiPageList.addAll(EmojiFactory.createEmojiPages(stickerModule));
                }
            }

            // Returned whenever the pack list exists, even with both lists empty when no module
            // matches; null only when getStickerPack() returns null.
            EmojiPannelData emojiPannelData = new EmojiPannelData();
            emojiPannelData.setEmojiPageList(emojiPageList);
            emojiPannelData.setEmojTabItemList(emojTabItemList);

            return emojiPannelData;
        }else{
            return null;
        }
    }
}
