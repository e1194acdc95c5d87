// Stand-in for FlycoDialog_Lib's com.flyco.dialog.entity.DialogMenuItem (not served by Maven): a
// menu entry. The project only names the type, so it has no members here.
package com.flyco.dialog.entity;

public class DialogMenuItem {
}
