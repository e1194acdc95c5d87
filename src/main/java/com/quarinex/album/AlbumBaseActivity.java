package com.quarinex.album;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the album screens: reads the intent (initData), sets the layout, finds the views
 * (initView) and then fills them (bindData).
 */
public abstract class AlbumBaseActivity extends AppCompatActivity implements IAlbumUiInit {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initData(savedInstanceState);
		setContentView(getLayoutId());
		View root = findViewById(android.R.id.content);
		initView(root);
		bindData(savedInstanceState);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void bindData(Bundle savedInstanceState) {
	}
}
