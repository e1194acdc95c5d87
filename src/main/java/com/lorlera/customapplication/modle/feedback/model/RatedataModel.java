/*
 * Only data is held here: there is no code or message field, and the class does not extend
 * BaseResponse. Whether data and its fields arrive is therefore the only sign of success this
 * model gives. Data ties a project code and name to an Owner.
 */
package com.lorlera.customapplication.modle.feedback.model;

/**
 * The project a page url belongs to: its code (the object comments are filed under), its name and
 * its owner, whom the feedback screen shows and lets the user chat with.
 */
public class RatedataModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null when the response omits it, so it needs a check before it is used to look up the
         * project's comments.
         */
        private String code;
        private String name;
        private Owner owner;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Owner getOwner() {
            return owner;
        }

        public void setOwner(Owner owner) {
            this.owner = owner;
        }

        public static class Owner {
            /**
             * getOwner() is itself null when the response has no owner, so check it before reading
             * uid.
             */
            private String uid;
            private String name;
            private String avator;
            private String description;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }
}
