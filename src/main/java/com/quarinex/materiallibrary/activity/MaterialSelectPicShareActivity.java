/*
 * Hosts the fragment from MaterialSelectPicShareFragment.newInstance() in one container, with the
 * intent's extras as its arguments.
 */
package com.quarinex.materiallibrary.activity;

import android.os.Bundle;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.materiallibrary.R;
import com.quarinex.materiallibrary.fragment.MaterialSelectPicShareFragment;

/** Route "share_material": pick pictures of a material post and share them. */
public class MaterialSelectPicShareActivity extends KidBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_activity_container);
        // Only on a first start; on recreation the restored fragment is reused.
        if (savedInstanceState == null) {
            MaterialSelectPicShareFragment fragment = MaterialSelectPicShareFragment.newInstance();
            // setArguments replaces the fragment's argument bundle with the intent extras, which
            // may be null.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.material_container, fragment).commit();
        }
    }
}
