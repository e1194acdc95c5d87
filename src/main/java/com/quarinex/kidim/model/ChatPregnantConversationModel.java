package com.quarinex.kidim.model;

public class ChatPregnantConversationModel {
}
