package com.quarinex.hhc.model;

import java.util.List;

/**
 * The H5 offline-package list (setting.json): the modules with their versions and zip urls; the
 * answer's Last-Modified and ETag are kept with it to ask again conditionally.
 */
public class SettingModel {
    private Data data;
    private String lastModifiedTime;
    private String eTag;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String geteTag() {
        return eTag;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    public static class Data {
        private List<ModuleObj> moduleList;

        public List<ModuleObj> getModuleList() {
            return moduleList;
        }

        public void setModuleList(List<ModuleObj> moduleList) {
            this.moduleList = moduleList;
        }
    }

    /**
     * One module: forseupdate 1 stops serving an old copy and downloads off Wi-Fi too; index orders
     * the downloads (a failed one goes last), retry counts its failures.
     */
    public static class ModuleObj implements Comparable<ModuleObj> {
        private String name;
        private String version;
        private int forseupdate;
        private String downloadURL;
        private String date;
        private int index;
        private int retry;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getForseupdate() {
            return forseupdate;
        }

        public void setForseupdate(int forseupdate) {
            this.forseupdate = forseupdate;
        }

        public String getDownloadURL() {
            return downloadURL;
        }

        public void setDownloadURL(String downloadURL) {
            this.downloadURL = downloadURL;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getRetry() {
            return retry;
        }

        public void setRetry(int retry) {
            this.retry = retry;
        }

        @Override
        public int compareTo(ModuleObj o) {
            return Integer.compare(index, o.index);
        }
    }
}
