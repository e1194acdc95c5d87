/*
 * Robolectric tests of the code-scan command, driven by hand from a page link through every
 * screen. scanByHand passes the link to RkhyIntercepterHelper and then builds each screen from the
 * intent the previous one started: CodeScanActivity, CaptureActivity, then BarInputActivity, where
 * the code is typed. The results are then fed back up the chain, and the helper returns the screen
 * that the scan opened after that. One test expects a bare code to return to the page link in
 * RkhyH5Activity. The other expects a product link to open the product's detail screen.
 */
package com.lorlera.customapplication.plugin;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.RkhyH5Activity;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.plugin.toolbox.codescan.CodeScanActivity;
import com.lorlera.customapplication.ui.customlisttogether.activity.SMGProductDetailActivity;
import com.lorlera.outcomm.zxing.activity.BarInputActivity;
import com.lorlera.outcomm.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning a code (cmd codeScan): the page's scan opens CodeScanActivity, whose camera screen
 * takes a typed code as if scanned; a bare code goes back to the page (scanResult) in the H5
 * container, where the page shows the goods or adds them to the cart; a scanned link opens its
 * own screen (a product's detail).
 */
@RunWith(RobolectricTestRunner.class)
public class CodeScanTest {
    private AppTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** Opens the scan from the page's link, types the code at the camera screen; returns the screen then opened. */
    private static Intent scanByHand(String pageLink, String code) {
        // Walks the path by hand: the interceptor starts the scan screen, which starts the camera
        // screen for a result, whose input button starts the typing screen for a result.
        Activity host = AppTestEnv.host();
        RkhyIntercepterHelper.interrupt(host, pageLink);
        Intent scanIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(CodeScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        CodeScanActivity scan = Robolectric.buildActivity(CodeScanActivity.class, scanIntent).setup().get();
        ShadowActivity.IntentForResult toCapture = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), toCapture.intent.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toCapture.intent).setup().get();
        capture.findViewById(R.id.capture_input_code).performClick();
        ShadowActivity.IntentForResult toInput = shadowOf(capture).getNextStartedActivityForResult();
        BarInputActivity input = Robolectric.buildActivity(BarInputActivity.class, toInput.intent).setup().get();
        ((EditText) input.findViewById(R.id.edt_inputCode)).setText(code);
        input.findViewById(R.id.confirm_tv).performClick();
        // Robolectric does not pass results between activities built separately, so receiveResult
        // hands each one back by hand, from the typing screen to the camera screen and then from
        // the camera screen to the scan screen.
        shadowOf(capture).receiveResult(toInput.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        shadowOf(scan).receiveResult(toCapture.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

        Intent opened;
        // The scan screen may have started the camera screen again before opening the result, so
        // those starts are skipped. The loop returns the first other start, or null if there is
        // none.
        do {
            opened = shadowOf(scan).getNextStartedActivity();
        } while (opened != null && opened.getComponent() != null
                && opened.getComponent().getClassName().equals(CaptureActivity.class.getName()));
        return opened;
    }

    @Test
    public void aTypedCodeGoesBackToThePageAsScanned() {
        // The link is rewritten: cmd=codeScan becomes cmddimiss=none, storeCode 8001 is kept, and
        // the code is added as scanResult. The new link is passed to RkhyH5Activity under
        // key_web_url.
        Intent page = scanByHand("https://w.shop.example/cart.html?cmd=codeScan&storeCode=8001", "6901234567890");
        assertEquals(RkhyH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://w.shop.example/cart.html?cmddimiss=none&storeCode=8001&scanResult=6901234567890",
                page.getStringExtra("key_web_url"));
    }

    @Test
    public void aScannedProductLinkOpensTheProduct() {
        // A typed code that is itself a link with cmd=scanProductDetail runs that command instead
        // of going back to the page, and its skuid 50001 arrives as an extra.
        Intent product = scanByHand("https://w.shop.example/cart.html?cmd=codeScan",
                "https://w.shop.example/p.html?cmd=scanProductDetail&skuid=50001");
        assertEquals(SMGProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("50001", product.getStringExtra("skuid"));
    }
}
