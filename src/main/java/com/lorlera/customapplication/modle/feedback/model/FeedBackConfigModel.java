/*
 * Holds feedback configuration as plain getters and setters with no logic: a Data object splits
 * into a Feedback section and a Rate section, each made of display strings. Every field starts
 * null until its setter is called, and nothing here checks or converts values.
 */
package com.lorlera.customapplication.modle.feedback.model;

public class FeedBackConfigModel {

   public void setData(Data data) {
      this.data = data;
   }

   public Data getData() {
      return data;
   }

   /**
    * Null until setData is called; callers reach both sections through it and must check it first.
    */
   private Data data;

   public static class Data {

      /**
       * The two sections are set separately, so either may be null while the other is present.
       */
      public void setFeedback(Feedback feedback) {
         this.feedback = feedback;
      }

      public Feedback getFeedback() {
         return feedback;
      }

      public void setRate(Rate rate) {
         this.rate = rate;
      }

      public Rate getRate() {
         return rate;
      }

      private Feedback feedback;
      private Rate rate;

      /**
       * Rate section with five string fields; defaultScore is kept as text, so a caller needing a
       * number must parse it.
       */
      public static class Rate {

         public void setDefaultScore(String defaultScore) {
            this.defaultScore = defaultScore;
         }

         public String getDefaultScore() {
            return defaultScore;
         }

         public void setPlaceHolder(String placeHolder) {
            this.placeHolder = placeHolder;
         }

         public String getPlaceHolder() {
            return placeHolder;
         }

         public void setRemark(String remark) {
            this.remark = remark;
         }

         public String getRemark() {
            return remark;
         }

         public void setTitle(String title) {
            this.title = title;
         }

         public String getTitle() {
            return title;
         }

         public void setSubmitSuccessText(String submitSuccessText) {
            this.submitSuccessText = submitSuccessText;
         }

         public String getSubmitSuccessText() {
            return submitSuccessText;
         }

         /**
          * All five fields are plain strings with no defaults, so an unset one returns null.
          */
         private String defaultScore;
         private String placeHolder;
         private String remark;
         private String title;
         private String submitSuccessText;

      }

      /**
       * Shares placeHolder, remark, title and submitSuccessText with Rate, and adds category,
       * categoryTips and the two button titles.
       */
      public static class Feedback {

         /**
          * Returns the stored array itself, not a copy, so edits to it change this object's state.
          */
         public String[] getCategory() {
            return category;
         }

         /**
          * Keeps the reference passed in; later changes to the caller's array show through here.
          */
         public void setCategory(String[] category) {
            this.category = category;
         }

         public void setPlaceHolder(String placeHolder) {
            this.placeHolder = placeHolder;
         }

         public String getPlaceHolder() {
            return placeHolder;
         }

         public void setCategoryTips(String categoryTips) {
            this.categoryTips = categoryTips;
         }

         public String getCategoryTips() {
            return categoryTips;
         }

         public void setRemark(String remark) {
            this.remark = remark;
         }

         public String getRemark() {
            return remark;
         }

         public void setTitle(String title) {
            this.title = title;
         }

         public String getTitle() {
            return title;
         }

         public void setSubmitSuccessText(String submitSuccessText) {
            this.submitSuccessText = submitSuccessText;
         }

         public String getSubmitSuccessText() {
            return submitSuccessText;
         }

         private String[] category;
         private String placeHolder;
         private String categoryTips;
         private String remark;
         private String title;
         /**
          * Rate has no counterpart to this field or to chatBtnTitle.
          */
         private String rateBtnTitle;
         private String chatBtnTitle;

         public String getChatBtnTitle() {
            return chatBtnTitle;
         }

         public void setChatBtnTitle(String chatBtnTitle) {
            this.chatBtnTitle = chatBtnTitle;
         }

         public String getRateBtnTitle() {
            return rateBtnTitle;
         }

         public void setRateBtnTitle(String rateBtnTitle) {
            this.rateBtnTitle = rateBtnTitle;
         }

         /**
          * Declared apart from the other fields but read and written the same way through its
          * getter and setter.
          */
         private String submitSuccessText;
      }
   }
}
