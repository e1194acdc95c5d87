package com.quarinex.kidim.model;

public class ChatOrderNoResponse {
}
