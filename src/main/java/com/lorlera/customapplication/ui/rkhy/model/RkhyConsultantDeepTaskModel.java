/*
 * Groups consultant tasks into three independent sets named recruit, deep and maint. Each set is a
 * DeepTaskData with its own isLastPage flag, its own total and its own list of DeepTask entries.
 * DeepTask is a bean whose only derived value is getName, which uses the true name first, then a
 * partly hidden mobile, then a fixed label. Nothing links the three sets, and any of them is null
 * if it is never set.
 */
package com.lorlera.customapplication.ui.rkhy.model;

import android.text.TextUtils;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

public class RkhyConsultantDeepTaskModel extends BaseResponse implements IProguardKeeper {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IProguardKeeper {

        private DeepTaskData recruit;
        private DeepTaskData deep;
        private DeepTaskData maint;

        public DeepTaskData getDeep() {
            return deep;
        }

        public void setDeep(DeepTaskData deep) {
            this.deep = deep;
        }

        public DeepTaskData getMaint() {
            return maint;
        }

        public void setMaint(DeepTaskData maint) {
            this.maint = maint;
        }

        public DeepTaskData getRecruit() {
            return recruit;
        }

        public void setRecruit(DeepTaskData recruit) {
            this.recruit = recruit;
        }
    }

    public static class DeepTaskData implements IProguardKeeper {

        private int isLastPage;
        /**
         * total is stored separately from the list, so nothing here makes it equal the list's
         * size.
         */
        private int total;
        /**
         * The field is named task but its accessors are getDeepTask and setDeepTask, so a rename
         * has to account for both names. The list is returned by reference, not copied.
         */
        private List<DeepTask> task;


        public int getIsLastPage() {
            return isLastPage;
        }

        public void setIsLastPage(int isLastPage) {
            this.isLastPage = isLastPage;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<DeepTask> getDeepTask() {
            return task;
        }

        public void setDeepTask(List<DeepTask> task) {
            this.task = task;
        }
    }

    public static class DeepTask implements IProguardKeeper {

        private String ftrueName;
        private String fuid;
        private String taskId;
        private String fMobile;

        public String getFphoto() {
            return fphoto;
        }

        public void setFphoto(String fphoto) {
            this.fphoto = fphoto;
        }

        /**
         * Declared between accessors; field order in a Java class body does not affect behaviour.
         */
        private String  fphoto;
        public String getFtrueName() {
            return ftrueName;
        }

        public void setFtrueName(String ftrueName) {
            this.ftrueName = ftrueName;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
        public String getFuid() {
            return fuid;
        }

        public void setFuid(String fuid) {
            this.fuid = fuid;
        }

        public String getfMobile() {
            return fMobile;
        }

        public void setfMobile(String fMobile) {
            this.fMobile = fMobile;
        }

        public int getManageType() {
            return manageType;
        }

        public void setManageType(int manageType) {
            this.manageType = manageType;
        }

        private int manageType;


        public String getName() {
            if (!TextUtils.isEmpty(ftrueName)) {
                return ftrueName;
            }

            // Keeps the first 3 characters and everything from index 7 onward, joined by a single
            // "*". "13812345678" gives "138*5678", "12345" gives "123*" because it is shorter than
            // 7, and "12" gives just "*".
            if (!TextUtils.isEmpty(fMobile)) {
                return String.format("%s*%s", (fMobile.length() >= 3 ? fMobile.substring(0,3) : ""),  (fMobile.length() >= 7 ? fMobile.substring(7) : ""));
            }
            return "宝妈宝爸";
        }
    }
}
