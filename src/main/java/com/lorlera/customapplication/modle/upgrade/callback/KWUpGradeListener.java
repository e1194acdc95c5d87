/*
 * Callbacks from the upgrade dialog's two buttons: start the download, close the dialog.
 */
package com.lorlera.customapplication.modle.upgrade.callback;

public interface KWUpGradeListener {
    /**
     * 下载安装包
     */
    void kwDownLoad();

    /**
     * 关闭升级dialog
     */
    void kwCloseUpGradeDialog();
}
