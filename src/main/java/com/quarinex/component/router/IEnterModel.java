/*
 * Route-parameter contract: write state to a Bundle and rebuild a T from one.
 */
package com.quarinex.component.router;

import android.os.Bundle;

public interface IEnterModel<T> {
    Bundle toBundle();

    T fromBundle(Bundle bundle);
}
