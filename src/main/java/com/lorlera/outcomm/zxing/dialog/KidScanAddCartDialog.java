/*
 * Shows a product-scan dialog with the product's picture, title, price, promotion tags and a
 * low-stock notice, and lets the user pick a quantity and ask to add it to the cart. The quantity
 * appears in two views kept in sync. One is a read-only number that opens a SingleWheelDialog
 * list. The other is an edit field, reached from the list's last entry when the purchase cap is
 * above 20. The model and delegate are set on fields by getInstance, while the SKU id and price
 * label go through the argument Bundle, so after system recreation only the Bundle values remain.
 * The add click validates the quantity and passes an AddCartCoreParam to the delegate;
 * showAnimalForScanAddCart plays a shrink-and-drop animation and then dismisses.
 */
package com.lorlera.outcomm.zxing.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorlera.outcomm.R;
import com.lorlera.outcomm.util.DisplayUtil;
import com.lorlera.outcomm.zxing.model.AddCartCoreParam;
import com.lorlera.outcomm.zxing.model.ScanProductDetailModel;
import com.lorlera.outcomm.zxing.utils.DeviceUtil;
import com.quarinex.component.util.StringUtils;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;

import java.util.ArrayList;
import java.util.List;

public class KidScanAddCartDialog extends KidDialogFragment implements View.OnClickListener, TextWatcher, SingleWheelDialog.OnSingleWheelListener {

    /**
     * Default quantity shown on open, and the value restored when the user confirms 0.
     */
    private static final String MIN_BUY_NUM = "1";
    /**
     * The wheel lists at most 1..20; when the cap is higher, one enter_max_num entry replaces
     * every number above 20.
     */
    private static final int MAX_SHOW_NUM = 20;

    private KidScanAddCartDialogDelegate kidScanAddCartDialogDelegate;
    private Handler mHandler;
    private ImageView productIv;
    private RelativeLayout lineRL;
    private RelativeLayout dialogRL;
    private AnimationSet animationSet;
    private TextView tvAddCart;
    private TextView stockTv;
    private TextView productTitleTv;
    private TextView priceTv;
    private TextView priceNameTv;
    private String mSkuId;
    private TextView promotionTv1, promotionTv2, promotionTv3, promotionTv4;

    private LinearLayout noeditLL, editLL;
    private TextView noEditnumTv;
    private EditText editnumTv;
    private TextView editCompleteTv;
    private List<SingleWheelDialog.SingleWheelModle> mSingleWheelModleList;
    private ScanProductDetailModel mScanProductDetailModel;
    private String mPriceName;


