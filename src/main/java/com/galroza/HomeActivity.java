/*
 * Home screen that sends the user to the tag functions from seven tiles and to the FAQ, settings,
 * upgrade and about screens from the toolbar menu. The upgrade item starts hidden; a long press on
 * tile lin_4 sets openUpgrade, and a later key event with code 82 reads that flag to show the
 * item. The toolbar's logout item and a double back press within two seconds both end the app. On
 * creation the activity asks for storage permission if it is missing, and it joins the EventBus so
 * that a language event rebuilds it.
 */
package com.galroza;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.galroza.event.Language_Event;
import com.galroza.ui.AboutActy;
import com.galroza.ui.BindActy;
import com.galroza.ui.EslValueActy;
import com.galroza.ui.FaqActy;
import com.galroza.ui.LightActy;
import com.galroza.ui.ReadTagActy;
import com.galroza.ui.SettingActy;
import com.galroza.ui.SwitchPageActy;
import com.galroza.ui.UnBindActy;
import com.galroza.ui.UpgradeActy;
import com.galroza.utils.Utils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeActivity extends AppCompatActivity {
    private String TAG = "HomeActivity";
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 200;
    private Toolbar toolbar;
    private LinearLayout lin_1, lin_2, lin_3, lin_4, lin_5, lin_6, lin_7;
    /**
     * openUpgrade is set by the long press on lin_4 and cleared by the tile clicks other than
     * lin_7; onKeyDown reads it to decide whether to reveal the upgrade menu item.
     */
    private boolean openUpgrade, openUpgrade2;

    /**
     * One listener is shared by all seven tiles and picks the target screen from the clicked
     * view's id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.lin_4) {
                openUpgrade = false;
                Intent intent = new Intent(HomeActivity.this, SwitchPageActy.class);
                startActivity(intent);
            } else if (v.getId() == R.id.lin_2) {
                openUpgrade = false;
                Intent intent = new Intent(HomeActivity.this, UnBindActy.class);
                startActivity(intent);
            } else if (v.getId() == R.id.lin_1) {
                openUpgrade = false;
                Intent intent = new Intent(HomeActivity.this, BindActy.class);
                startActivity(intent);
            } else if (v.getId() == R.id.lin_3) {
                openUpgrade = false;
                Intent intent = new Intent(HomeActivity.this, LightActy.class);
                startActivity(intent);
            } else if (v.getId() == R.id.lin_5) {
                openUpgrade = false;
                Intent intent = new Intent(HomeActivity.this, EslValueActy.class);
                startActivity(intent);
            } else if (v.getId() == R.id.lin_6) {
                openUpgrade = false;
                Intent intent = new Intent(HomeActivity.this, ReadTagActy.class);
                startActivity(intent);
            } else if (v.getId() == R.id.lin_7) {
                Intent intent = new Intent(HomeActivity.this, ReadTagActy.class);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since initView looks up the toolbar and tiles by
        // id and would get null otherwise.
        setContentView(R.layout.ac_home);

        initView();
        initPermission();
        // Registration here is paired with the unregister in onDestroy, so each instance,
        // including one rebuilt by recreate, holds exactly one subscription.
        EventBus.getDefault().register(this);
    }

    private void initPermission() {
        // Only READ_EXTERNAL_STORAGE is checked, but the request below asks for the whole STORAGE
        // group, so a grant covers the write permission as well.
        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "有权限");
        } else {
            Log.i(TAG, "无权限");
            AndPermission.with(this)
                    .requestCode(REQUEST_CODE_PERMISSION_STORAGE)//返回请求码
                    .permission(Permission.STORAGE)
                    .callback(this)//回调this
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            // If the user has declined before, the library's rationale dialog is
                            // shown to explain the request before it is made again.
                            AndPermission.rationaleDialog(HomeActivity.this, rationale).show();
                        }
                    })
                    .start();
        }
    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which recreate requires whatever thread
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Language(Language_Event event) {
        Log.i(TAG, "Language_Event");
        Utils.setLanguage(HomeActivity.this, null);
        // recreate runs onDestroy, which unregisters, and then a fresh onCreate, so the rebuilt
        // screen loads its strings in the newly set language.
        recreate();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The menu is inflated before the listener and the visibility call below, because findItem
        // on an empty menu would return null.
        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setTitle(getResources().getString(R.string.function_list));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent();
                if (item.getItemId() == R.id.action_search) {
                    intent.setClass(HomeActivity.this, FaqActy.class);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.action_settings) {
                    intent.setClass(HomeActivity.this, SettingActy.class);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.action_upgrade) {
                    intent.setClass(HomeActivity.this, UpgradeActy.class);
                    startActivity(intent);
                    // The item hides again after one use, so reaching the upgrade screen once more
                    // needs another long press followed by key code 82.
                    toolbar.getMenu().findItem(R.id.action_upgrade).setVisible(false);
                } else if (item.getItemId() == R.id.action_about) {
                    intent.setClass(HomeActivity.this, AboutActy.class);
                    startActivity(intent);

                } else if (item.getItemId() == R.id.out) {
                    Log.i(TAG, "退出");
                    BounceTopEnter bas_in = new BounceTopEnter();
                    SlideBottomExit bas_out = new SlideBottomExit();
                    // Logout asks for confirmation; the two buttons are cancel and confirm, in the
                    // order set by btnText.
                    final NormalDialog dialog = new NormalDialog(HomeActivity.this);
                    dialog.isTitleShow(false)
                            .bgColor(Color.parseColor("#FFFFFF"))
                            .cornerRadius(5)
                            .content(HomeActivity.this.getResources().getString(R.string.logout))
                            .contentGravity(Gravity.CENTER)
                            .contentTextColor(Color.parseColor("#212121"))
                            .dividerColor(Color.parseColor("#E0E0E0"))
                            .btnTextSize(15.5f, 15.5f)
                            .btnText(HomeActivity.this.getResources().getString(R.string.cancel), HomeActivity.this.getResources().getString(R.string.determine))
                            .btnTextColor(Color.parseColor("#212121"), Color.parseColor("#2196F3"))
                            .btnPressColor(Color.parseColor("#FFFFFF"))
                            .widthScale(0.85f)
                            .showAnim(bas_in)
                            .dismissAnim(bas_out)
                            .show();

                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    // System.exit(0) ends the whole process, not just this
                                    // activity, so no other activity in the back stack survives.
                                    System.exit(0);
                                }
                            });
                }
                // Returning false reports the menu click as unhandled, even though each matching
                // branch has already started its screen.
                return false;
            }
        });


        // Hidden at start so the upgrade entry is reachable only through the long-press and key-82
        // sequence in onKeyDown.
        toolbar.getMenu().findItem(R.id.action_upgrade).setVisible(false);
        lin_1 = (LinearLayout) findViewById(R.id.lin_1);
        lin_2 = (LinearLayout) findViewById(R.id.lin_2);
        lin_3 = (LinearLayout) findViewById(R.id.lin_3);
        lin_4 = (LinearLayout) findViewById(R.id.lin_4);
        lin_5 = (LinearLayout) findViewById(R.id.lin_5);
        lin_6 = (LinearLayout) findViewById(R.id.lin_6);
        lin_7 = (LinearLayout) findViewById(R.id.lin_7);
        lin_1.setOnClickListener(listener);
        lin_2.setOnClickListener(listener);
        lin_3.setOnClickListener(listener);
        lin_4.setOnClickListener(listener);
        lin_5.setOnClickListener(listener);
        lin_6.setOnClickListener(listener);
        lin_7.setOnClickListener(listener);

        lin_4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openUpgrade = true;
                // Returning false leaves the long press unconsumed, so the touch is not marked as
                // handled by this listener.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * exitTime stores the time of the last back press that showed the hint; it starts at 0, so the
     * first press always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {

        if (keycode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses less than 2000 ms apart close the screen: a press at t shows the toast
            // and stores t, and a press at t+1500 finishes. A press at t+2500 only shows the toast
            // again and restarts the window.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), HomeActivity.this.getResources().getString(R.string.logout_back), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs and
            // only the double-press rule above can close the screen.
            return true;
        }
        // Key code 82 shows the upgrade menu item only when openUpgrade is set; otherwise it just
        // clears openUpgrade2.
        if (keycode == 82) {
            if (openUpgrade == true) {
                openUpgrade2 = true;
                toolbar.getMenu().findItem(R.id.action_upgrade).setVisible(true);

            } else {
                openUpgrade2 = false;
            }
        }
        // Keys other than back, including code 82, continue to the default handling.
        return super.onKeyDown(keycode, event);
    }

}
