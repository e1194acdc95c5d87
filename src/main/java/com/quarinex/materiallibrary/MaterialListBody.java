/*
 * Request body for a paged material-list query, carrying the signed-in account's uid and skey and
 * a fixed origin value.
 */
package com.quarinex.materiallibrary;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.proguard.IProguardKeeper;

public class MaterialListBody implements IProguardKeeper {
    private String skey;
    private String uid;
    private String origin = "mmz_origin_rkhy";
    private int pageNum;
    private int pageSize;
    private String[] skuIdList;

    /**
     * Reads the current auth account at call time; the SKU array is stored as given.
     */
    public static MaterialListBody create(int pageNum, int pageSize, String[] skuIdList) {
        MaterialListBody body = new MaterialListBody();
        body.skuIdList = skuIdList;
        body.uid = KWInternal.getInstance().getAuthAccount().getUid();
        body.skey = KWInternal.getInstance().getAuthAccount().getSkey();
        body.pageNum = pageNum;
        body.pageSize = pageSize;

        return body;
    }

}
