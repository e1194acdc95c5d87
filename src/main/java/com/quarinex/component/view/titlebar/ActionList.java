package com.quarinex.component.view.titlebar;

import java.util.ArrayList;

/**
 * 一组按顺序添加的标题栏操作
 */
public class ActionList extends ArrayList<IAction> {
}
