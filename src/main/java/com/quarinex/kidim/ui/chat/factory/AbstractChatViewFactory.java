/*
 * Keeps two tables that map a message's side and content type to a numeric view type, and each
 * view type to the ChatView class that draws it. The constructor calls registerView, and
 * subclasses fill both tables there through the protected three-argument registerView. Because
 * this runs inside the base constructor, a subclass's registerView cannot rely on the subclass's
 * own fields being set yet.
 */
package com.quarinex.kidim.ui.chat.factory;

import android.content.Context;
import android.util.SparseArray;

import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatView;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractChatViewFactory {

	public static final int VIEW_LEFT = 0;
	public static final int VIEW_RIGHT = 1;

	protected SparseArray<Class<? extends ChatView>> mChatViewArray = new SparseArray<Class<? extends ChatView>>();

	protected Map<String, Integer> mViewTypeMap = new HashMap<String, Integer>();

	public AbstractChatViewFactory() {
		registerView();
	}

	/**
	 * 注册View
	 */
	protected abstract void registerView();

	/**
	 * 创建ChatView
	 */
	public abstract ChatView createChatView(Context context, int viewType, AbstractChatAdapter adapter);

	/**
	 * 获取Message的View Type
	 */
	public abstract int getViewType(int side, int msgContentType);

	/**
	 * 注册ChatView
	 */
	protected void registerView(int side, int msgContentType, Class<? extends ChatView> cls) {
		// View types are numbered from 1 in the order they are registered, so 0 is never used. The
		// key is side + "_" + content type; for example, side 1 with Integer.MAX_VALUE gives
		// "1_2147483647".
		int index = mViewTypeMap.size();
		int viewType = index + 1;
		mViewTypeMap.put(side + "_" + msgContentType, viewType);
		mChatViewArray.put(viewType, cls);
	}

	/**
	 * 获取所有ViewType的数量
	 */
	public int getViewTypeCount() {
		// Adds one because numbering starts at 1. If all 22 registrations in ChatViewFactory have
		// distinct keys, they get types 1 to 22 and this returns 23.
		return mChatViewArray.size() + 1;
	}

}