    /**
     * Model and delegate live only on fields, so a recreated instance has them null. The skuid
     * must later parse as a long when add-to-cart is clicked.
     */
    public static KidScanAddCartDialog getInstance(String skuid,String priceName, ScanProductDetailModel detailModel, KidScanAddCartDialogDelegate kidScanAddCartDialogDelegate) {
        KidScanAddCartDialog scanAddCartDialog = new KidScanAddCartDialog();
        scanAddCartDialog.kidScanAddCartDialogDelegate = kidScanAddCartDialogDelegate;
        scanAddCartDialog.mScanProductDetailModel = detailModel;
        Bundle args = new Bundle();
        args.putString("skuid", skuid);
        args.putString("priceName", priceName);
        scanAddCartDialog.setArguments(args);
        return scanAddCartDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.kid_scan_add_cart_dialog, container, false);
        // Minimum width is four fifths of the screen width: for example, 1080 px gives 864 px.
        rootView.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data is rendered here, after initView has bound every view in onViewCreated, so the
        // render methods can use the fields directly.
        initData();
    }

    private void initView(View rootView) {
        productTitleTv = rootView.findViewById(R.id.productTitleTv);
        productIv = rootView.findViewById(R.id.productIv);
        priceTv = rootView.findViewById(R.id.priceTv);
        stockTv = rootView.findViewById(R.id.stockTv);
        tvAddCart = rootView.findViewById(R.id.addCartTv);
        priceNameTv = rootView.findViewById(R.id.priceNameTv);
        //促销标签
        promotionTv1 = rootView.findViewById(R.id.promotionTv1);
        promotionTv2 = rootView.findViewById(R.id.promotionTv2);
        promotionTv3 = rootView.findViewById(R.id.promotionTv3);
        promotionTv4 = rootView.findViewById(R.id.promotionTv4);

        noEditnumTv = rootView.findViewById(R.id.noEditnumTv);
        editnumTv = rootView.findViewById(R.id.editnumTv);
        editCompleteTv = rootView.findViewById(R.id.editCompleteTv);
        lineRL = rootView.findViewById(R.id.lineRL);

        noeditLL = rootView.findViewById(R.id.noeditLL);
        editLL = rootView.findViewById(R.id.editLL);
        dialogRL = rootView.findViewById(R.id.dialogRL);
        ImageView line = rootView.findViewById(R.id.leftButtonIconIv);
        // The left button's icon is hidden, and its text closes the dialog through onClick.
        line.setVisibility(View.GONE);
        View leftText = rootView.findViewById(R.id.tvLeftButton);
        leftText.setOnClickListener(this);

        noeditLL.setOnClickListener(this);
        tvAddCart.setOnClickListener(this);
        editCompleteTv.setOnClickListener(this);
        editnumTv.addTextChangedListener(this);
    }


    /**
     * Relies on getInstance having set the arguments. When the model is null, nothing is rendered
     * and the views keep their layout defaults.
     */
    private void initData() {
        Bundle bundle = getArguments();
        this.mSkuId = bundle.getString("skuid");
        this.mPriceName = bundle.getString("priceName");

        if (mScanProductDetailModel != null) {
            noEditnumTv.setText(MIN_BUY_NUM);
            GlideLoader.INSTANCE.displayAsBitmap(getActivity(), mScanProductDetailModel.getPic_url(), productIv, 100, 100);

            productTitleTv.setText(mScanProductDetailModel.getSkutitle());
            renderPriceInfo();
            renderPromotionInfo();
            renderStock();
        }
    }

    /**
     * 价格
     */
    private void renderPriceInfo() {
        // The price is the promotion multiprice when promotion info exists, else getPriceResult.
        // StringUtils.getUnitYuan converts it and the price_no_space string formats it. A label
        // equal to rk_black_gold_price gets one colour, and any other non-empty label gets the
        // other.
        int price;
        ScanProductDetailModel.PmInfoObj pminfo = mScanProductDetailModel.getPminfo();

        if (pminfo != null) {
            price = pminfo.getMultiprice();
        } else {
            price = mScanProductDetailModel.getPriceResult();
        }
        if (!TextUtils.isEmpty(mPriceName)){
            if(TextUtils.equals(getString(R.string.rk_black_gold_price), mPriceName)){
                priceNameTv.setTextColor(getContext().getResources().getColor(R.color.rkBB9961));
            }else {
                priceNameTv.setTextColor(getContext().getResources().getColor(R.color.rkFF397E));
            }
            priceNameTv.setText(mPriceName);
            priceNameTv.setVisibility(View.VISIBLE);
        } else {
            priceNameTv.setVisibility(View.GONE);
        }
        priceTv.setText(getActivity().getString(R.string.price_no_space, StringUtils.getUnitYuan(price)));
    }

    /**
     * Built once and cached, so later wheel opens reuse the same list. Its length comes from
     * min(buy_max, stock_num). For example, buy_max 50 and stock 30 give "1".."20" plus the enter
     * entry, 21 items in all. Buy_max 5 and stock 8 give "1".."5". A max of 0 or less leaves the
     * list empty.
     */
    private void generateNumSelList() {
        if (mSingleWheelModleList == null) {

            mSingleWheelModleList = new ArrayList<>();
            int max = Math.min(mScanProductDetailModel.getBuy_max(), mScanProductDetailModel.getStock_num());

            for (int i = 1; i < max + 1; i++) {
                if (i <= MAX_SHOW_NUM) {
                    mSingleWheelModleList.add(new SingleWheelDialog.SingleWheelModle(i + ""));
                } else {
                    mSingleWheelModleList.add(new SingleWheelDialog.SingleWheelModle(getString(R.string.enter_max_num)));
                    break;
                }

            }
        }
    }

    /**
     * All four tags are hidden first. Null items and empty or repeated descriptions are skipped,
     * and the rest fill the tags in order; any beyond the fourth have no view. For example,
     * descriptions A, A, "", B show tags A and B.
     */
    private void renderPromotionInfo() {

        promotionTv1.setVisibility(View.GONE);
        promotionTv2.setVisibility(View.GONE);
        promotionTv3.setVisibility(View.GONE);
        promotionTv4.setVisibility(View.GONE);

        ScanProductDetailModel.PmInfoObj pmInfoObj = mScanProductDetailModel.getPminfo();
        if (pmInfoObj == null)
            return;

        List<ScanProductDetailModel.PromotionObj> promotionObjs = pmInfoObj.getPromotion_list();
        if (promotionObjs == null) {
            return;
        }
        List<String> hasDesc = new ArrayList<>();
        int index = 0;
        for (ScanProductDetailModel.PromotionObj itm : promotionObjs) {
            if (itm == null) {
                continue;
            }
            String txtRes = itm.getPm_ruletypedesc();

            if (!TextUtils.isEmpty(txtRes) && !hasDesc.contains(txtRes)) {
                hasDesc.add(txtRes);
            } else {
                continue;
            }

            if (index == 0) {
                promotionTv1.setVisibility(View.VISIBLE);
                promotionTv1.setText(txtRes);
            } else if (index == 1) {
                promotionTv2.setVisibility(View.VISIBLE);
                promotionTv2.setText(txtRes);
            } else if (index == 2) {
                promotionTv3.setVisibility(View.VISIBLE);
                promotionTv3.setText(txtRes);
            } else if (index == 3) {
                promotionTv4.setVisibility(View.VISIBLE);
                promotionTv4.setText(txtRes);
            }
            index++;
        }
    }

    /**
     * 库存
     */
    private void renderStock() {
        // The stock notice shows only when stock is 10 or less and the supplier-deliver flag is
        // not 1.
        if (mScanProductDetailModel.getStock_num() <= 10 && mScanProductDetailModel.getIs_supplier_deliver() != 1) {
            //库存小于等于10的展示;
            stockTv.setVisibility(View.VISIBLE);

            stockTv.setText(String.format(getString(R.string.stock_info)
                    , String.valueOf(mScanProductDetailModel.getStock_num())));

        } else {
            stockTv.setVisibility(View.GONE);
        }

        // Zero or negative stock disables both the add button and the quantity selector, so
        // neither the wheel nor add-to-cart can be reached.
        if (mScanProductDetailModel.getStock_num() <= 0) {
            tvAddCart.setEnabled(false);
            tvAddCart.setText(R.string.no_sell);
            tvAddCart.setTextColor(ContextCompat.getColor(getContext(), R.color._979797));
            noeditLL.setEnabled(false);
        } else {
            tvAddCart.setEnabled(true);
            tvAddCart.setText(R.string.add_to_cart);
            tvAddCart.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color_red));
            noeditLL.setEnabled(true);
        }
    }


    /**
     * Public entry point. The set is built on the first call and reused, so its distances use the
     * lineRL position and screen size from that first call. Any error is only logged, which leaves
     * the dialog open.
     */
    public void showAnimalForScanAddCart(String strMsg) {
        try {
            if (animationSet == null) {
                float startHeight = lineRL.getY();
                int productHalfWidth = DisplayUtil.dip2px(getContext(), 50);
                float cartwidth = DisplayUtil.dip2px(getContext(), 30);
                // The drop distance is the screen height minus 50 dp minus lineRL's y. The
                // sideways shift is 30 dp to the left.
                float cartHeight = DeviceUtil.getScreenHeight(getActivity()) - productHalfWidth - startHeight;
                Animation translateAnimation = new TranslateAnimation(0, -cartwidth, 0, cartHeight);
                translateAnimation.setStartOffset(0);
                translateAnimation.setDuration(1000);

                // Shrinks to 5% around an absolute pivot: x is half the screen width minus a tenth
                // of it (1080 gives 540 - 108 = 432), and y is lineRL's y.
                Animation scaleAnimation = new ScaleAnimation(1f, 0.05f, 1f, 0.05f, DeviceUtil.getScreenWidth(getActivity()) / 2 - DeviceUtil.getScreenWidth(getActivity()) / 10, startHeight);
                scaleAnimation.setStartOffset(0);
                scaleAnimation.setDuration(1000);

                animationSet = new AnimationSet(false);
                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(translateAnimation);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The add button's listener is removed while the animation runs, so
                        // repeated taps cannot send more add requests.
                        tvAddCart.setOnClickListener(null);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Once the animation ends, the listener is restored, the content is hidden
                        // so it does not snap back, and the dialog is dismissed.
                        tvAddCart.setOnClickListener(KidScanAddCartDialog.this);
                        dialogRL.setVisibility(View.GONE);
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            dialogRL.startAnimation(animationSet);
        } catch (Throwable throwable) {
            Log.e("addCartDialog", throwable.toString());
        }
    }

    /**
     * Finds where the shown quantity sits in the wheel list, so the wheel opens on it. It returns
     * 0 when there is no match; for example, a typed 35 is not in "1".."20", so the wheel starts
     * at "1".
     */
    private int getCurrentNumIndex() {
        String curNum = noEditnumTv.getText().toString();
        if (mSingleWheelModleList != null) {
            int index = 0;
            for (SingleWheelDialog.SingleWheelModle modle : mSingleWheelModleList) {
                if (modle != null && TextUtils.equals(modle.getShowText(), curNum)) {
                    return index;
                }
                index++;
            }
        }
        return 0;

    }


    /**
     * 完成
     * -1 表示还是修改状态
     */
    private int completeClick() {
        // In edit mode, an empty or non-digit entry shows a toast and returns -1. An entry of 0
        // resets to 1, shows a toast and returns -1 while staying in edit mode. Any other number
        // hides the keyboard, syncs and leaves edit mode.
        if (editLL.getVisibility() == View.VISIBLE) {
            Editable editable = editnumTv.getText();
            if (editable != null && !TextUtils.isEmpty(editable.toString().trim()) && TextUtils.isDigitsOnly(editable.toString().trim())) {
                int curNum = Integer.parseInt(editable.toString().trim());
                if (curNum == 0) {
                    syncNum(MIN_BUY_NUM);
                    KWInternal.getInstance().getToast().kwMakeToast(getContext(), getString(R.string.tip_on_buynum_empty));
                    return -1;
                }
                DeviceUtil.hideSoftKeyboard(getActivity(), editCompleteTv);
                syncNum(editnumTv.getText().toString());
                toggleEdit(false);
                return curNum;
            } else {
                KWInternal.getInstance().getToast().kwMakeToast(getContext(), getString(R.string.tip_on_buynum_empty_input));
                return -1;
            }
        }
        // Outside edit mode the shown number is parsed. Only MIN_BUY_NUM and syncNum write to that
        // view.
        return Integer.parseInt(noEditnumTv.getText().toString().trim());
    }

    /**
     * Entering edit mode copies the shown number into the field and puts the caret at the end. The
     * keyboard is posted 200 ms later on the Handler created in onCreate.
     */
    private void toggleEdit(boolean isEdit) {
        if (isEdit) {
            noeditLL.setVisibility(View.GONE);
            editLL.setVisibility(View.VISIBLE);
            editnumTv.setText(noEditnumTv.getText());
            editnumTv.requestFocus();
            editnumTv.setSelection(editnumTv.getText().length());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceUtil.showSoftKeyboard(getActivity(), editnumTv);
                }
            }, 200);

        } else {
            noeditLL.setVisibility(View.VISIBLE);
            editLL.setVisibility(View.GONE);
        }
    }

    /**
     * Input that is empty or not all digits is ignored. Parsing drops leading zeros and the result
     * is capped at buy_max: with buy_max 10, "007" becomes "7" and "15" becomes "10". Setting the
     * edit field also runs afterTextChanged.
     */
    private void syncNum(String num) {
        if (!TextUtils.isEmpty(num) && TextUtils.isDigitsOnly(num)) {
            int curNum = Integer.parseInt(num);

            if (curNum > mScanProductDetailModel.getBuy_max()) {
                num = mScanProductDetailModel.getBuy_max() + "";
            } else {
                num = curNum + "";
            }
            //左右同步
            noEditnumTv.setText(num);
            editnumTv.setText(num);
            editnumTv.setSelection(num.length());
        }
    }

    @Override
    public void onWheelSelected(SingleWheelDialog.SingleWheelModle dataBean) {
        if (dataBean != null) {
            if (getString(R.string.enter_max_num).equals(dataBean.getShowText())) {
                toggleEdit(true);
            } else {
                syncNum(dataBean.getShowText());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The delegate is told of each dismissal, whether from closing, adding or the animation.
        if (kidScanAddCartDialogDelegate != null) {
            kidScanAddCartDialogDelegate.onDismissKidScanAddCartDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.noeditLL) {
            // The model is not restored either when the system recreates the dialog.
            if (mScanProductDetailModel == null) {
                dismissAllowingStateLoss();
                return;
            }
            generateNumSelList();
            SingleWheelDialog.getInstance(getCurrentNumIndex(), mSingleWheelModleList,
                    this).show(getFragmentManager(),
                    null);

        } else if (id == R.id.addCartTv) {
            // The delegate is not restored when the system recreates the dialog.
            if (kidScanAddCartDialogDelegate == null) {
                dismissAllowingStateLoss();
                return;
            }
            // Only a positive quantity is sent. A result of -1 means the typed input was rejected
            // and the dialog stays in edit mode.
            int curNum = completeClick();
            if (curNum > 0) {
                kidScanAddCartDialogDelegate.onAddCartClick(new AddCartCoreParam(Long.parseLong(mSkuId), curNum, 1));
            }

        } else if (id == R.id.editCompleteTv) {
            completeClick();

        } else if (id == R.id.tvLeftButton) {
            dismissAllowingStateLoss();

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs on every change to the edit field, including the setText calls in syncNum and
     * toggleEdit. Above buy_max, it shows a toast and rewrites the field to buy_max. That rewrite
     * runs this method again, but the value then equals the cap, so it stops. Above stock, it only
     * shows a toast and keeps the value. For example, with buy_max 5 and stock 3, typing 4 shows
     * the stock toast and keeps 4, while typing 9 shows the cap toast and sets 5.
     */
    @Override
    public void afterTextChanged(Editable s) {
        /**
         * 大于最大限购件数/库存
         */
        if (s == null)
            return;

        String str = s.toString();
        if (TextUtils.isEmpty(str) || !TextUtils.isDigitsOnly(str))
            return;
        if (mScanProductDetailModel == null) {
            return;
        }

        int num = Integer.parseInt(str);
        int maxLimitNum = mScanProductDetailModel.getBuy_max();

        if (num > maxLimitNum) {
            KWInternal.getInstance().getToast().kwMakeToast(getContext(), String.format(getString(R.string.max_num_limit_tip), String.valueOf(maxLimitNum)));
            editnumTv.setText(String.valueOf(maxLimitNum));
            editnumTv.setSelection(String.valueOf(maxLimitNum).length());
        } else if (num > mScanProductDetailModel.getStock_num()) {
            KWInternal.getInstance().getToast().kwMakeToast(getContext(), String.format(getString(R.string.stock_nervous_tip), mScanProductDetailModel.getStock_num() + ""));
        }

    }


    /**
     * The callback receives the chosen SKU and quantity; onDismissKidScanAddCartDialog follows
     * every dismissal.
     */
    public interface KidScanAddCartDialogDelegate {

        void onAddCartClick(AddCartCoreParam addCartCoreParam);

        void onDismissKidScanAddCartDialog();
    }
}
