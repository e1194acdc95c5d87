/*
 * SimpleCallback adding an onLocalDBEmpty hook that does nothing unless overridden.
 */
package com.quarinex.kidim.chat;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;

public class KWIMSimpleCallBack<T> extends SimpleCallback<T> {

    public void onLocalDBEmpty(KidException kidException){

    }

}
