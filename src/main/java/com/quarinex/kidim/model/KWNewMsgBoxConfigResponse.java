/*
 * Holds a message-box setup as one address-book entry and a list of popup items, each with a
 * title, a picture and a url. None of these classes is declared Serializable and none checks
 * anything, so missing parts stay null.
 */
package com.quarinex.kidim.model;

import java.util.List;

/**
 * CMS set-up of the message box: address book entry and the "+" menu items.
 */
public class KWNewMsgBoxConfigResponse {
    private AddressBook addressBook;
    /**
     * May be null when the answer has no items; it is not replaced with an empty list.
     */
    private List<KWMsgBoxPopItem> list;

    public AddressBook getAddressBook() {
        return addressBook;
    }

    public void setAddressBook(AddressBook addressBook) {
        this.addressBook = addressBook;
    }

    public List<KWMsgBoxPopItem> getList() {
        return list;
    }

    public void setList(List<KWMsgBoxPopItem> list) {
        this.list = list;
    }

    public static class AddressBook {
        private String icon;
        private String title;
        private String url;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Same shape as AddressBook, except that the picture field is named image rather than icon.
     */
    public static class KWMsgBoxPopItem {
        private String title;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
