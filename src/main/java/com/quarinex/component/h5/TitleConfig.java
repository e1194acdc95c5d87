/*
 * Plain holder for a title bar's color settings, its title text and a string hide flag. The flag
 * is read through two exact-match checks, so the two boolean views are not simple opposites.
 */
package com.quarinex.component.h5;

public class TitleConfig {
    private String mainColor;
    private String defaultBgColor;
    private String startBgColor;
    private String endBgColor;
    private String gradualBgColor;
    private String hideTitle;
    private String titleText;

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getDefaultBgColor() {
        return defaultBgColor;
    }

    public void setDefaultBgColor(String defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
    }

    public String getStartBgColor() {
        return startBgColor;
    }

    public void setStartBgColor(String startBgColor) {
        this.startBgColor = startBgColor;
    }

    public String getEndBgColor() {
        return endBgColor;
    }

    public void setEndBgColor(String endBgColor) {
        this.endBgColor = endBgColor;
    }

    public String getGradualBgColor() {
        return gradualBgColor;
    }

    public void setGradualBgColor(String gradualBgColor) {
        this.gradualBgColor = gradualBgColor;
    }

    /**
     * Only the exact string "1" counts as hidden; null, "" or "true" all give false.
     */
    public boolean isHideTitle() {
        return "1".equals(hideTitle);
    }

    /**
     * This is not the inverse of isHideTitle: any value other than "0" or "1" makes both methods
     * false. For example, with null or "2", neither isHideTitle nor isShowTitle is true.
     */
    public boolean isShowTitle() {
        return "0".equals(hideTitle);
    }

    public String getHideTitle() {
        return hideTitle;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setHideTitle(String hideTitle) {
        this.hideTitle = hideTitle;
    }
}
