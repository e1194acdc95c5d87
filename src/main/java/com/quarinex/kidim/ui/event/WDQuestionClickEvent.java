package com.quarinex.kidim.ui.event;

/**
 * A question card in the chat was tapped: the asking screen offers a new consultation.
 */
public class WDQuestionClickEvent {
}
