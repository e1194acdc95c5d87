/*
 * Adds goods to the cart and reads the cart's count through the cart server, keeping the latest
 * count in one static field that every cart footer shares. Both requests go through ApiService; an
 * answer whose code is "0" gives data.count, which setCount stores and pushes to each registered
 * footer. add2ShopCart also reports loading and idle to the caller and ends in its success or
 * error callback. Footers register when their view is created and leave when it is destroyed, so
 * updates reach only footers with a live view.
 */
package com.lorlera.customapplication.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.lorlera.customapplication.R;
import com.quarinex.component.function.cart.IKwModuleCart;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.internal.ApiService;
import com.quarinex.component.internal.KWInternal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The shopping cart as the app offers it to the other parts (search's add-to-cart and its mini
 * cart): goods are added through the cart server, which answers the cart's count; the count is
 * kept here and shown by the footer that bindFooterFragment puts in place (a tap opens the cart,
 * cmd kwcart).
 */
public class AppModuleCart implements IKwModuleCart {

    static final String ADD_URL = "https://cart.shop.example/cart/addCart.do";
    static final String COUNT_URL = "https://cart.shop.example/cart/cartCount.do";
    /** The state callback's values: a request is running (1) or done (0). */
    static final int STATE_LOADING = 1;
    static final int STATE_IDLE = 0;

    /**
     * Static and volatile: one count serves every instance and footer, and a value written in a
     * request callback is visible to a footer reading it on another thread.
     */
    private static volatile int count;
    /**
     * A copy-on-write list lets setCount iterate over a snapshot while footers add or remove
     * themselves, without a concurrent-modification failure.
     */
    private static final CopyOnWriteArrayList<CartFooterFragment> footers = new CopyOnWriteArrayList<>();
    private final ApiService api = new ApiService();

    public static int getCount() {
        return count;
    }

    /**
     * Stores the count, then asks each footer to show it; show posts to the view, so this may be
     * called off the main thread.
     */
    private static void setCount(int newCount) {
        count = newCount;
        for (CartFooterFragment footer : footers) {
            footer.show(newCount);
        }
    }

    @Override
    public void bindFooterFragment(FragmentManager fragmentManager, int id, String pageId) {
        // Each call puts a new footer into the container id, replacing whatever fragment was
        // there; commitAllowingStateLoss lets this run after the host saved its state, though then
        // the change may not be restored.
        CartFooterFragment footer = new CartFooterFragment();
        Bundle args = new Bundle();
        args.putString("pageId", pageId);
        footer.setArguments(args);
        fragmentManager.beginTransaction().replace(id, footer).commitAllowingStateLoss();
    }

    @Override
    public void add2ShopCart(FragmentActivity activity, View clickView, String skuId, String entityId, String regionId,
                             final Function0<Unit> successCallback, final Function1<? super String, Unit> errorCallback,
                             final Function1<? super Integer, Unit> stateCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("skuId", skuId);
        params.put("entityId", entityId);
        params.put("regionId", regionId);
        // Each call adds a single unit of the sku.
        params.put("num", "1");
        api.post(ADD_URL, params, new IKWApiClient.Callback<String>() {
            @Override
            public void onStart() {
                // Every callback is optional, so each is null-checked; loading is reported as 1
                // when the request starts.
                if (stateCallback != null) {
                    stateCallback.invoke(STATE_LOADING);
                }
            }

            @Override
            public void onSuccess(String answer) {
                // Idle is reported first, so the caller's loading state ends whether or not the
                // answer counts as a success.
                if (stateCallback != null) {
                    stateCallback.invoke(STATE_IDLE);
                }
                JSONObject json = JSONObject.parseObject(answer);
                // Success needs code "0": an answer of {"code":"0","data":{"count":3}} sets the
                // count to 3 on every footer and then calls successCallback, while any other code
                // hands msg to errorCallback, and a null parse result hands it an empty string.
                if (json != null && "0".equals(json.getString("code"))) {
                    setCount(json.getJSONObject("data").getIntValue("count"));
                    if (successCallback != null) {
                        successCallback.invoke();
                    }
                } else if (errorCallback != null) {
                    errorCallback.invoke(json == null ? "" : json.getString("msg"));
                }
            }

            @Override
            public void onFail(KidException e) {
                if (stateCallback != null) {
                    stateCallback.invoke(STATE_IDLE);
                }
                if (errorCallback != null) {
                    errorCallback.invoke(e == null ? "" : e.getMessage());
                }
            }
        });
    }

    @Override
    public void initShopCart(FragmentActivity activity, String entityId) {
        Map<String, String> params = new HashMap<>();
        params.put("entityId", entityId);
        // Only reads the count: a matching answer updates the footers, and a failed or non-zero
        // answer leaves the last count in place.
        api.get(COUNT_URL, params, new IKWApiClient.Callback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String answer) {
                JSONObject json = JSONObject.parseObject(answer);
                if (json != null && "0".equals(json.getString("code"))) {
                    setCount(json.getJSONObject("data").getIntValue("count"));
                }
            }

            @Override
            public void onFail(KidException e) {
            }
        });
    }

    /** The cart's footer: the count of goods in the cart; a tap opens the cart. */
    public static class CartFooterFragment extends Fragment {
        private TextView countView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The footer is a single text view built in code; a tap on it opens the cart through
            // the router.
            countView = new TextView(inflater.getContext());
            countView.setId(R.id.app_cart_footer_count);
            countView.setGravity(Gravity.CENTER);
            countView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KWInternal.getInstance().getRouter().kwOpenRouter(v.getContext(), "kwcart", new Bundle());
                }
            });
            // The current count is shown before registering, so a new footer has a number right
            // away instead of waiting for the next request.
            show(count);
            footers.add(this);
            return countView;
        }

        @Override
        public void onDestroyView() {
            // Unregistering before the view goes keeps setCount from posting to a destroyed view.
            footers.remove(this);
            super.onDestroyView();
        }

        void show(final int n) {
            // countView is read once into a local so the posted runnable keeps that same view;
            // before onCreateView it is null and nothing is shown. Posting runs setText on the
            // view's UI thread, whatever thread setCount ran on.
            final TextView view = countView;
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setText(view.getContext().getString(R.string.app_cart_count, n));
                    }
                });
            }
        }
    }
}
