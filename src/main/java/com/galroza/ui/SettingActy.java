/*
 * Edits two preferences: the language (zh_CN or en_US) and the label key. The screen is filled
 * from the stored values. Save checks a non-empty key before anything is applied. An invalid key
 * shows a toast and keeps the screen open. A valid or empty key leads to the language being set, a
 * Language_Event being posted, and the screen closing.
 */
package com.galroza.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galroza.R;
import com.galroza.base.BaseNfcManagerActy;
import com.galroza.event.Language_Event;
import com.galroza.utils.PreferenceUtils;
import com.galroza.utils.ToastUtil;
import com.galroza.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The language and the label key (Base64 of 16 bytes).
 */
public class SettingActy extends AppCompatActivity {
    private RadioButton radioZh;
    private EditText edKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galroza_ac_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.galroza_setting));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        radioZh = (RadioButton) findViewById(R.id.radio_zh);
        RadioButton radioEn = (RadioButton) findViewById(R.id.radio_en);
        (PreferenceUtils.getPrefString(this, "language", "zh_CN").startsWith("zh_CN") ? radioZh : radioEn).setChecked(true);
        edKey = (EditText) findViewById(R.id.ed_key);
        // Shows an empty field when no key has been saved.
        edKey.setText(PreferenceUtils.getPrefString(this, "key", ""));
        findViewById(R.id.setting_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String key = edKey.getText().toString().trim();
        // An empty field skips key handling entirely, so the current key is kept and only the
        // language is saved.
        if (!key.isEmpty()) {
            try {
                // Base64.decode itself throws IllegalArgumentException on bad input, so a
                // malformed string and a wrong length land in the same catch. For example, a
                // 4-character string decodes to 3 bytes and is rejected.
                if (android.util.Base64.decode(key, android.util.Base64.DEFAULT).length != 16) {
                    throw new IllegalArgumentException("key length");
                }
                // Only reached for a key that decodes to 16 bytes; initShopwebKey receives the
                // Base64 text, not the decoded bytes.
                BaseNfcManagerActy.initShopwebKey(this, key);
            } catch (IllegalArgumentException e) {
                ToastUtil.makeShortText(this, getResources().getString(R.string.galroza_key_error));
                return;
            }
        }
        // Runs only after the key check passed, so a rejected key leaves the language unchanged
        // too.
        Utils.setLanguage(this, radioZh.isChecked() ? "zh_CN" : "en_US");
        EventBus.getDefault().post(new Language_Event());
        finish();
    }
}
