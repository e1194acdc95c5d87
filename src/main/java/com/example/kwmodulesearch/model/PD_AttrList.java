/*
 * Serializable holder for one custom attribute of a SKU: the attribute's text, the text of the
 * chosen option and that option's index. Instances are the elements of PD_RelatedSkuList's
 * attrlist.
 */
package com.example.kwmodulesearch.model;

import java.io.Serializable;

public class PD_AttrList implements Serializable {

        private String attrtext ;
        private String  optiontext ;
        /**
         * This is a primitive int, so it reads as 0 when unset, and an unset index cannot be told
         * apart from index 0.
         */
        private int optionindex ;

        /**
         * 属性文字说明
         */
        public void setAttrtext(String attrtext) {
            this.attrtext = attrtext;
        }
        public String getAttrtext() {
            return attrtext;
        }

        /**
         * 可选项文字说明
         */
        public void setOptiontext(String optiontext) {
            this.optiontext = optiontext;
        }
        public String getOptiontext() {
            return optiontext;
        }

        /**
         * 属性可选项的序号
         */
        public void setOptionindex(int optionindex) {
            this.optionindex = optionindex;
        }
        public int getOptionindex() {
            return optionindex;
        }

}
