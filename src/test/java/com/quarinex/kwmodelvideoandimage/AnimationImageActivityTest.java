package com.quarinex.kwmodelvideoandimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quarinex.component.function.router.IKWRouter;
import com.quarinex.kwmodelvideoandimage.activity.AnimationImageActivity;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.router.KWRouter;
import com.quarinex.router.Router;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Job: view product pictures full screen, opened by the "kwimagepreview" route (as the IM opens them). */
@RunWith(RobolectricTestRunner.class)
public class AnimationImageActivityTest {

    @After
    public void tearDown() {
        Router.getInstance().destroy();
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void route_opensTheViewer_atThePictureTapped() {
        // the app sets up the image loader at start
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        IKWRouter router = new KWRouter.Builder().setScheme("rkhy").setApplication(RuntimeEnvironment.getApplication())
                .kwAddCmdValue(new VideoAndImageCmdValue()).build();
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<ProductImageOrVideoModel> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ProductImageOrVideoModel model = new ProductImageOrVideoModel();
            model.setUrl("https://img.example/" + i + ".jpg");
            model.setType(0);
            pictures.add(model);
        }
        // the bundle KWIMAlbum.kwPrePicAndVedio hands to the route
        Bundle bundle = new Bundle();
        bundle.putBoolean("issave", true);
        bundle.putBoolean("needqr", true);
        bundle.putInt("page_from", 2);
        bundle.putInt("index", 1);
        bundle.putString("image", JSON.toJSONString(pictures));

        assertTrue(router.kwOpenRouter(chat, "kwimagepreview", bundle));
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnimationImageActivity.class.getName(), next.getComponent().getClassName());

        AnimationImageActivity viewer = Robolectric.buildActivity(AnimationImageActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = viewer.findViewById(R.id.vp_image);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // without a style the pages are shown as dots, not as "2/3"
        assertEquals(android.view.View.VISIBLE, viewer.findViewById(R.id.dot_layout).getVisibility());
        assertEquals(android.view.View.GONE, viewer.findViewById(R.id.tv_index).getVisibility());
    }
}
