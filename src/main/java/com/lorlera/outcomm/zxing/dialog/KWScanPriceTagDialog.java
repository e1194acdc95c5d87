/*
 * Shows a centred, frameless dialog with a scanned bar code and two choices: print a price tag or
 * view product details. The bar code and node code travel in the fragment arguments and are read
 * once the activity exists. When a node code is present, the product SKU list is fetched right
 * away into kwSkuObjList. Printing turns that list into requests and sends them. A loading dialog
 * appears, then a confirm dialog for success or failure. Confirming notifies the delegate and
 * closes this dialog.
 */
package com.lorlera.outcomm.zxing.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorlera.outcomm.R;
import com.lorlera.outcomm.zxing.model.KWPrintPriceTagRequest;
import com.lorlera.outcomm.zxing.model.KWPrintPriceTagResponse;
import com.lorlera.outcomm.zxing.model.KWScanProductsResponse;
import com.lorlera.outcomm.zxing.service.KWPriceTagService;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.dialog.LoadingDialog;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;

import java.util.ArrayList;
import java.util.List;

public class KWScanPriceTagDialog extends KidDialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener {

	private TextView tvBarCode;
	private Button btnPrintPriceTag;
	private Button btnViewProductDetail;
	private KWScanPriceTagDialog.IKWScanPriceTagDelegate kwScanPriceTagDelegate;
	private String barCode;
	private String nodeCode;
	private KWPriceTagService kwPriceTagService;
	private List<KWScanProductsResponse.KWSkuObj> kwSkuObjList;
	private LoadingDialog loadingDialog;

	/**
	 * The delegate is stored only in a field, while both codes go into the arguments; the bar code
	 * is stored under the key "priceTag".
	 */
	public static KWScanPriceTagDialog kwGetInstance(String barCode, String nodeCode, KWScanPriceTagDialog.IKWScanPriceTagDelegate delegate) {
		KWScanPriceTagDialog kwScanPriceTagDialog = new KWScanPriceTagDialog();
		kwScanPriceTagDialog.kwScanPriceTagDelegate = delegate;
		Bundle args = new Bundle();
		args.putString("priceTag", barCode);
		args.putString("nodeCode", nodeCode);
		kwScanPriceTagDialog.setArguments(args);
		return kwScanPriceTagDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME removes the standard dialog frame, so the appearance comes from the
		// DialogNoFrame style and the inflated layout.
		setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_scan_price_tag, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tvBarCode = (TextView) view.findViewById(R.id.tv_rk_dialog_bar_code);
		btnPrintPriceTag = (Button) view.findViewById(R.id.btn_rk_dialog_print_price_tag);
		btnViewProductDetail = (Button) view.findViewById(R.id.btn_rk_dialog_view_product_detail);
		btnPrintPriceTag.setOnClickListener(this);
		btnViewProductDetail.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binding must come first, because the fetch reads the barCode and nodeCode fields that
		// kwBindData fills. tvBarCode already exists because onViewCreated ran earlier.
		kwBindData();
		kwObtainProductData();
	}

