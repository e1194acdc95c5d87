/*
 * Models the version-check answer as response, then data, then databody; the databody holds the
 * fields describing the new version. The only logic is the forced-upgrade check. It compares the
 * server's version code, which arrives as text, with the installed app's version code.
 */
package com.lorlera.customapplication.modle.upgrade.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.util.VersionUtil;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The newest app version (queryNewVersion.do): its version code, where to download it, what is
 * new, and whether the upgrade is forced (isForce 1).
 */
public class VersionInfoResponse extends BaseResponse {
    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj implements IProguardKeeper {
        private DataBody databody;

        public DataBody getDatabody() {
            return databody;
        }

        public void setDatabody(DataBody databody) {
            this.databody = databody;
        }
    }

    public static class DataBody implements IProguardKeeper {
        /**
         * Sent as a string; isForceUpgrade parses it as a decimal int.
         */
        private String version_code;
        private String link;
        private String des;
        /**
         * Only 1 marks a forced upgrade. Any other value, including 0 when the field is never set,
         * is not forced.
         */
        private int isForce;

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public int getIsForce() {
            return isForce;
        }

        public void setIsForce(int isForce) {
            this.isForce = isForce;
        }

        /**
         * A forced upgrade is due: the version is marked forced and is newer than the installed one.
         */
        public boolean isForceUpgrade() {
            if (isForce != 1) {
                return false;
            }
            // Example: with installed code 41, a version_code of "42" gives true. A version_code
            // of "41" gives false, because only a strictly newer code forces the upgrade. Values
            // like "4.2" or null throw NumberFormatException and count as not forced.
            try {
                return VersionUtil.getVersionCode(AppContextWrapper.getAppContextWrapper().getmAppContext())
                        < Integer.parseInt(version_code);
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }
}
