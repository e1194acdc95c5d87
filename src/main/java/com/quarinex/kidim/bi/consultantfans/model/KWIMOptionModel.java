/*
 * Holds one option as plain data. The checked flag is the only place an option's selection is
 * kept, and it starts false. A condition's current choice is therefore read by walking its
 * options.
 */
package com.quarinex.kidim.bi.consultantfans.model;

/**
 * One option of a fans filter condition, and whether it is checked.
 */
public class KWIMOptionModel {
    private String optionId;
    private String optionTitle;
    /**
     * Changed in place when the user ticks or clears this option; KWIMConditionModel keeps no
     * separate copy.
     */
    private boolean checked;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
