/*
 * Contract for an action that supplies its own view and layout parameters and runs on that view.
 */
package com.quarinex.kidim.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IAction {

	public View getActionView(Context context);

	public ViewGroup.LayoutParams getActionLayoutParams();

	public void performAction(View v);

}
