/*
 * Collects phrases from each configured expression pack whose scene types include the given one.
 * The lists are joined in pack order with duplicates kept, and the result is an empty list when
 * there are no packs or no match.
 */
package com.quarinex.kidim.base.config;

import com.quarinex.kidim.base.config.submodule.ExpressionsPack;
import com.quarinex.kidim.chat.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class KWExpressionHelper {
    public static List<String> kwGetExpressionList(String currentSceneType) {
        List<String> list = new ArrayList();
        List<ExpressionsPack> usefulExpressionsPack = ChatManager.getInstance().kwObtainConfig().getData().getUsefulExpressionsPack();
        if (usefulExpressionsPack != null) {
            for (ExpressionsPack pack : usefulExpressionsPack) {
                List<String> sceneTypeList = pack.getSceneType();
                if (sceneTypeList != null) {
                    // The match is by string equality; packs with no scene types are skipped.
                    if (sceneTypeList.contains(currentSceneType)) {
                        list.addAll(pack.getList());
                    }
                }
            }
        }
        return list;
    }
}
