/*
 * Reads a tag's private data area over NFC and lists it. Each NFC intent sends
 * xModem.getPrivateCmd through sendEslIdCmd. A non-null ShopwebPrivateBean reply goes to initData,
 * which decodes it into ShopwebBean entries, labels each entry with zh/en names from an "sn"-keyed
 * table, and shows them through EslValueAdapter. The adapter uses the language saved in
 * preferences, which onCreate reads before any tag can arrive. A null reply empties a list that is
 * already shown.
 */
package com.galroza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.galroza.R;
import com.galroza.adapter.EslValueAdapter;
import com.galroza.base.BaseMyApplication;
import com.galroza.base.BaseNfcManagerActy;
import com.galroza.bean.ShopwebBean;
import com.galroza.bean.ShopwebPrivateBean;
import com.galroza.utils.PreferenceUtils;
import com.galroza.utils.StringUtils;
import com.galroza.utils.ToastUtil;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okio.Buffer;

public class EslValueActy extends BaseNfcManagerActy {
    private String TAG = "EslValueActy";

    private Toolbar toolbar;
    private EslValueAdapter adapter;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_eslvalue);
        initView();
        language = PreferenceUtils.getPrefString(this,"language","");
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
        toolbar.setTitle(getResources().getString(R.string.private_area));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        lv = (ListView)findViewById(R.id.esl_value_lv);
    }

    /**
     * Rebuilt from scratch on every initData call, so entries from an earlier tag never mix with
     * the current one.
     */
    private ArrayList<ShopwebBean> list;

    // Response layout: short length, payload, 2-byte CRC; the payload is a sequence of
    // (short tag, byte type, value) entries.
    private  void initData(ShopwebPrivateBean shopwebPrivateBean){
        try {
            list = new ArrayList<>();
            Buffer buffer = shopwebPrivateBean.getBuffer();
            // The clone is read only for the hex log of the first getLen() bytes. Reading from an
            // okio clone leaves the original buffer intact for the parser below.
            Buffer bb = buffer.clone();
            int length = shopwebPrivateBean.getLen() ;
            byte[] datas ;
            datas = new byte[length];
            bb.read(datas, 0, length);

            StringUtils.printHex(datas, "shopweb数据", TAG);

            InputStream inputStream = buffer.inputStream();
            DataInputStream daInput = new DataInputStream(inputStream);

            // DataInputStream reads the length prefix as a signed big-endian short. A prefix above
            // 32767 comes out negative, so new byte[] throws, and the catch below reports a
            // parsing error.
            short length_datas = daInput.readShort();
            byte[] return_datas = new byte[length_datas];
            byte[] return_crc = new byte[2];
            daInput.read(return_datas, 0, length_datas);
            daInput.read(return_crc, 0, 2);

            StringUtils.printHex(return_datas, "====datas", TAG);
            StringUtils.printHex(return_crc, "====crc", TAG);

            // The payload is copied into its own buffer so that available() reaches 0 exactly at
            // the payload's end. Without the copy, the loop would run on into the CRC bytes.
            Buffer b = new Buffer();
            b.write(return_datas);
            InputStream in = b.inputStream();
            DataInputStream daInput1 = new DataInputStream(in);
            Log.i(TAG, "len==" + length_datas);
            while (daInput1.available()>0) {
                Log.i(TAG, "daInput.available()==" + daInput1.available());
                short entryTag = daInput1.readShort();
                Log.i(TAG, "ttttt==" + entryTag);
                // Tag -700 stops parsing with the str_very_long message. setData is not called, so
                // any earlier list stays on screen.
                if (entryTag == -700){
                    ToastUtil.makeShortText(this,getResources().getString(R.string.str_very_long));
                    return;
                }
                ShopwebBean shopwebBean = new ShopwebBean();
                int intValue = 0;
                // The type byte selects the value encoding. 0x01 is a readUTF string with a 2-byte
                // length, 0x04 a 4-byte int, 0x05 an 8-byte long and 0x06 a 4-byte float. Any
                // other type reads no value and adds no entry, so the next loop pass reads those
                // bytes as a new tag.
                byte valueType = daInput1.readByte();
                switch (valueType){
                    case 0x01:
                        String value = daInput1.readUTF();
                        shopwebBean.setIteamName_Value(value);
                        Log.i(TAG, "value==" + value);
                        // Tag -701 with an empty string stops parsing and shows nodata.
                        if (entryTag == -701 && value.isEmpty() ){
                            ToastUtil.makeShortText(this,getResources().getString(R.string.nodata));
                            return;
                        }

                        shopwebBean.setT(entryTag);
                        // setL receives the type byte read above.
                        shopwebBean.setL(valueType);
                        list.add(shopwebBean);

                        break;
                    case 0x04:
                        intValue = daInput1.readInt();
                        shopwebBean.setIteamName_Value(intValue+"");
                        Log.i(TAG, "intValue==" + intValue);
                        shopwebBean.setT(entryTag);
                        shopwebBean.setL(valueType);
                        list.add(shopwebBean);
                        break;
                    case 0x05:
                        long longValue = daInput1.readLong();
                        shopwebBean.setIteamName_Value(longValue+"");
                        Log.i(TAG, "longValue==" + longValue);
                        shopwebBean.setT(entryTag);
                        shopwebBean.setL(valueType);
                        list.add(shopwebBean);
                        break;
                    case 0x06:
                        float floatValue = daInput1.readFloat();
                        shopwebBean.setIteamName_Value(floatValue+"");
                        Log.i(TAG, "floatValue==" + floatValue);
                        shopwebBean.setT(entryTag);
                        shopwebBean.setL(valueType);
                        list.add(shopwebBean);
                        break;

                }
            }

            ArrayList<HashMap<String, String>> shopwebArray;
            // Uses the application's shared table when it is set, and otherwise the table from
            // StringUtils.getShopwebMap.
            if (BaseMyApplication.getApplication().shopwebMap == null){
                shopwebArray = StringUtils.getShopwebMap();
            }else {
                shopwebArray = BaseMyApplication.getApplication().shopwebMap;
            }

            for (int i = 0;i<list.size();i++){
                ShopwebBean shopwebBean = list.get(i);
                for (int j = 0;j<shopwebArray.size();j++){
                    HashMap<String, String> map = shopwebArray.get(j);
                    // Each "sn" string is parsed as a short. A missing or non-numeric sn throws,
                    // and the whole tag then reports data_parsing_error. If several rows share an
                    // sn, the last match sets zh and en.
                    if (  shopwebBean.getT() == Short.parseShort(map.get("sn"))  ){
                        shopwebBean.setZh(map.get("zh"));
                        shopwebBean.setEn(map.get("en"));
                    }
                }
            }

            setData(list);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.makeShortText(this,getResources().getString(R.string.data_parsing_error));
        }
    }

    private void setData(ArrayList<ShopwebBean> lista){
        adapter = new EslValueAdapter(this,lista,language);
        lv.setAdapter(adapter);
    }

    int tt = 0;

    private String language;

    @Override
    public void onNewIntent(Intent intent){
        setIntent(intent);
        try {
            byte[] appCmd = xModem.getPrivateCmd();
            StringUtils.printHex(appCmd, "----私有指令-----", TAG);
            // sendEslIdCmd returns the decoded reply, or null when there is nothing to parse.
            ShopwebPrivateBean o = sendEslIdCmd(this,intent, appCmd);
            if (null != o){
                initData(o);
            }else {
                // An adapter exists only after an earlier list was shown. The first failed read
                // therefore leaves the list view without an adapter.
                if (adapter != null){
                    setData(new ArrayList<ShopwebBean>());
                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }
    DataInputStream daInput;

    InputStream in;

}
