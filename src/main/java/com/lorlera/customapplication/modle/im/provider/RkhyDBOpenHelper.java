/*
 * Keeps one SQLiteOpenHelper per process and delegates schema work to an IMDBHelper. The database
 * file is named after the user id found in preferences at first use. getInstance fixes the file
 * name and creates the helper. clearDb closes and drops the helper, so the next getInstance reads
 * the uid again and can open another user's file.
 */
package com.lorlera.customapplication.modle.im.provider;

import android.content.Context;
import android.text.TextUtils;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.quarinex.kidim.db.IMDBHelper;
import com.quarinex.kidim.db.comm.AbstractDBOpenHelper;
import com.quarinex.kidim.db.comm.DBHelper;

public class RkhyDBOpenHelper extends AbstractDBOpenHelper {

    private static RkhyDBOpenHelper instance = null;

    private static final int DATABASE_VERSION = 3;

    /**
     * Static because the name must be known before super() runs in the constructor; only
     * getInstance sets it, just before construction.
     */
    private static String dbName;


    private RkhyDBOpenHelper(Context context) {
        super(context, dbName, null, DATABASE_VERSION);
        mDBHelperArray = new DBHelper[]{
                new IMDBHelper()
        };
    }

    public static synchronized RkhyDBOpenHelper getInstance(Context context) {
        if (instance == null) {
            String uid = getUserId();
            // With no stored uid every session shares "quarinex_im.db"; with uid 42 the file is
            // "quarinex_im_42.db".
            if(TextUtils.isEmpty(uid)){
                dbName = "quarinex_im.db";
            }else{
                dbName = "quarinex_im_"+getUserId()+".db";
            }
            // The application context is used so the process-wide singleton does not keep a
            // caller's activity alive.
            instance = new RkhyDBOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static void clearDb(){
        if(instance!=null){
            instance.close();
            instance=null;
        }
    }

    private static String getUserId() {
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
        String userId = sharePreferenceUtil.getUid();
        return userId;
    }


}
