/*
 * A TrackClient is built only through Builder, whose values fill the final fields and set both
 * services' debug flags together. Every report method goes through send, which adds the platform
 * id, the app id, the current uid and a device JSON, runs the verifier, and hands the item to
 * TrackerServiceImpl. The page id and business type from the last trackPageOnResume are shared
 * state that pause and click reuse. reportMd and reportClickToServer take their own values from
 * the arguments.
 */
package com.quarinex.statistics.client;

import android.app.Application;
import android.text.TextUtils;

import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.function.statistic.TrackModule;
import com.quarinex.component.internal.IAuthAccount;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.statistics.ITrackInfo;
import com.quarinex.statistics.bean.Hseepread;
import com.quarinex.statistics.bean.ReportPointItem;
import com.quarinex.statistics.factory.ReportPointFactory;
import com.quarinex.statistics.inter.LogType;
import com.quarinex.statistics.service.ExposeServiceImpl;
import com.quarinex.statistics.service.TrackerServiceImpl;
import com.quarinex.statistics.util.KWTrackVerifyUtil;

/**
 * The app's page and click reporting (KWInternal's track client): each call becomes a track record
 * stamped with the app's ids and the device fields, and goes to TrackerServiceImpl, which buffers
 * the records and posts them in batches. Clicks and page exits belong to the page last resumed.
 */
public class TrackClient implements IKWTrackClient {

    private final Application application;
    private final String platformid;
    private final String appid;
    private final boolean debug;
    private final ReportPointFactory factory;

    /**
     * Null until the first trackPageOnResume; pause and click reports read it afterwards.
     */
    private String pageId;
    private String bussinessType;

    private TrackClient(Builder builder) {
        application = builder.application;
        platformid = builder.platformid;
        appid = builder.appid;
        debug = builder.debug;
        // These are static flags, so building another client changes debug for every user of both
        // services.
        TrackerServiceImpl.DEBUG = debug;
        ExposeServiceImpl.DEBUG = debug;
        // The same guid is passed as both of the factory's last two arguments.
        factory = ReportPointFactory.getInstance(application, builder.downchannel, builder.guid, builder.guid);
    }

    @Override
    public void trackAppStart(String pageId, String eventId, String bussinessType) {
        // App-start reports carry an empty repo parameter and the current coordinate.
        send(factory.create(LogType.START, bussinessType, pageId, eventId, "", coordinate()));
    }

    @Override
    public void trackPageOnResume(String pageId, String eventId, String repoParam, String bussinessType) {
        this.pageId = pageId;
        // Overwritten on every resume, so the page resumed most recently owns later clicks and
        // exits.
        this.bussinessType = bussinessType;
        send(factory.create(LogType.IN_PAGE, bussinessType, pageId, eventId, repoParam, coordinate()));
    }

    @Override
    public void trackPageOnPause() {
        // Without an earlier resume there is no page to leave, so nothing is sent. The page id
        // also serves as the event id here.
        if (pageId != null) {
            send(factory.create(LogType.OUT_PAGE, bussinessType, pageId, pageId, "", coordinate()));
        }
    }

    @Override
    public void trackPageOnClick(String eventId, String repoParam) {
        // Unlike pause, this is not guarded: before any resume, the click is sent with a null page
        // id and business type.
        send(factory.create(LogType.CLICK, bussinessType, pageId, pageId, "", eventId, repoParam, coordinate()));
    }

    @Override
    public void reportMd(TrackModule.MaiDianType type, TrackModule module) {
        // PAGE maps to IN_PAGE and EXPOSE to EXPOSE. Every other type, null included, falls
        // through to CLICK.
        String logType = type == TrackModule.MaiDianType.PAGE ? LogType.IN_PAGE
                : type == TrackModule.MaiDianType.EXPOSE ? LogType.EXPOSE : LogType.CLICK;
        ReportPointItem item = factory.create(logType, module.getBussinessType(), module.getPageId(),
                module.getViewId(), module.getViewParam(), module.getClickId(), module.getClickParam(), coordinate());
        // Only this path copies a channel source onto the item.
        item.setChansource(module.getChansource());
        send(item);
    }

    @Override
    public void reportClickToServer(String bussinessType, String pageId, String viewId, String viewParam,
                                    String clickId, String clickParam) {
        send(factory.create(LogType.CLICK, bussinessType, pageId, viewId, viewParam, clickId, clickParam, coordinate()));
    }

    @Override
    public void kwInsertTrackRecord(String data) {
        // The raw string skips send, so it gets no ids, uid, device JSON or verification.
        TrackerServiceImpl.sendTracker(application, data);
    }

    private void send(ReportPointItem item) {
        item.setPlatformid(platformid);
        item.setAppid(appid);
        IAuthAccount account = KWInternal.getInstance().getAuthAccount();
        // With no account the user id is set to null.
        item.setUserid(account == null ? null : account.getUid());
        item.setHseepread(Hseepread.kwCreateHseepreadJson(application));
        // Verification sees the fully stamped item, because the ids, uid and device JSON are set
        // before this call.
        KWTrackVerifyUtil.kwVerifyMaiDian(debug, item);
        TrackerServiceImpl.sendTracker(application, item);
    }

    private String coordinate() {
        ITrackInfo info = ITrackInfo.instance;
        // A non-empty location from ITrackInfo wins. Otherwise the account's location is used, and
        // the result is null when there is no account either.
        if (info != null && !TextUtils.isEmpty(info.getLocation())) {
            return info.getLocation();
        }
        IAuthAccount account = KWInternal.getInstance().getAuthAccount();
        return account == null ? null : account.getLocation();
    }

    public static class Builder {
        private final Application application;
        private String platformid;
        private String appid;
        private String downchannel;
        private String guid;
        /**
         * Defaults to false, so a builder without setDebug turns debug off in both services.
         */
        private boolean debug;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setPlatformid(String platformid) {
            this.platformid = platformid;
            return this;
        }

        public Builder setAppid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder setDownchannel(String downchannel) {
            this.downchannel = downchannel;
            return this;
        }

        public Builder setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Fields never set stay null and reach the factory and every item as null.
         */
        public IKWTrackClient build() {
            return new TrackClient(this);
        }
    }
}
