package com.quarinex.component.function.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.component.base.RespModel;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.framework.exception.KidConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The app's network layer against the server replacement: Retrofit services carry the cookies of the api
 * client the app registers in KWInternal (the signed-in user's); the api client parses an answer into the
 * callback's type and reports any failure as a network error with code 1.
 */
@RunWith(RobolectricTestRunner.class)
public class KWServiceGeneratorTest {

    private static final String CART_COUNT = "https://cart.shop.example/cart/cartCount.do";

    interface CartService {
        @GET
        Observable<RespModel> count(@Url String url);
    }

    @Test
    public void servicesCarryTheCookiesOfTheAppsClient() {
        // nobody signed in: the server asks for a login
        assertEquals(1024, KWServiceGenerator.createService(CartService.class).count(CART_COUNT).blockingFirst().getCode());
        new AppTestEnv().login();
        assertEquals(0, KWServiceGenerator.createService(CartService.class).count(CART_COUNT).blockingFirst().getCode());
    }

    @Test
    public void apiClientParsesAnswerAndReportsFailureAsNetworkError() {
        IKWApiClient client = KWInternal.getInstance().getClient();
        final AtomicReference<RespModel> parsed = new AtomicReference<>();
        final AtomicReference<KidException> failed = new AtomicReference<>();

        client.get(CART_COUNT, new HashMap<String, String>(), new SimpleCallback<RespModel>() {
            @Override
            public void onSuccess(RespModel data) {
                parsed.set(data);
            }
        });
        client.get("https://cart.shop.example/cart/nosuch.do", null, new SimpleCallback<RespModel>() {
            @Override
            public void onSuccess(RespModel data) {
                parsed.set(null);
            }

            @Override
            public void onFail(KidException e) {
                failed.set(e);
            }
        });
        AppTestEnv.waitFor("both answers", () -> parsed.get() != null && failed.get() != null);

        assertEquals(1024, parsed.get().getCode());
        assertEquals("请登录", parsed.get().getMsg());
        assertEquals(KidConstants.ERR_NET, failed.get().getMessage());
        assertEquals(1, failed.get().getErrorType());
        assertNull(failed.get().getCause());
    }
}
