package com.quarinex.kwmoduleopenness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quarinex.kwmoduleopenness.model.OpenProductDetailZipModel;
import com.quarinex.kwmoduleopenness.model.OpennessProductDetailModel;
import com.quarinex.kwmoduleopenness.viewmodel.OpenProductDetailViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the store's lists and the product detail show their numbers by: sales counts, names
 * of buyers, badge counts, and the share earning of a product without or with a plan.
 */
@RunWith(RobolectricTestRunner.class)
public class OpennessRulesTest {

    @Test
    public void countsAndNamesAreShortened() {
        assertEquals("9999", OpenConstants.INSTANCE.formatSellCount(9999));
        // rounded to thousands in units of ten thousand; a zero tenth is dropped
        assertEquals("1.3w", OpenConstants.INSTANCE.formatSellCount(12500));
        assertEquals("1w", OpenConstants.INSTANCE.formatSellCount(10400));
        assertEquals("A***a", OpenConstants.INSTANCE.shadowName("Anna"));
        assertEquals("A***", OpenConstants.INSTANCE.shadowName("Al"));
        assertNull(OpenConstants.INSTANCE.shadowName(""));
        assertEquals("99+", OpenConstants.INSTANCE.formatNumberText(100));
        assertEquals("0", OpenConstants.INSTANCE.formatNumberText(0));
        assertNull(OpenConstants.INSTANCE.formatNumberText(-1));
    }

    private static OpenProductDetailZipModel detail(String strategy, int shareComm) {
        OpennessProductDetailModel product = new OpennessProductDetailModel();
        product.setCommission_strategy(strategy);
        product.setIs_share_comm(shareComm);
        product.setSharecommission(500);
        product.setSharecommdesc("10%返现");
        product.setShareeffdesc("至月底");
        OpenProductDetailZipModel zip = new OpenProductDetailZipModel();
        zip.setProductDetailModel(product);
        return zip;
    }

    @Test
    public void shareEarningWithoutAndWithAPlan() {
        OpenProductDetailViewModel model = new OpenProductDetailViewModel();
        // no plan: the product's own share commission, its percentage only
        OpenProductDetailZipModel zip = detail(null, 1);
        model.resetShareEarnOrPlusInfo$main(zip);
        assertEquals(500, zip.getProductDetailModel().getShareEarnOrPlusMoney());
        assertEquals("10%", zip.getProductDetailModel().getShareEarnOrPlusDesc());
        assertEquals("至月底", zip.getProductDetailModel().getShareEarnOrPlusDeadLine());
        // no plan and no commission: nothing to earn
        zip = detail("", 0);
        model.resetShareEarnOrPlusInfo$main(zip);
        assertEquals(0, zip.getProductDetailModel().getShareEarnOrPlusMoney());
        assertEquals("", zip.getProductDetailModel().getShareEarnOrPlusDesc());
        // an incentive plan names itself, but shows nothing while it pays nothing
        zip = detail("{\"planId\":\"P9\",\"strategyType\":3,\"planName\":\"开学季\",\"commissionAmount\":300}", 0);
        model.resetShareEarnOrPlusInfo$main(zip);
        assertEquals("激励名称：开学季", zip.getProductDetailModel().getShareEarnOrPlusDesc());
        assertEquals("P9", zip.getProductDetailModel().getSharePlusPlanId());
        zip = detail("{\"planId\":\"P9\",\"strategyType\":3,\"planName\":\"开学季\",\"commissionAmount\":0}", 0);
        model.resetShareEarnOrPlusInfo$main(zip);
        assertEquals("", zip.getProductDetailModel().getShareEarnOrPlusDesc());
    }
}
