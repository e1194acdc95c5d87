/*
 * Receives taps and long presses on a photo item with its position.
 */
package com.lorlera.customapplication.modle.info.listener;

import android.view.View;

public interface IPhotoItemClickListener {

    void onItemClick(View v,int position);

    void onItemLongClick(View v,int position);
}
