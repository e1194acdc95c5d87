package com.quarinex.kidim.im.response;

public class ImResponse10000 {
}
