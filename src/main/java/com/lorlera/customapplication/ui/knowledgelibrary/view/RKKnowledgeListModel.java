package com.lorlera.customapplication.ui.knowledgelibrary.view;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Response of the knowledge list and of the knowledge detail: a page of knowledge cases (cases or
 * tools), each a video (mediaType 1), an audio (2) or a set of pictures (3).
 */
public class RKKnowledgeListModel extends BaseResponse implements IProguardKeeper {

    private KnowledgeData data;

    public KnowledgeData getData() {
        return data;
    }

    public void setData(KnowledgeData data) {
        this.data = data;
    }

    public static class KnowledgeData implements IProguardKeeper {

        /** All cases of the query, over every page. */
        private int count;
        private List<KnowledgeModel> dataList;

        public int getCount() {
            return count;
        }

        public List<KnowledgeModel> getDataList() {
            return dataList;
        }
    }

    /**
     * One case. studyStatus: "1" studying, "2" studied; anything else means not begun.
     */
    public static class KnowledgeModel implements IProguardKeeper {

        private String id;
        private int caseType;
        private String caseTitle;
        private String caseAuthorHeaderPic;
        private int mediaType;
        private String studyStatus;
        private List<CaseMedia> caseMedias;

        public String getId() {
            return id;
        }

        public int getCaseType() {
            return caseType;
        }

        public String getCaseTitle() {
            return caseTitle;
        }

        public String getCaseAuthorHeaderPic() {
            return caseAuthorHeaderPic;
        }

        public int getMediaType() {
            return mediaType;
        }

        public String getStudyStatus() {
            return studyStatus;
        }

        public void setStudyStatus(String studyStatus) {
            this.studyStatus = studyStatus;
        }

        public List<CaseMedia> getCaseMedias() {
            return caseMedias;
        }

        /** Not yet begun: neither studying ("1") nor studied ("2"). */
        public boolean isKnowledgeNoStusy() {
            return !"1".equals(studyStatus) && !isCompleteStudy();
        }

        public boolean isCompleteStudy() {
            return "2".equals(studyStatus);
        }
    }

    /**
     * One media of a case; mediaOrientation 2 is a landscape video.
     */
    public static class CaseMedia implements IProguardKeeper {

        private String mediaLink;
        private int mediaOrientation;

        public String getMediaLink() {
            return mediaLink;
        }

        public int getMediaOrientation() {
            return mediaOrientation;
        }
    }
}
