package com.quarinex.kidim.im.response;

public class ImResponseFinal {
}
