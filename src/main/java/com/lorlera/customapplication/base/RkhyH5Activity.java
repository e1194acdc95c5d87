package com.lorlera.customapplication.base;

import android.webkit.WebView;
import android.widget.ImageView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.album.AlbumMediaOptions;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.component.imageloader.ImageLoaderUtil;

/**
 * The app's H5 container (cmd "kwh5"): the base part's H5 page with hooks for the title bar's
 * right-hand icons, which subclasses style (initRightTv) and fill (setImageView).
 */
public class RkhyH5Activity extends KidH5Activity {

    @Override
    protected void initView() {
        super.initView();
        initRightTv();
    }

    /** Sets up the right-hand title buttons; the plain container leaves them as laid out. */
    protected void initRightTv() {
    }

    public ImageView getRightIv0() {
        return findViewById(R.id.iv_h5_share);
    }

    public ImageView getRightIv1() {
        return findViewById(R.id.iv_h5_right_1);
    }

    public ImageView getRightIv2() {
        return findViewById(R.id.iv_h5_right_2);
    }

    /** Shows the icon at url in one of the title bar's image views. */
    public void setImageView(String url, ImageView imageView) {
        ImageLoaderUtil.displayImage(url, imageView);
    }

    /** Request code of the photo picked for a page's openPhoto cmd. */
    protected static final int REQUEST_CODE_CMDPHOTO = 0x1101;

    /** The knowledge page asks to show the knowledge with this id; the plain container ignores it. */
    public void lookKnowledge(String id) {
    }

    /** The knowledge page asks to open the knowledge box; the plain container ignores it. */
    public void openKnowledgeBox() {
    }

    /** The knowledge page hands a link to the app: it goes through the interceptor chain. */
    public String invokeKnowledgeLibrary(String url) {
        RkhyIntercepterHelper.interrupt(this, url);
        return "true";
    }

    /** Tells the page whether the knowledge controls are shown ("true"/"false"). */
    protected void knowledgeCloseNotify(String show) {
        callPage("knowledgeCloseNotify", show);
    }

    /** Tells the page whether the knowledge was studied ("true"/"false"). */
    protected void knowledgeStudtStatus(String studied) {
        callPage("knowledgeStudtStatus", studied);
    }

    private void callPage(String function, String value) {
        WebView webView = getWebview();
        if (webView != null) {
            webView.loadUrl("javascript:" + function + "('" + value + "')");
        }
    }

    /** Lets the user pick one photo (or take one) for the page's link; the result comes back with requestCode. */
    protected void showAvatarPop(int requestCode, String link) {
        AlbumMediaOptions options = new AlbumMediaOptions.Builder()
                .selectMultiPhoto(false)
                .showCamera()
                .setMaxCount(1)
                .build();
        AlbumGalleryActivity.openAlbumActivity(this, options, requestCode);
    }
}
