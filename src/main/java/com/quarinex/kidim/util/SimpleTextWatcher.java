package com.quarinex.kidim.util;

public interface SimpleTextWatcher {
}
