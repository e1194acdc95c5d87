/*
 * Event carrying a tag and the selected phrase text, which can be replaced after construction.
 */
package com.quarinex.kidim.ui.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 选择常用语
 */
public class KWSelectPhraseBookEvent extends KidEvent {

    private String phraseBook;

    public KWSelectPhraseBookEvent(int tag, String phraseBook) {
        super(tag);
        this.phraseBook=phraseBook;
    }

    public String getPhraseBook() {
        return phraseBook;
    }

    public void setPhraseBook(String phraseBook) {
        this.phraseBook = phraseBook;
    }
}
