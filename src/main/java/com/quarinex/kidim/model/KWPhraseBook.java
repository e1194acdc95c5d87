/*
 * One phrase entry: an id and the phraseBook string, each stored as given and null until set. It
 * is Serializable, so it can go through Java serialization.
 */
package com.quarinex.kidim.model;

/**
 * A quick phrase of the phrase book.
 */
public class KWPhraseBook implements java.io.Serializable {
    private String phraseBook;
    private String id;

    public String getPhraseBook() {
        return phraseBook;
    }

    public void setPhraseBook(String phraseBook) {
        this.phraseBook = phraseBook;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
