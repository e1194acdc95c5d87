package com.quarinex.kidim.model;

public class KWServerTimeResponse {
}
