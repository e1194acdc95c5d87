package com.quarinex.kidim.ai;

public class KWAIService {
}
