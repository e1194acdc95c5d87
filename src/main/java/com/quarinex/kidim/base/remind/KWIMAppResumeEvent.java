package com.quarinex.kidim.base.remind;

public class KWIMAppResumeEvent {
}
