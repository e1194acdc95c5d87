package com.quarinex.component.lifecycle.delegate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Work attached to a fragment that follows its lifecycle; isAdded tells whether it is still
 * attached.
 */
public interface IKWFragmentDelegate {

    boolean isAdded();

    void onAttach(Context context);

    void onCreate(Bundle savedInstanceState);

    void onCreateView(View view, Bundle savedInstanceState);

    void onActivityCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onDestroyView();

    void onDestroy();

    void onDetach();
}