	private void kwObtainProductData() {
		// With no node code nothing is fetched. kwSkuObjList stays null, and pressing print goes
		// straight to the failure dialog.
		if(TextUtils.isEmpty(nodeCode)){
			return;
		}
		if(kwPriceTagService == null){
			kwPriceTagService = new KWPriceTagService();
		}
		kwPriceTagService.kwGetProductList(barCode, nodeCode, new IKWApiClient.Callback<KWScanProductsResponse>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(KWScanProductsResponse response) {
				// A failed fetch leaves kwSkuObjList unchanged. If it was never set, printing
				// later shows the failure dialog.
				if (response != null) {
					kwSkuObjList = response.getSkulist();
				}
			}

			@Override
			public void onFail(KidException e) {

			}
		});
	}

	private void kwBindData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			barCode = bundle.getString("priceTag");
			nodeCode = bundle.getString("nodeCode");
			tvBarCode.setText(barCode);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
		attr.gravity = Gravity.CENTER;
		dialog.onWindowAttributesChanged(attr);
		// Touching outside cancels the dialog, which also reaches onDismiss and the delegate's
		// dismiss callback.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_rk_dialog_print_price_tag) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog();
			}
			if (btnPrintPriceTag != null) {
				// The print button stays disabled until a success or failure dialog turns it back
				// on, which blocks repeated submissions.
				btnPrintPriceTag.setEnabled(false);
			}
			kwPrintPriceTagRequest();
		} else if (v.getId() == R.id.btn_rk_dialog_view_product_detail) {
			//实现跳转逻辑
			if (kwScanPriceTagDelegate != null) {
				kwScanPriceTagDelegate.kwViewProductDetail();
				// This dialog closes here only when a delegate is set.
				dismissAllowingStateLoss();
			}
		}
	}

	private List<KWPrintPriceTagRequest> kwPreparePriceTagData() {
		// An empty list returns null rather than an empty list, which the caller takes as a reason
		// to show the failure dialog.
		if (kwSkuObjList == null || kwSkuObjList.isEmpty()) {
			return null;
		}
		List<KWPrintPriceTagRequest> kwPriceTagRequests = new ArrayList<>();
		for (KWScanProductsResponse.KWSkuObj kwSkuObj : kwSkuObjList) {
			// Null SKUs are skipped. For example, three SKUs with one null give two requests, both
			// carrying the same node code as the department code.
			if (kwSkuObj != null) {
				KWPrintPriceTagRequest gmPriceTagRequest = new KWPrintPriceTagRequest();
				gmPriceTagRequest.setDeptCode(nodeCode);
				gmPriceTagRequest.setGoodscode(kwSkuObj.getErpcode());
				kwPriceTagRequests.add(gmPriceTagRequest);
			}
		}
		return kwPriceTagRequests;
	}

	private void kwPrintPriceTagRequest() {
		List<KWPrintPriceTagRequest> kwPriceTagRequests = kwPreparePriceTagData();
		if (kwPriceTagRequests == null) {
			kwShowFailureDialog();
			return;
		}
		if (kwPriceTagService == null) {
			kwPriceTagService = new KWPriceTagService();
		}
		kwPriceTagService.kwPrintPriceTag(kwPriceTagRequests, new IKWApiClient.Callback<KWPrintPriceTagResponse>() {
			@Override
			public void onStart() {
				// The loading dialog is shown only while attached, because getFragmentManager
				// needs an attached fragment.
				if (!isAdded()) {
					return;
				}
				loadingDialog.show(getFragmentManager(), null);
			}

			@Override
			public void onSuccess(KWPrintPriceTagResponse response) {
				// The loading dialog is dismissed first, before the response is checked, so it
				// goes away for both outcomes.
				if (loadingDialog != null && loadingDialog.isVisible()) {
					loadingDialog.dismiss();
				}
				if (response != null && response.isSuccess()) {
					if (!isAdded()) {
						return;
					}
					ConfirmDialog.getInstance(getString(R.string.rk_add_successfully),
							getString(R.string.rk_sure), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (dialog != null) {
										dialog.dismiss();
										if (kwScanPriceTagDelegate != null) {
											kwScanPriceTagDelegate.kwPrintPriceFinished();
											dismissAllowingStateLoss();
										}
									}
								}
							}).show(getFragmentManager(), null);
					if (btnPrintPriceTag != null) {
						btnPrintPriceTag.setEnabled(true);
					}
					return;
				}
				if (!isAdded()) {
					return;
				}
				// A null or unsuccessful response is passed to onFail with a KidException, so it
				// reaches the same failure dialog as a request error.
				onFail(new KidException(getString(R.string.rk_add_unsuccessfully)));
			}

			@Override
			public void onFail(KidException e) {
				// Only a non-null exception shows the failure dialog; a null one leaves the
				// loading dialog and the button as they are.
				if (e == null) {
					return;
				}
				kwShowFailureDialog();
			}
		});
	}

	/**
	 * Shared by the empty-data path and by failed requests. The loading dialog is dismissed before
	 * the isAdded check, so it closes even after detachment.
	 */
	private void kwShowFailureDialog() {
		if (loadingDialog != null && loadingDialog.isVisible()) {
			loadingDialog.dismiss();
		}
		if (!isAdded()) {
			return;
		}
		ConfirmDialog.getInstance(getString(R.string.rk_add_unsuccessfully),
				getString(R.string.rk_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
							if (kwScanPriceTagDelegate != null) {
								kwScanPriceTagDelegate.kwPrintPriceFinished();
								dismissAllowingStateLoss();
							}
						}
					}
				}).show(getFragmentManager(), null);
		if (btnPrintPriceTag != null) {
			btnPrintPriceTag.setEnabled(true);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Every dismissal notifies the delegate, including those started by the confirm dialogs,
		// the detail button or a touch outside.
		if (kwScanPriceTagDelegate != null) {
			kwScanPriceTagDelegate.kwScanPriceTagDialogDissmiss();
			dismissAllowingStateLoss();
		}
	}

	/**
	 * Callbacks to the host: the detail request, the end of printing after a confirm dialog is
	 * accepted, and the dialog's dismissal.
	 */
	public interface IKWScanPriceTagDelegate {
		void kwViewProductDetail();

		void kwPrintPriceFinished();

		void kwScanPriceTagDialogDissmiss();
	}
}
