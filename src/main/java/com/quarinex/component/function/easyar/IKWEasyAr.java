package com.quarinex.component.function.easyar;

/**
 * The AR scanner of the app.
 */
public interface IKWEasyAr {
}
