/*
 * Sends LED commands to a tag over NFC. Three radio groups set shared state: led_color, led_count
 * and lightType. Their listeners also recolour button text so the checked button shows white. Each
 * NFC intent reads that state in onNewIntent and sends either xModem.light(led_color, led_count)
 * or xModem.shutLight() through sendEslIdNfcMessage. Because the state is read only when a tag
 * arrives, choices must be made before tapping.
 */
package com.galroza.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.flyco.dialog.entity.DialogMenuItem;
import com.galroza.R;
import com.galroza.base.BaseNfcManagerActy;
import com.galroza.utils.StringUtils;

import java.util.ArrayList;

public class LightActy extends BaseNfcManagerActy{
    private String TAG = "LightActy";

    private Toolbar toolbar;
    private RadioButton radio_redBtn,radio_greenBtn, radio_blueBtn, radio_Btn_1,
         radio_Btn_2, radio_Btn_3,light_radioBtn, shutLight_radioBtn;
    private RadioGroup light_RadioGroup, light_count_RadioGroup, lightType_RadioGroup;

    private int temp = 0;
    private int lightType = 0;
    private ArrayList<DialogMenuItem> testItems;

    /**
     * The colour listener sets red to 0x02, green to 0x04 and blue to 0x01. The default equals the
     * red branch.
     */
    private byte led_color = 0x02;
    /**
     * The count listener sets 10, 20 or 30 for buttons 1 to 3. The default equals the first
     * button's value.
     */
    private short led_count = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_light);
        initView();
    }

    private void initView(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.light));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        radio_redBtn = (RadioButton)findViewById(R.id.radio_redBtn);
        radio_greenBtn = (RadioButton)findViewById(R.id.radio_greenBtn);
        radio_blueBtn = (RadioButton)findViewById(R.id.radio_blueBtn);
        light_RadioGroup = (RadioGroup)findViewById(R.id.light_RadioGroup);
        light_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId that matches no button, such as -1 after clearing the group, changes
                // neither the colours nor led_color.
                if (checkedId == radio_redBtn.getId()){
                    // Only the checked button gets white text. The others get back their own
                    // colour, red, green or blue, so the text still names the colour the button
                    // selects.
                    radio_redBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    radio_greenBtn.setTextColor(Color.parseColor("#51B94B"));
                    radio_blueBtn.setTextColor(Color.parseColor("#2093E6"));
                    led_color = 0x02;
                }else if(checkedId == radio_greenBtn.getId()){
                    radio_redBtn.setTextColor(Color.parseColor("#F24141"));
                    radio_greenBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    radio_blueBtn.setTextColor(Color.parseColor("#2093E6"));
                    led_color = 0x04;
                }else if(checkedId == radio_blueBtn.getId()){
                    radio_redBtn.setTextColor(Color.parseColor("#F24141"));
                    radio_greenBtn.setTextColor(Color.parseColor("#51B94B"));
                    radio_blueBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    led_color = 0x01;
                }
            }
        });
        radio_Btn_1 = (RadioButton)findViewById(R.id.radio_Btn_1);
        radio_Btn_2 = (RadioButton)findViewById(R.id.radio_Btn_2);
        radio_Btn_3 = (RadioButton)findViewById(R.id.radio_Btn_3);
        light_count_RadioGroup = (RadioGroup)findViewById(R.id.light_count_RadioGroup);
        light_count_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radio_Btn_1.getId()){
                    radio_Btn_1.setTextColor(Color.parseColor("#FFFFFF"));
                    radio_Btn_2.setTextColor(Color.parseColor("#2093E6"));
                    radio_Btn_3.setTextColor(Color.parseColor("#2093E6"));
                    led_count = 10;
                }else if(checkedId == radio_Btn_2.getId()){
                    radio_Btn_1.setTextColor(Color.parseColor("#2093E6"));
                    radio_Btn_2.setTextColor(Color.parseColor("#FFFFFF"));
                    radio_Btn_3.setTextColor(Color.parseColor("#2093E6"));
                    led_count = 20;
                }else if(checkedId == radio_Btn_3.getId()){
                    radio_Btn_1.setTextColor(Color.parseColor("#2093E6"));
                    radio_Btn_2.setTextColor(Color.parseColor("#2093E6"));
                    radio_Btn_3.setTextColor(Color.parseColor("#FFFFFF"));
                    led_count = 30;
                }
            }
        });
        light_radioBtn = (RadioButton)findViewById(R.id.light_radioBtn);
        shutLight_radioBtn = (RadioButton)findViewById(R.id.shutLight_radioBtn);
        lightType_RadioGroup = (RadioGroup)findViewById(R.id.lightType_RadioGroup);
        lightType_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // lightType 0 sends a light command and 1 sends shutLight. The default of 0 means
                // light.
                if (checkedId == light_radioBtn.getId()){
                    lightType = 0;
                    light_radioBtn.setTextColor(Color.parseColor("#ffffff"));
                    shutLight_radioBtn.setTextColor(Color.parseColor("#2093e6"));
                }else if (checkedId == shutLight_radioBtn.getId()){
                    lightType = 1;
                    light_radioBtn.setTextColor(Color.parseColor("#2093e6"));
                    shutLight_radioBtn.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
    }

    @Override
    protected  void onNewIntent(Intent intent){
        try {
            // super runs first, then setIntent, so getIntent returns the intent for this tag
            // rather than the one that started the activity.
            super.onNewIntent(intent);
            setIntent(intent);
            if(lightType == 0){
                Log.i(TAG, "亮灯");
                byte[] appCmd = xModem.light(led_color ,led_count);
                StringUtils.printHex(appCmd, "----亮灯指令-----", TAG);
                sendEslIdNfcMessage(this,intent, appCmd);
            }else if (lightType == 1){
                Log.i(TAG, "灭灯");
                // shutLight takes no arguments, so the chosen colour and count have no effect in
                // this mode. No hex log is written for it.
                byte[] appCmd = xModem.shutLight();
                sendEslIdNfcMessage(this,intent, appCmd);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
