/*
 * Maps a cmd string to the page class that opens for it. The constructor fills one table with
 * fourteen fixed entries, and each lookup only reads that table, so nothing changes it after
 * construction.
 */
package com.quarinex.flutter;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.flutter.activity.FlutterCategoryPage;
import com.quarinex.flutter.activity.FlutterCloudAlbumPage;
import com.quarinex.flutter.activity.FlutterCloudAlbumUploadPage;
import com.quarinex.flutter.activity.FlutterCloudServiceOnlinePage;
import com.quarinex.flutter.activity.FlutterConsultantSelectPage;
import com.quarinex.flutter.activity.FlutterGuideAssistantDetail;
import com.quarinex.flutter.activity.FlutterGuideAssistantListPage;
import com.quarinex.flutter.activity.FlutterGuideAssistantQRCodePage;
import com.quarinex.flutter.activity.FlutterGuideAssistantScanUser;
import com.quarinex.flutter.activity.FlutterHomeHistoryTaskPage;
import com.quarinex.flutter.activity.FlutterMaterialDetailPage;
import com.quarinex.flutter.activity.FlutterOpportunityListPage;
import com.quarinex.flutter.activity.FlutterOpportunityPkListPage;
import com.quarinex.flutter.activity.FlutterParentingHistoryPage;

import java.util.HashMap;

/**
 * The Flutter pages' cmds: each page opens by its Flutter route (its pageUrl()), e.g.
 * cmd=material_detail, cmd=parentinghistorymsghome, cmd=guide_assistant_detail.
 */
public class FlutterCmdValue implements IKWCmdValue {

    /**
     * Keys are matched exactly, case and spaces included. Values are classes rather than
     * instances, so no page object is built here.
     */
    private final HashMap<String, Class<?>> activityMap = new HashMap<>();

    /**
     * Every key is different. A repeated cmd would silently replace the earlier class, because a
     * HashMap keeps only the last value put for a key.
     */
    public FlutterCmdValue() {
        activityMap.put("ksearchthreecategory", FlutterCategoryPage.class);
        activityMap.put("cloud_album_page", FlutterCloudAlbumPage.class);
        activityMap.put("cloud_album_upload_page", FlutterCloudAlbumUploadPage.class);
        activityMap.put("cloud_service_online", FlutterCloudServiceOnlinePage.class);
        activityMap.put("rkhy_expert_list", FlutterConsultantSelectPage.class);
        activityMap.put("guide_assistant_detail", FlutterGuideAssistantDetail.class);
        activityMap.put("guide_assistant_list_page", FlutterGuideAssistantListPage.class);
        activityMap.put("guide_assistant_generate_qrcode", FlutterGuideAssistantQRCodePage.class);
        activityMap.put("guide_assistant_scan_user", FlutterGuideAssistantScanUser.class);
        activityMap.put("home_history_task_list", FlutterHomeHistoryTaskPage.class);
        activityMap.put("material_detail", FlutterMaterialDetailPage.class);
        activityMap.put("opportunity_type_list_page", FlutterOpportunityListPage.class);
        activityMap.put("opportunity_pk_list_page", FlutterOpportunityPkListPage.class);
        activityMap.put("parentinghistorymsghome", FlutterParentingHistoryPage.class);
    }

    /**
     * Returns null for any cmd that is not in the table, null included, since no null key is ever
     * put. For example, "material_detail" gives FlutterMaterialDetailPage.class, while
     * "Material_Detail" gives null.
     */
    @Override
    public Class<?> kwFindValueByCmd(String cmd) {
        return activityMap.get(cmd);
    }
}
