/*
 * Declares a screen's layout id and its view, binding and data setup hooks.
 */
package com.quarinex.album;

import android.os.Bundle;
import android.view.View;

public interface IAlbumUiInit {

	int getLayoutId();

	void initView(View root);

	void bindData(Bundle savedInstanceState);

	void initData(Bundle savedInstanceState);

}
