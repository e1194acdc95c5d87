/*
 * Hosts MaterialProductListFragment in a single container and passes it the launching intent's
 * extras as its arguments.
 */
package com.quarinex.materiallibrary.activity;

import android.os.Bundle;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.materiallibrary.R;
import com.quarinex.materiallibrary.fragment.MaterialProductListFragment;

/** Route "material_list": the materials of a product and its related products. */
public class MaterialProductListActivity extends KidBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_activity_container);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            MaterialProductListFragment fragment = new MaterialProductListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.material_container, fragment).commit();
        }
    }
}
