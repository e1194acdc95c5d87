/*
 * Holds one order as plain get/set fields: codes, type, state, payment and generation time, all
 * kept as Strings, plus the order's products as a list of KWIMOrderProductModel under tradelist.
 * The dealtypeString and stateString fields sit beside dealtype and state but are set on their
 * own, and nothing here derives one from the other, so whoever fills a code must also fill its
 * text. Instances are the result in KWIMOrderIdModelResponse and the list elements in
 * KWIMOrderModelResponse.
 */
package com.quarinex.kidim.bi.kfc.modle;

import java.util.List;

public class KWIMOrderContentModel {

       private String bdealcode;
       private String dealcode;
       private String dealtype;
       private String state;
       private String payment;
       /**
        * Stored as the raw String; no parsing or format check happens in this class.
        */
       private String gentime;

       private String dealtypeString;
       private String stateString;

       /**
        * Null until setTradelist runs; the getter hands back the same list reference that was set,
        * so changes made through either side are shared.
        */
       private List<KWIMOrderProductModel> tradelist;

       public String getBdealcode() {
              return bdealcode;
       }

       public void setBdealcode(String bdealcode) {
              this.bdealcode = bdealcode;
       }

       public String getDealcode() {
              return dealcode;
       }

       public void setDealcode(String dealcode) {
              this.dealcode = dealcode;
       }

       public String getState() {
              return state;
       }

       public void setState(String state) {
              this.state = state;
       }

       public String getDealtype() {
              return dealtype;
       }

       public void setDealtype(String dealtype) {
              this.dealtype = dealtype;
       }

       public String getPayment() {
              return payment;
       }

       public void setPayment(String payment) {
              this.payment = payment;
       }

       public String getGentime() {
              return gentime;
       }

       public void setGentime(String gentime) {
              this.gentime = gentime;
       }

       public List<KWIMOrderProductModel> getTradelist() {
              return tradelist;
       }

       public void setTradelist(List<KWIMOrderProductModel> tradelist) {
              this.tradelist = tradelist;
       }

       public String getStateString() {
              return stateString;
       }

       public void setStateString(String stateString) {
              this.stateString = stateString;
       }

       public String getDealtypeString() {
              return dealtypeString;
       }

       public void setDealtypeString(String dealtypeString) {
              this.dealtypeString = dealtypeString;
       }
}
