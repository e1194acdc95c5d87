package com.quarinex.component.lifecycle.delegate;

import android.os.Bundle;

/**
 * Work attached to an activity that follows its lifecycle.
 */
public interface IKWActivityDelegate {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onDestroy();
}
