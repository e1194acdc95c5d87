package com.quarinex.kidim.model;

public class ChatCommodityDetailRequest {
}
