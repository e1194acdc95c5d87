/*
 * Turns a list of picture urls into media models marked as images (type 0), in the same order.
 */
package com.quarinex.kwmodelvideoandimage.util;

import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;

import java.util.ArrayList;
import java.util.List;

public class KWStringToModle {
    /** Picture urls as image models (type 0). */
    public static ArrayList<ProductImageOrVideoModel> kwBbsToModle(List<?> urls) {
        ArrayList<ProductImageOrVideoModel> models = new ArrayList<>();
        for (Object url : urls) {
            ProductImageOrVideoModel model = new ProductImageOrVideoModel();
            // String.valueOf turns a null element into the text "null".
            model.setUrl(String.valueOf(url));
            model.setType(0);
            models.add(model);
        }
        return models;
    }
}
