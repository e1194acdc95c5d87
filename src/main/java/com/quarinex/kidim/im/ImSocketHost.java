package com.quarinex.kidim.im;

public class ImSocketHost {
}
