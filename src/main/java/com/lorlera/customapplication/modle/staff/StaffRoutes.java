package com.lorlera.customapplication.modle.staff;

import com.quarinex.router.core.Warehouse;

/**
 * Path routes of the staff guide, which its pages open by name: a guide home link
 * (cmd=employeeguidechannel, with the category as columnId) and the article search (articlesearch).
 */
public class StaffRoutes {

    public static void register() {
        Warehouse.routes.put("employeeguidechannel", StaffGuideActivity.class);
        Warehouse.routes.put("articlesearch", StaffSearchArticleActivity.class);
    }
}
