/*
 * Robolectric test of the WeChat callback screen WXEntryActivityTemp. A ShareDialog is created
 * first with a listener that counts successes and failures, and given a link. The callback screen
 * is then opened by the component name WeChat answers at, after checking that the manifest maps
 * that name to WXEntryActivityTemp as its target. Responses go straight into onResp as hand-made
 * BaseResp objects carrying only an error code.
 */
package com.lorlera.customapplication.wxapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lorlera.outcomm.plugin.share.ShareDialog;
import com.lorlera.outcomm.plugin.share.ShareListener;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The WeChat callback: the result of a share that the share dialog started reaches the dialog's listener once (a
 * repeated result is dropped), a denial tells the failure, and the screen closes with the result's message.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTempTest {

    @Test
    public void theShareResultReachesTheDialogsListenerOnce() throws Exception {
        // Counters read after each onResp call; atomics let the anonymous listener change them
        // from inside its methods.
        AtomicInteger succeeded = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        ShareDialog dialog = ShareDialog.getInstance("title", "content", "https://m.example/p", "", null);
        dialog.setShareListener(new ShareListener() {
            @Override
            public void onShareSuccess() {
                succeeded.incrementAndGet();
            }

            @Override
            public void onShareFail() {
                failed.incrementAndGet();
            }
        });
        // Setting the link marks a share in progress; after the denial below it is expected back
        // as an empty string.
        dialog.setmLink("https://m.example/p");
        // WeChat answers at <package>.wxapi.WXEntryActivity: the name opens the callback
        Context app = RuntimeEnvironment.getApplication();
        ComponentName answer = new ComponentName(app, app.getPackageName() + ".wxapi.WXEntryActivity");
        assertEquals(WXEntryActivityTemp.class.getName(), app.getPackageManager().getActivityInfo(answer, 0).targetActivity);
        // The screen is started through the alias component, not its own class name.
        WXEntryActivityTemp entry = Robolectric.buildActivity(WXEntryActivityTemp.class, new Intent().setComponent(answer)).setup().get();

        entry.onResp(resp(BaseResp.ErrCode.ERR_OK));
        assertEquals(1, succeeded.get());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // A second OK for the same share must not reach the listener, so the success count stays
        // at one.
        entry.onResp(resp(BaseResp.ErrCode.ERR_OK));
        assertEquals(1, succeeded.get());

        // The link is set again so the denial belongs to a new share.
        dialog.setmLink("https://m.example/p");
        entry.onResp(resp(BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals(1, failed.get());
        assertEquals("", dialog.getmLink());
    }

    private static BaseResp resp(int code) {
        // An empty anonymous subclass with only errCode set; no transaction or other fields are
        // filled in.
        BaseResp resp = new BaseResp() {
        };
        resp.errCode = code;
        return resp;
    }
}
