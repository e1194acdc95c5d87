/*
 * Holds one filter condition as plain data with no logic. Which options are picked is kept only in
 * each option's own checked flag, not in any field here. multipleChoice is a flag for callers to
 * read; nothing in this class limits how many options are checked.
 */
package com.quarinex.kidim.bi.consultantfans.model;

import java.util.List;

/**
 * A fans filter condition (e.g. baby stage) with its options; single or multiple choice.
 */
public class KWIMConditionModel {
    private String conditionId;
    private String conditionTitle;
    private boolean multipleChoice;
    /**
     * Null until set. The getter hands back the same list the setter received, not a copy, so
     * checking an option through it is seen by every holder of this condition.
     */
    private List<KWIMOptionModel> optionList;

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getConditionTitle() {
        return conditionTitle;
    }

    public void setConditionTitle(String conditionTitle) {
        this.conditionTitle = conditionTitle;
    }

    public boolean isMultipleChoice() {
        return multipleChoice;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    public List<KWIMOptionModel> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<KWIMOptionModel> optionList) {
        this.optionList = optionList;
    }
}
