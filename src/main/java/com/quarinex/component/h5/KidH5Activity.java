/*
 * Shows a web page inside a fragment tagged FRAGMENT_TAG, under a title bar with back and close
 * controls and three right-hand slots, each holding a text button and an icon button. The activity
 * is also the fragment's OnWebviewListener: the fragment reports titles, page loads and button
 * settings, and the activity records titles per URL, updates the bar and shows or hides buttons.
 * The helper methods find the fragment by tag and forward a call only when it is a KidH5Fragment.
 * onCreate sets the layout, creates the title map, then finds the views and adds the fragment, so
 * any layout from createContentView must contain all the view ids used in initView. Many listener
 * callbacks are empty or return fixed values.
 */
package com.quarinex.component.h5;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.R;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.util.ImageWithBarBean;
import com.quarinex.component.util.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KidH5Activity extends KidBaseActivity implements View.OnClickListener, KidH5Fragment.OnWebviewListener {

    private TextView mTvTitle, mTvRight0, mTvRight1, mTvRight2;
    private ImageView mIvClose, mIvRight0, mIvRight1, mIvRight2;
    /**
     * Title last shown in the bar; set from onReceivedTitle or from the map in onPageFinished.
     */
    private String mTitle;
    /**
     * Maps the WebView's URL at the moment a title arrived to that title. It is written in
     * onReceivedTitle and read in onPageFinished and getShareTitle.
     */
    private Map<String, String> mTitleMap;

    /**
     * Tag used both when adding the fragment and in every later lookup, so the two must stay
     * identical.
     */
    private final String FRAGMENT_TAG = "h5_fragment_tag";

    /**
     * Extras from data become the intent's extras, and initView later passes them to
     * createInnerFragment as the fragment's arguments; a null bundle starts the page with no
     * extras.
     */
    public static void startActivity(Context context, Bundle data) {
        Intent intent = new Intent(context, KidH5Activity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        // init must run before initView, so mTitleMap already exists when the fragment starts
        // reporting titles.
        init();
        initView();
    }

    /** 留给子类重写 */
    protected int createContentView() {
        return R.layout.activity_h5_page;
    }

    private void init() {
        mTitleMap = new HashMap<>();
    }

    protected void initView() {
        mTvTitle = findViewById(R.id.tv_h5_title);
        mIvClose = findViewById(R.id.iv_h5_cancel);

        mTvRight0 = findViewById(R.id.iv_h5_right_tv);
        mTvRight1 = findViewById(R.id.iv_h5_right_tv_1);
        mTvRight2 = findViewById(R.id.iv_h5_right_tv_2);

        mIvRight0 = findViewById(R.id.iv_h5_share);
        mIvRight1 = findViewById(R.id.iv_h5_right_1);
        mIvRight2 = findViewById(R.id.iv_h5_right_2);

        // Only share, close and back get listeners here; the text buttons and the other two icons
        // get theirs from controlRightAction.
        mIvRight0.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        findViewById(R.id.iv_h5_back).setOnClickListener(this);
        // commitAllowingStateLoss lets the add go through even after state was saved, and
        // addToBackStack puts the fragment on the back stack.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_container,
                        createInnerFragment(getIntent().getExtras()),FRAGMENT_TAG)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
    /** 留给子类重写 */
    protected Fragment createInnerFragment(Bundle data) {
        // Passes this activity as the fragment's listener, which is how all the callbacks below
        // reach it.
        return KidH5Fragment.getInstance(data, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_h5_share) {
            openShare();
        } else if (id == R.id.iv_h5_cancel) {
            finish();
        }else if(id == R.id.iv_h5_back){
            onBackPressed();
        }
    }

    /**
     * Does nothing if the tagged fragment is missing or is not a KidH5Fragment.
     */
    private void openShare() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if(fragment instanceof KidH5Fragment){
            KidH5Fragment kidH5Fragment = (KidH5Fragment) fragment;
            kidH5Fragment.openShare();
        }
    }

    @Override
    public String getShareTitle(String url) {
        // Looks up the title recorded for this URL. If there is none, it takes whichever value the
        // HashMap's iterator yields first, for example map {a: "A"} and url b give "A". An empty
        // map returns null.
        String title = mTitleMap.get(url);
        if (TextUtils.isEmpty(title) && !mTitleMap.isEmpty()) {
            // 当前页没有标题时取第一个已记录的标题
            Collection<String> titles = mTitleMap.values();
            if (!titles.isEmpty()) {
                Iterator<String> iterator = titles.iterator();
                if (iterator.hasNext()) {
                    title = iterator.next();
                }
            }
        }
        return title;
    }

    @Override
    public void onFragmentCreated() {

    }

    @Override
    public boolean loadUrl(WebView webView, String url) {
        return false;
    }


    @Override
    public void onBackPressed() {
        // Back goes to the fragment's own handling when it is a KidH5Fragment; only otherwise does
        // the default back behavior run.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if(fragment instanceof KidH5Fragment){
            KidH5Fragment kidH5Fragment = (KidH5Fragment) fragment;
            kidH5Fragment.onBackPressed();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url) {

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The containsKey check keeps the current title for URLs that never reported one.
        if (mTitleMap.containsKey(url)) {
            mTitle = mTitleMap.get(url);
            setTitleText(mTitle);
        }
        // Close is shown only while the WebView has history to go back through.
        mIvClose.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public boolean blockInvokeWebviewMethod() {
        return false;
    }

    @Override
    public void saveImagesWithQr(List<ImageWithBarBean> imageWithBarBeanList) {

    }

    @Override
    public void saveImageWithBase64(String base64Str) {

    }

    @Override
    public void copyText(String content, String rightText, String errorText) {
        // Empty or null content copies nothing and shows no toast.
        if (!TextUtils.isEmpty(content)) {
            try {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip's label is the copied text itself.
                cmb.setPrimaryClip(ClipData.newPlainText(content, content));
                // 提示文字
                Utils.kwMakeToast(mContext,
                        TextUtils.isEmpty(rightText) ? getString(R.string.text_copy_success) : rightText);
            } catch (Throwable e) {
                // 提示文字
                Utils.kwMakeToast(mContext,
                        TextUtils.isEmpty(errorText) ? getString(R.string.text_copy_fail) : errorText);
            }

        }

    }

    @Override
    public void shareImageReceived(String url) {

    }

    @Override
    public boolean enableLongLisenter() {
        return false;
    }

    private void setTitleText(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }


    @Override
    public void onReceivedTitle(WebView webView, String title) {
        mTitle = title;
        // The key is webView.getUrl() at callback time; HashMap accepts a null key, so a title is
        // recorded even then.
        mTitleMap.put(webView.getUrl(), title);
        setTitleText(mTitle);
    }

    @Override
    public void onLoadComplete(WebView webView) {
        // Share is enabled here, once the fragment reports the page loaded.
        if (mIvRight0 != null) {
            mIvRight0.setEnabled(true);
        }
    }


    @Override
    public void onMessageReceived(String sRecMessage) {

    }


    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return true;
    }


    @Override
    public String getscribekillArrayStr(String callBackArrayJson) {
        return null;
    }

    @Override
    public int getCheckInState() {
        return 0;
    }

    @Override
    public void setCheckInState(int num) {

    }


    @Override
    public boolean ignoreHttps() {
        return false;
    }

    @Override
    public void subscribekill(String jsRequestSetTimeArrayJson,String endTimeStr,String webUrl) {

    }

    @Override
    public void unsubscribekill(String jsRequestCancelTimeArrayJson,String endTimeStr,String webUrl) {

    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

    }

    @Override
    public void onShareSuccess() {

    }

    @Override
    public boolean openShare(String webUrl, String pageUrl, String shareUrl, String title) {
        return false;
    }

    @Override
    public void kwDiskConfigRemote(String config) {

    }

    @Override
    public String kwDiskConfigLocal() {
        return null;
    }

    @Override
    public String kwQueryValueByKey(String key) {
        return null;
    }

    @Override
    public void kwSetKeyAndValue(String key, String value) {

    }

    @Override
    public void chooseCity(String cityCode, String pageUrl) {

    }


    @Override
    public boolean enableRefresh(String url) {
        if (url != null && KWInternal.getInstance() != null && KWInternal.getInstance().getWebviewProvider() != null) {
            List<String> list = KWInternal.getInstance().getWebviewProvider().getDisableRefreshDomains();
            if (list != null) {
                for (String domain : list) {
                    if (url.contains(domain)) {
                        return false;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(url) && url.contains("refresh=no")) {
            return false;
        }
        return true;
    }

    @Override
    public void getgps() {

    }


    /**
     * Forwards a GPS result string to the fragment; does nothing without a KidH5Fragment.
     */
    protected void commitGps(String resultStr) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if(fragment instanceof KidH5Fragment){
            KidH5Fragment kidH5Fragment = (KidH5Fragment) fragment;
            kidH5Fragment.commitGps(resultStr);
        }
    }


    @Override
    public void controlRightAction(Bundle data) {
        // Reads the keys button0 to button2, each a JSON string; slot i pairs mTvRight i with
        // mIvRight i. A missing key gives null, and that slot stays as it was.
        String button0 = data.getString("button0");
        controlRightAction(mTvRight0, mIvRight0, button0);
        String button1 = data.getString("button1");
        controlRightAction(mTvRight1, mIvRight1, button1);
        String button2 = data.getString("button2");
        controlRightAction(mTvRight2, mIvRight2, button2);

    }

    private void controlRightAction(TextView tvBtn, ImageView ivBtn, String button) {
        // The JSON is parsed only when the string is non-empty and at least one of the two views
        // exists.
        if (!TextUtils.isEmpty(button) && (tvBtn != null || ivBtn != null)) {
            try {
                // getString throws when any of the five keys is missing, so all five must be
                // present, even if empty. The catch then leaves the slot unchanged. Example:
                // {"title":"Help","titleColor":"#FF0000","icon":"","link":"","method":"javascript:f()"}
                // shows a red "Help" text button.
                JSONObject jsonObject = new JSONObject(button);
                String title = jsonObject.getString("title");
                String titleColor = jsonObject.getString("titleColor");
                String icon = jsonObject.getString("icon");
                String link = jsonObject.getString("link");
                String method = jsonObject.getString("method");

                // The shared listener prefers link over method; if both are empty, a click does
                // nothing.
                View.OnClickListener onClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(link)) {
                            // Hands the link to the global interceptor together with a fallback.
                            // When that fallback is called, it opens the URL through the router's
                            // "kwh5" route in a new EnterH5Model bundle and reports the URL as
                            // handled.
                            KWInternal.getInstance().getInterceptor().intercept(KidH5Activity.this, link, null,
                                    new IUrlInterceptor() {
                                        @Override
                                        public boolean intercept(IUrlInterceptor.IContextProvider iContextProvider,
                                                                 String url, String webViewUrl,
                                                                 IUrlInterceptor interceptor) {
                                            EnterH5Model model = new EnterH5Model();
                                            model.setUrl(url);
                                            KWInternal.getInstance().getRouter().kwOpenRouter(iContextProvider.provideContext(), "kwh5",
                                                    model.toBundle());
                                            return true;
                                        }
                                    });
                        } else if (!TextUtils.isEmpty(method)) {
                            // method is loaded as a URL into the current WebView, so a javascript:
                            // string runs script in the page.
                            getWebview().loadUrl(method);
                        }
                    }
                };

                // title takes priority over icon. The chosen view is shown with the listener, and
                // its partner is hidden and loses its listener. If both are empty, neither view
                // changes.
                if (!TextUtils.isEmpty(title)) {
                    tvBtn.setText(title);
                    if (!TextUtils.isEmpty(titleColor)) {
                        // Color.parseColor expects forms like "#RRGGBB" or "#AARRGGBB". Any other
                        // value throws IllegalArgumentException; the button then keeps its color.
                        try {
                            tvBtn.setTextColor(Color.parseColor(titleColor));
                        } catch (IllegalArgumentException e) {
                        }
                    }
                    tvBtn.setOnClickListener(onClickListener);
                    tvBtn.setVisibility(View.VISIBLE);
                    ivBtn.setOnClickListener(null);
                    ivBtn.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(icon)) {
                    ImageLoaderUtil.displayImage(icon, ivBtn);
                    ivBtn.setOnClickListener(onClickListener);
                    ivBtn.setVisibility(View.VISIBLE);
                    tvBtn.setOnClickListener(null);
                    tvBtn.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void lookKnowledge(String id) {
    }

    @Override
    public void openKnowledgeBox() {
    }

    @Override
    public void controlLeftAction(Bundle data) {
        // Only the exact string "1" under the key "visiable" shows close; a missing key or any
        // other value hides it.
        boolean visable = TextUtils.equals("1", data.getString("visiable"));
        if (mIvClose != null) {
            mIvClose.setVisibility(visable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Forwards a refresh to the fragment; has no effect when the tagged fragment is not a
     * KidH5Fragment.
     */
    protected void onRefresh() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if(fragment instanceof KidH5Fragment){
            KidH5Fragment kidH5Fragment = (KidH5Fragment) fragment;
            kidH5Fragment.onRefresh();
        }
    }

    /**
     * Returns null when the tagged fragment is absent or not a KidH5Fragment.
     */
    public String getCurrentUrl(){
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if(fragment instanceof KidH5Fragment){
            KidH5Fragment kidH5Fragment = (KidH5Fragment) fragment;
            return kidH5Fragment.getCurrentUrl();
        }
        return null;
    }
    protected void disableRefresh(){
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if(fragment instanceof KidH5Fragment){
            KidH5Fragment kidH5Fragment = (KidH5Fragment) fragment;
            kidH5Fragment.disableRefresh();
        }
    }
    /**
     * Hook that receives the requested share visibility for a URL; by default it returns it
     * unchanged.
     */
    @Override
    public boolean enableShareModify(String url, boolean visiable) {
        return visiable;
    }

    @Override
    public void enableShare(String url, boolean visiable) {
        if (mIvRight0 != null) {
            visiable = enableShareModify(url, visiable);
            // Hiding share also removes its click listener, and showing it restores this activity
            // as the listener.
            mIvRight0.setOnClickListener(visiable ? this : null);
            mIvRight0.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Convenience overload that passes an empty URL to enableShareModify.
     */
    public void enableShare(boolean visiable) {
        enableShare("",visiable);
    }

    /**
     * May return null. controlRightAction's method branch uses this result when a button is
     * clicked.
     */
    public WebView getWebview() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if(fragment instanceof KidH5Fragment){
            KidH5Fragment kidH5Fragment = (KidH5Fragment) fragment;
            return kidH5Fragment.getWebview();
        }
        return null;
    }

    /**
     * Asks the fragment to send its message; does nothing without a KidH5Fragment.
     */
    protected void kidSendMessage(){
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if(fragment instanceof KidH5Fragment){
            KidH5Fragment kidH5Fragment = (KidH5Fragment) fragment;
            kidH5Fragment.sendMessage();
        }
    }

    /**
     * Exposes only the first right-hand text button, the one in slot button0.
     */
    public TextView getRightTv(){
        return mTvRight0;
    }
}
