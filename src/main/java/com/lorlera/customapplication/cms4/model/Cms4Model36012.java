/*
 * Model for one CMS module: a list of DataBean rows plus one StyleBean. The StyleBean describes
 * the container, text, image, divider and right-side accessory. Style sizes are stored as strings,
 * and each numeric getter parses on read, turning null, empty or non-numeric text into 0 instead
 * of throwing. Colors stay as raw strings for the caller to convert. StyleBean.clone returns a
 * copy whose nested beans are separate objects, so a cloned style can be changed without touching
 * the original.
 */
package com.lorlera.customapplication.cms4.model;

import com.quarinex.template.model.CmsBaseModel;

import java.util.List;

/**
 * As a CmsBaseModel subclass, it can receive setModuleId from CmsDataParser2 when parsed from the
 * meta/code format.
 */
public class Cms4Model36012 extends CmsBaseModel {

    /**
     * A single style applies to the whole data list. It is null if the JSON omits it.
     */
    private StyleBean style;
    /**
     * Each entry is a DataBean. The list is null when absent.
     */
    private List<DataBean> data;

    public StyleBean getStyle() {
        return style;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    public static class SettingBean {
    }

    /**
     * Every field is a String, including accessoryHidden, so flags and colors arrive as text and
     * the reader interprets them.
     */
    public static class DataBean implements Cloneable{
        private String  image;
        private String  subTitle;
        /**
         * Raw color text, not yet converted to an int.
         */
        private String  leftLineColor;
        private String  accessoryHidden;//是否隐藏右侧箭头
        private String  accessoryImage;
        private String  title;
        private String  link;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getLeftLineColor() {
            return leftLineColor;
        }

        public void setLeftLineColor(String leftLineColor) {
            this.leftLineColor = leftLineColor;
        }

        public String getAccessoryHidden() {
            return accessoryHidden;
        }

        public void setAccessoryHidden(String accessoryHidden) {
            this.accessoryHidden = accessoryHidden;
        }

        public String getAccessoryImage() {
            return accessoryImage;
        }

        public void setAccessoryImage(String accessoryImage) {
            this.accessoryImage = accessoryImage;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * Object.clone copies each field reference. The fields are Strings, which cannot change,
         * so the copy needs no further work.
         */
        @Override
        public DataBean clone() throws CloneNotSupportedException {
            DataBean clone = (DataBean)super.clone();
            return clone;
        }


    }

    /**
     * Groups the per-part style beans. All of them implement Cloneable so StyleBean.clone can copy
     * each one.
     */
    public static class StyleBean implements Cloneable{

        private ImageBean image;
        private ContainerBean container;
        private TextBean text;
        private DividerBean divider;
        private AccessoryBean accessory;

        public ImageBean getImage() {
            return image;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        public ContainerBean getContainer() {
            return container;
        }

        public void setContainer(ContainerBean container) {
            this.container = container;
        }

        public TextBean getText() {
            return text;
        }

        public void setText(TextBean text) {
            this.text = text;
        }

        public DividerBean getDivider() {
            return divider;
        }

        public void setDivider(DividerBean divider) {
            this.divider = divider;
        }

        public AccessoryBean getAccessory() {
            return accessory;
        }

        public void setAccessory(AccessoryBean accessory) {
            this.accessory = accessory;
        }

        @Override
        public StyleBean clone() throws CloneNotSupportedException {
            // super.clone copies only the references. Without the steps below, the copy and the
            // original would share nested beans, and a change made through the copy's getText()
            // would show in both.
            StyleBean styleBean = (StyleBean) super.clone();
            // Null parts stay null in the copy. Each part that is present is replaced by its own
            // clone.
            if (container != null) {
                styleBean.setContainer(container.clone());
            }
            if (text != null) {
                styleBean.setText(text.clone());
            }
            if (divider != null) {
                styleBean.setDivider(divider.clone());
            }
            if (accessory != null) {
                styleBean.setAccessory(accessory.clone());
            }
            if (image != null) {
                styleBean.setImage(image.clone());
            }
            return styleBean;
        }

        /**
         * Image size and corner radius, stored as text and parsed by the getters.
         */
        public static class ImageBean implements Cloneable{
            /**
             * height : 92
             * width : 92
             * cornerRadius :
             */

            private String height;
            private String width;
            private String cornerRadius;

            /**
             * Parses the text on every call. "92" gives 92, while null, "" or "92px" throw
             * NumberFormatException inside and give 0. The Integer returned is never null.
             */
            public Integer getHeight() {
                try {
                    return Integer.parseInt(height);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public Integer getWidth() {
                try {
                    return Integer.parseInt(width);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setWidth(String width) {
                this.width = width;
            }

            /**
             * Parses like the size getters but returns a primitive int. The sample's blank
             * cornerRadius reads as 0.
             */
            public int getCornerRadius() {
                try {
                    return Integer.parseInt(cornerRadius);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setCornerRadius(String cornerRadius) {
                this.cornerRadius = cornerRadius;
            }

            /**
             * A shallow copy is enough because every field is a String.
             */
            @Override
            public ImageBean clone() throws CloneNotSupportedException {
                ImageBean clone = (ImageBean)super.clone();
                return clone;
            }
        }

        /**
         * Container size, padding and margin, parsed like ImageBean. backgroundColor stays as raw
         * text, such as the sample's #ffffff.
         */
        public static class ContainerBean implements Cloneable{
            /**
             * height : 120
             * paddingLeft : 20
             * paddingRight : 20
             * backgroundColor : #ffffff
             * marginTop : 0
             * marginBottom :
             */

            private String height;
            private String paddingLeft;
            private String paddingRight;
            private String marginTop;
            private String marginBottom;
            private String backgroundColor;

            public Integer getHeight() {
                try {
                    return Integer.parseInt(height);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public Integer getPaddingLeft() {
                try {
                    return Integer.parseInt(paddingLeft);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setPaddingLeft(String paddingLeft) {
                this.paddingLeft = paddingLeft;
            }

            public Integer getPaddingRight() {
                try {
                    return Integer.parseInt(paddingRight);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setPaddingRight(String paddingRight) {
                this.paddingRight = paddingRight;
            }

            public Integer getMarginTop() {
                try {
                    return Integer.parseInt(marginTop);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setMarginTop(String marginTop) {
                this.marginTop = marginTop;
            }

            /**
             * The sample's blank marginBottom reads as 0, the same as an explicit 0.
             */
            public Integer getMarginBottom() {
                try {
                    return Integer.parseInt(marginBottom);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setMarginBottom(String marginBottom) {
                this.marginBottom = marginBottom;
            }

            /**
             * Returned unparsed and may be null.
             */
            public String getBackgroundColor() {
                return backgroundColor;
            }

            public void setBackgroundColor(String backgroundColor) {
                this.backgroundColor = backgroundColor;
            }

            @Override
            public ContainerBean clone() throws CloneNotSupportedException {
                ContainerBean clone = (ContainerBean)super.clone();
                return clone;
            }
        }

        /**
         * Font sizes and left padding for the title and subtitle text are parsed to ints. The two
         * colors stay as raw text.
         */
        public static class TextBean implements Cloneable{
            /**
             * font : 24
             * paddingLeft : 20
             */

            private String font;
            private String subFont;
            private String paddingLeft;
            private String textColor;
            private String subTextColor;

            public Integer getFont() {
                try {
                    return Integer.parseInt(font);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setFont(String font) {
                this.font = font;
            }

            public Integer getSubFont() {
                try {
                    return Integer.parseInt(subFont);
                } catch (Exception e) {
                    return 0;
                }
            }

            /**
             * Writes subFont, although the parameter is called font.
             */
            public void setSubFont(String font) {
                this.subFont = font;
            }

            public Integer getPaddingLeft() {
                try {
                    return Integer.parseInt(paddingLeft);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setPaddingLeft(String paddingLeft) {
                this.paddingLeft = paddingLeft;
            }

            public String getTextColor() {
                return textColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            public String getSubTextColor() {
                return subTextColor;
            }

            /**
             * Writes subTextColor, although the parameter is called textColor.
             */
            public void setSubTextColor(String textColor) {
                this.subTextColor = textColor;
            }

            /**
             * A shallow copy is enough because every field is a String.
             */
            @Override
            public TextBean clone() throws CloneNotSupportedException {
                TextBean clone = (TextBean)super.clone();
                return clone;
            }
        }

        /**
         * Divider offset and color. Only left is parsed.
         */
        public static class DividerBean implements Cloneable{
            /**
             * left : 150
             * color : #e8e8e8
             */

            private String left;
            private String color;

            /**
             * The sample value 150 reads as 150. Blank or missing text reads as 0.
             */
            public Integer getLeft() {
                try {
                    return Integer.parseInt(left);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setLeft(String left) {
                this.left = left;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            @Override
            public DividerBean clone() throws CloneNotSupportedException {
                DividerBean clone = (DividerBean)super.clone();
                return clone;
            }
        }

        /**
         * Size and left padding of the right-side accessory image. All three values are parsed the
         * same way as ImageBean.
         */
        public static class AccessoryBean implements Cloneable{
            /**
             * height : 40
             * width : 40
             * paddingLeft : 20
             */

            private String height;
            private String width;
            private String paddingLeft;

            public Integer getHeight() {
                try {
                    return Integer.parseInt(height);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public Integer getWidth() {
                try {
                    return Integer.parseInt(width);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setWidth(String width) {
                this.width = width;
            }

            /**
             * Blank, missing or non-numeric text gives 0.
             */
            public Integer getPaddingLeft() {
                try {
                    return Integer.parseInt(paddingLeft);
                } catch (Exception e) {
                    return 0;
                }
            }

            public void setPaddingLeft(String paddingLeft) {
                this.paddingLeft = paddingLeft;
            }

            /**
             * A shallow copy is enough because every field is a String.
             */
            @Override
            public AccessoryBean clone() throws CloneNotSupportedException {
                AccessoryBean clone = (AccessoryBean)super.clone();
                return clone;
            }

        }
    }
}
