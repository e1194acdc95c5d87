/*
 * Gives an activity base class that takes NFC tags while it is in the foreground and offers static
 * and instance helpers for talking to them. They read NDEF text, write a text record, or run an
 * IsoDep exchange. The exchange writes a text record, asks for the tag ID, answers a random
 * challenge encrypted with the shared key, and then either sends a packet or reads private data in
 * 16-byte chunks. The key comes from preferences in onCreate or from initShopwebKey, and the
 * static codec and xModem built from it are shared by every helper. The key must therefore be set
 * before any exchange. Private data is collected into an okio Buffer inside a ShopwebPrivateBean,
 * which processData2 copies out as bytes and processData parses as typed records into JSON.
 */
package com.galroza.base;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.galroza.R;
import com.galroza.bean.ShopwebBean;
import com.galroza.bean.ShopwebPrivateBean;
import com.galroza.model.xmodem.XModem;
import com.galroza.nfc.NdefMessageParser;
import com.galroza.nfc.ParsedNdefRecord;
import com.galroza.utils.CipherFrameCodec;
import com.galroza.utils.Logger;
import com.galroza.utils.PreferenceUtils;
import com.galroza.utils.StringUtils;
import com.galroza.utils.ToastUtil;
import com.galroza.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okio.Buffer;

/**
 * Subclasses get each discovered tag through onNewIntent, which stores it with setIntent, and then
 * pass getIntent() to the helpers below.
 */
public class BaseNfcManagerActy extends AppCompatActivity {
    private NfcAdapter mAdapter;
    private PendingIntent mPendingIntent;
    private AlertDialog.Builder mDialog;
    private static String TAG = BaseNfcManagerActy.class.getSimpleName();
    /**
     * Static and overwritten by every helper that reads EXTRA_TAG, so it holds the last tag seen
     * by any instance.
     */
    private static Tag tag;
    /**
     * Rebuilt from key in onCreate and initkey, so it always encodes with the most recently loaded
     * key.
     */
    public static XModem xModem;
    /**
     * Used to decrypt tag responses; the handshakes build their own local codec from the same
     * static key to encrypt the challenge.
     */
    private static CipherFrameCodec codec;
    public static byte[] key;
    byte[] FF = new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};
    /**
     * These status words are compared with Arrays.equals against whole responses, so a reply
     * matches only if it is exactly these two bytes.
     */
    private static byte[] success = {(byte) 0x90, (byte) 0x00};
    private static byte[] nopage = {(byte) 0x6A, (byte) 0x83};
    private static byte[] dataErr = {(byte) 0x6A, (byte) 0x82};
    /**
     * Checked both against the raw reply to the packet command and against the first two decrypted
     * bytes, which carry the private data length.
     */
    private static byte[] noData = {(byte) 0x00, (byte) 0x00};// 无私有数据
    private static byte[] noData2 = {(byte) 0x00, (byte) 0x04};// 无私有数据
    private byte[] okAck = {(byte) 0x90, (byte) 0x00};
    private byte[] endAck = {(byte) 0x65, (byte) 0x05};
    /**
     * Reassigned on each sendPrivateEsl call; the returned bean keeps a reference to the buffer
     * filled during that call, so a later read replaces these statics but not an earlier bean's
     * buffer.
     */
    static Buffer buffer;
    static DataOutputStream dataOutputStream;
    static byte[] res = null;

    /**
     * Stores the Base64 string under "key" so the next onCreate loads it, then decodes it and
     * rebuilds codec and xModem so later exchanges use the new key at once.
     */
    public static void initShopwebKey(Activity context,String keysTring) {
        PreferenceUtils.setPrefString(context, "key", keysTring);
        key = Base64.decode(keysTring, Base64.DEFAULT);
        initkey();
    }

    /**
     * Both objects take the raw key bytes, so they must be rebuilt together whenever key changes.
     */
    private static void initkey() {
        codec = new CipherFrameCodec(key);
        xModem = new XModem(key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = new AlertDialog.Builder(this);
        IntentFilter tech = new IntentFilter();
        tech.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
        tech.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
        tech.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
        mAdapter = NfcAdapter.getDefaultAdapter(this);
        // The intent targets this same activity class with SINGLE_TOP, so a discovered tag arrives
        // in onNewIntent of the running instance rather than starting a new one; FLAG_MUTABLE lets
        // the system add the tag extras.
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        // The fallback Base64 string is used only when no key has been saved yet by
        // initShopwebKey.
        String keysTring = PreferenceUtils.getPrefString(this, "key", "/////////////////////w==");
        key = Base64.decode(keysTring, Base64.DEFAULT);
        codec = new CipherFrameCodec(key);
        xModem = new XModem(key);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null adapter means the device has no NFC, and the dialog is shown again on every
        // resume.
        if (mAdapter == null) {
            mDialog.setTitle(getResources().getString(R.string.prompt_title));
            mDialog.setMessage(getResources().getString(R.string.prompt_dirve_no_nfc));
            mDialog.setPositiveButton(getResources().getString(R.string.determine), null);
            mDialog.show();
        } else {
            // Null filters and tech lists send every discovered tag to this activity while it is
            // in the foreground.
            mAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent() would keep returning the intent that first started the
        // activity, not the tag just discovered.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch must be turned off before the activity leaves the foreground, which
        // is why this sits in onPause.
        if (mAdapter != null) {
            mAdapter.disableForegroundDispatch(this);
            mAdapter.disableForegroundNdefPush(this);
        }
    }

    /**
     * 读标签
     */
    public static NdefMessage[] readNFC(Intent intent) {
        // Returns null for any other action or when the intent carries no NDEF messages; otherwise
        // each parcelable is cast to NdefMessage in the original order.
        String action = intent.getAction();
        Logger.i(TAG, "nfc type===" + action);
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            // 获取Intent中的NDEF消息
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (rawMsgs == null) {
                return null;
            }
            Logger.i(TAG, "tag type");
            NdefMessage[] msgs = new NdefMessage[rawMsgs.length];
            for (int i = 0; i < rawMsgs.length; i++) {
                msgs[i] = (NdefMessage) rawMsgs[i];
            }
            return msgs;
        }
        return null;
    }

    protected boolean writeTAG(Intent intent, String text) {
        String action = intent.getAction();
        Logger.i(TAG, "nfc type===" + action);
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            // Ndef.get returns null for a tag without NDEF support; the connect call then throws,
            // the generic catch handles it, and the method shows the failure toast and returns
            // false.
            tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            Ndef isoDep = Ndef.get(tag);
            try {
                isoDep.connect();
                NdefMessage message = new NdefMessage(createTextRecord(text));
                isoDep.writeNdefMessage(message);
                Toast.makeText(getApplicationContext(), "数据写入成功!", Toast.LENGTH_SHORT).show();
                StringUtils.printHex(message.toByteArray(), "TTTTTTTTTTT", TAG);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "写入失败!", Toast.LENGTH_SHORT).show();
                Logger.i(TAG, "写入失败");
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Builds an NDEF Text record payload: a status byte with bit 7 clear for UTF-8 and the
     * language code length in the low five bits, then the language code, then the text. For
     * example, "zh" and "hi" give 02 7A 68 68 69.
     */
    private static NdefRecord createTextRecord(String payload) {
        try {
            byte[] langBytes = Locale.CHINA.getLanguage().getBytes("UTF-8");
            byte[] textBytes = payload.getBytes("UTF-8");
            int utfBit = 0;
            char status = (char) (utfBit + langBytes.length);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(1 + langBytes.length + textBytes.length);
            buffer.write((byte) (status & 0x1F));
            buffer.write(langBytes, 0, langBytes.length);
            buffer.write(textBytes, 0, textBytes.length);
            NdefRecord record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], buffer.toByteArray());
            return record;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is reported unsupported, which the platform never does, so callers
        // get a record in practice.
        return null;
    }

    /**
     * 发送信息到NFC
     */
    protected byte[] sendNfcMessage(Intent intent, byte[] bytes) {
        // Sends one APDU and returns the raw reply; it returns null for a non-tag intent, for a
        // tag without IsoDep (the null isoDep makes connect throw), and for any transceive error.
        String action = intent.getAction();
        byte[] result = null;
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            IsoDep isoDep = IsoDep.get(tag);
            try {
                isoDep.connect();
                Logger.i("TAG", "Sent data===" + StringUtils.byteArrayToHexString(bytes, 0, bytes.length, ',', ""));
                result = isoDep.transceive(bytes);
                Logger.i("TAG", "Receive the returned data===" + StringUtils.byteArrayToHexString(result, 0, result.length, ',', ""));
                isoDep.close();
            } catch (Exception e) {
                Logger.i(TAG, "Write failure");
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }


    /**
     * 新调试通信
     */
    protected void sendEslIdNfcMessage(Activity context, Intent intent) {
        // Runs only the handshake: it writes a text record, reads the tag ID, fetches the random
        // challenge, encrypts it and sends it back. Each failure shows a timeout toast, and the
        // challenge reply is only logged.
        String action = intent.getAction();
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            IsoDep isoDep = IsoDep.get(tag);
            Ndef ndef = Ndef.get(tag);
            // NDEF support is checked before IsoDep, so a tag lacking NDEF fails here even if it
            // supports IsoDep.
            if (ndef == null) {
                Logger.i(TAG, "ndef==null");
                ToastUtil.makeShortText(context, context.getResources().getString(R.string.nfc_connect_timeout));
                return;
            }
            try {
                // The Ndef connection is closed before IsoDep connects because Android allows only
                // one technology of a tag to be connected at a time.
                ndef.connect();
                ndef.writeNdefMessage(new NdefMessage(createTextRecord("示例标签E31")));
                ndef.close();
            } catch (Exception e) {
                Logger.i(TAG, "写入TAG失败");
                e.printStackTrace();
                ToastUtil.makeShortText(context, context.getResources().getString(R.string.nfc_connect_timeout));
                return;
            }
            if (isoDep == null) {
                Logger.i(TAG, "isoDep==null");
                ToastUtil.makeShortText(context, context.getResources().getString(R.string.nfc_connect_timeout));
                return;
            }
            try {
                isoDep.connect();
            } catch (Exception e) {
                Logger.i(TAG, "连接失败");
                ToastUtil.makeShortText(context, context.getResources().getString(R.string.nfc_connect_timeout));
                e.printStackTrace();
                return;
            }
            try {
                byte[] eslIdCmd = xModem.sendEslId();
                // The parsed ID returned here is discarded; only the packet-sending overload keeps
                // it.
                xModem.getEslid(isoDep.transceive(eslIdCmd));
                StringUtils.printHex(eslIdCmd,"价签ID指令",TAG);
                byte[] random1 = isoDep.transceive(xModem.getRandom());
                StringUtils.printHex(random1,"====随机数指令返回",null);
                if (Arrays.equals(random1, dataErr)) {//数据错误
                    ToastUtil.makeShortText(context, context.getResources().getString(R.string.error_code_1));
                    return;
                }
                // Output buffer for encrypt: the 16-byte encrypted form of the challenge that is
                // sent back with getSendRandom.
                byte[] data = new byte[16];
                CipherFrameCodec codec = new CipherFrameCodec(key);
                codec.encrypt(random1, data);
                StringUtils.printHex(data,"====16位随机数加密",null);
                byte[] sendRandom = isoDep.transceive(xModem.getSendRandom(data));
                StringUtils.printHex(sendRandom,"====发送16位加密的随机数返回值",null);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.i(TAG, "写入失败");
                ToastUtil.makeShortText(context, context.getResources().getString(R.string.nfc_connect_timeout));
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Runs the same handshake and then sends bytes as a packet addressed with the tag ID,
     * returning a code: 1000 if the intent is not a tag action, 1001 if the reply equals success,
     * 1003 if the challenge reply equals dataErr, 1004 if the packet reply equals nopage, and 1002
     * for any other reply, a missing technology or any exception.
     */
    public static int sendEslIdNfcMessage(Activity activity, Intent intent, byte[] bytes) {
        String action = intent.getAction();
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            IsoDep isoDep = IsoDep.get(tag);
            Ndef ndef = Ndef.get(tag);
            if (ndef == null) {
                Logger.i(TAG, "ndef==null");
                return 1002;
            }
            try {
                ndef.connect();
                ndef.writeNdefMessage(new NdefMessage(createTextRecord("示例标签E31")));
                ndef.close();
            } catch (Exception e) {
                Logger.i(TAG, "Write TAG failure");
                e.printStackTrace();
                return 1002;
            }
            if (isoDep == null) {
                Logger.i(TAG, "isoDep==null");
                return 1002;
            }
            try {
                isoDep.connect();
            } catch (Exception e) {
                Logger.i(TAG, "connection failed");
                e.printStackTrace();
                return 1002;
            }
            byte[] result = null;
            try {
                byte[] eslIdCmd = xModem.sendEslId();
                // The ID parsed from the reply is kept because newPacket needs it to build the
                // packet after the handshake.
                byte[] id = xModem.getEslid(isoDep.transceive(eslIdCmd));
                StringUtils.printHex(eslIdCmd,"Price tag ID instruction",TAG);
                try {
                    byte[] random1 = isoDep.transceive(xModem.getRandom());
                    StringUtils.printHex(random1,"====Random number instruction return",null);
                    if (Arrays.equals(random1, dataErr)) {//数据错误
                        return 1003;
                    }
                    byte[] data = new byte[16];
                    CipherFrameCodec codec = new CipherFrameCodec(key);
                    codec.encrypt(random1, data);
                    StringUtils.printHex(data,"====16 bit random number encryption",null);
                    byte[] sendRandom = isoDep.transceive(xModem.getSendRandom(data));
                    StringUtils.printHex(sendRandom,"====Send 16 bit encrypted random number return value",null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1002;
                }

                // Built only after the challenge step, so the packet is sent on the same IsoDep
                // connection that completed the handshake.
                result = xModem.newPacket(bytes, id);

                StringUtils.printHex(result,"====Sending new packet data made up",null);
                result = isoDep.transceive(result);
                Logger.i(TAG, "result===" + result.length);
                StringUtils.printHex(result,"====New packet data return",TAG);
                // The connection is closed before the reply is classified, so every branch below
                // returns without touching the tag again.
                isoDep.close();
                if (Arrays.equals(result, success)) {//成功
                    return 1001;
                } else if (Arrays.equals(result, nopage)) {//页空
                    return 1004;

                } else {//失败
                    return 1002;
                }
            } catch (Exception e) {
                Logger.i(TAG, "Write failure");
                e.printStackTrace();
                return 1002;
            }
        }
        return 1000;
    }

    /**
     * 新调试通信
     */
    public static ShopwebPrivateBean sendEslIdCmd(Activity context, Intent intent, byte[] bytes) {
        // Performs the handshake, asks for the private data length and reads that many bytes in
        // chunks. It returns null when the reply or the decrypted length says there is no data,
        // when any step fails, or when the intent is not a tag action.
        String action = intent.getAction();
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            IsoDep isoDep = IsoDep.get(tag);
            Ndef ndef = Ndef.get(tag);
            if (ndef == null) {
                Logger.i(TAG, "ndef==null");
                return null;
            }
            try {
                ndef.connect();
                NdefMessage message = new NdefMessage(createTextRecord("示例标签E31"));
                ndef.writeNdefMessage(message);
                StringUtils.printHex(message.toByteArray(), "TTTTTTTTTTT", TAG);
                ndef.close();
            } catch (Exception e) {
                Logger.i(TAG, "Write TAG failure");
                e.printStackTrace();
                return null;
            }
            if (isoDep == null) {
                Logger.i(TAG, "isoDep==null");
                return null;
            }
            try {
                isoDep.connect();
            } catch (Exception e) {
                Logger.i(TAG, "Connection failure ");
                e.printStackTrace();
                return null;
            }
            byte[] result = null;
            byte[] id;
            try {
                byte[] eslIdCmd = xModem.sendEslId();
                StringUtils.printHex(eslIdCmd,"Price tag ID instruction",TAG);
                id = xModem.getEslid(isoDep.transceive(eslIdCmd));
                byte[] random1 = isoDep.transceive(xModem.getRandom());
                StringUtils.printHex(random1,"====Random number instruction return",null);
                if (Arrays.equals(random1, dataErr)) {//数据错误
                    return null;
                }
                byte[] data = new byte[16];
                CipherFrameCodec codec = new CipherFrameCodec(key);
                codec.encrypt(random1, data);
                StringUtils.printHex(data,"====16 bit random number encryption",null);
                byte[] sendRandom = isoDep.transceive(xModem.getSendRandom(data));
                StringUtils.printHex(sendRandom,"====Send 16 bit encrypted random number return value",null);
                // Unlike the other handshakes, this one also stops when the reply to the encrypted
                // challenge is null or equals dataErr.
                if(null==sendRandom){
                    return null;
                }
                if (Arrays.equals(sendRandom, dataErr)) {//数据错误
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try {
                result = xModem.newPacket(bytes, id);
                StringUtils.printHex(result,"====Sending new packet data made up",null);
                result = isoDep.transceive(result);
                // A raw reply of exactly noData means the tag has nothing stored, so decryption is
                // skipped.
                if (Arrays.equals(result, noData)) {
                    isoDep.close();
                    return null;
                }
                StringUtils.printHex(result,"====New packet data return",TAG);
                byte[] lenBytes = new byte[2];
                // Only 16 bytes are decrypted, using the static codec built from the same key as
                // the local encrypting codec.
                byte[] plaintext = new byte[16];
                codec.decrypt(result, plaintext);
                Buffer buffer = new Buffer();
                buffer.write(plaintext);
                // Only the first two decrypted bytes are used as the length; the other 14 are
                // dropped with the buffer.
                buffer.read(lenBytes, 0, 2);
                StringUtils.printHex(lenBytes,"====Res",TAG);
                if (Arrays.equals(lenBytes, noData)) {
                    isoDep.close();
                    return null;
                }
                // A length of 0x0004 also means there is no private data.
                if (Arrays.equals(lenBytes, noData2)) {//无私有数据
                    isoDep.close();
                    return null;
                }
                // sendPrivateEsl catches its own exceptions and returns null, so this catch covers
                // only close(); the bean is assigned before close, so it is still returned if
                // close fails.
                ShopwebPrivateBean shopwebPrivateBean = null;
                try {
                    shopwebPrivateBean = sendPrivateEsl(lenBytes, isoDep);
                    isoDep.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return shopwebPrivateBean;
            } catch (Exception e) {
                Logger.i(TAG, "Write failure");
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Reads totalLen bytes of private data starting at address 0x02 in chunks of at most 16,
     * decrypts each reply and appends it to the static buffer. The last request carries flag 1,
     * others flag 0, and any exception inside the loop makes it return null.
     */
    private static ShopwebPrivateBean sendPrivateEsl(byte[] lenBytes, IsoDep isoDep) {
        buffer = new Buffer();
        dataOutputStream = new DataOutputStream(buffer.outputStream());
        try {
            // For example, 40 gives num 2 and remainder 8, so three requests go out: address 2
            // length 16, address 18 length 16, then address 34 length 8 with the last flag.
            short totalLen = Utils.byte2Short(lenBytes);
            byte ceil = (byte) 0x10;
            int num = totalLen / ceil;
            int remainder = totalLen % ceil;
            Logger.i(TAG, "total==" + totalLen);
            Logger.i(TAG, "num==" + num);
            Logger.i(TAG, "remaining==" + remainder);
            boolean isLast = false;
            // Byte arithmetic keeps only the low eight bits, so address wraps once the running
            // offset passes 255.
            byte address = 0x02;
            // Fewer than 16 bytes are read in one request whose length is totalLen itself, with
            // the last flag set.
            if (num == 0) {
                isLast = true;
                ceil = (byte) totalLen;
                // 不足一个包时一次读取全部数据
                try {
                    byte[] offset = xModem.getPrivateCmd2(address, ceil, (byte) (isLast ? 1 : 0));
                    StringUtils.printHex(offset,"====一个包===",TAG);
                    res = isoDep.transceive(offset);
                    StringUtils.printHex(res,"====一个包的返回===",TAG);
                    // Sized to the reply rather than the requested length, so the stream and the
                    // bean's len count every decrypted byte the tag returned.
                    byte[] plaintext2Split = new byte[res.length];
                    codec.decrypt(res, plaintext2Split);
                    dataOutputStream.write(plaintext2Split);
                    StringUtils.printHex(offset,"====一个包===",TAG);
                    StringUtils.printHex(res,"====一个包的返回===",TAG);
                    StringUtils.printHex(plaintext2Split,"====解密===",TAG);
                    Logger.i(TAG, "size==" + dataOutputStream.size());
                    ShopwebPrivateBean shopwebPrivateBean = new ShopwebPrivateBean();
                    shopwebPrivateBean.setLen(dataOutputStream.size());
                    shopwebPrivateBean.setBuffer(buffer);
                    return shopwebPrivateBean;
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the single request fails, control falls through to the loop, which
                    // retries once with the same length but with flag 0.
                    isLast = true;
                }
            }
            // A partial final chunk needs one more request, so 32 bytes take two requests but 33
            // take three.
            if (remainder != 0) {
                num++;
            }
            for (int i = 0; i < num; i++) {
                Logger.i(TAG, "================第" + (i + 1) + "个包================");
                // The first chunk always uses address 0x02 with the full 16-byte length.
                if (i == 0) {
                    isLast = false;
                    byte[] offset = xModem.getPrivateCmd2(address, ceil, (byte) (isLast ? 1 : 0));
                    res = isoDep.transceive(offset);
                    byte[] plaintext2Split = new byte[res.length];
                    codec.decrypt(res, plaintext2Split);
                    dataOutputStream.write(plaintext2Split);
                    StringUtils.printHex(offset,"====组包0===",TAG);
                    StringUtils.printHex(res,"====组包0的返回===",TAG);
                    StringUtils.printHex(plaintext2Split,"====解密===",TAG);
                } else {
                    if (i != 0) {
                        // Only the final chunk shrinks to the remainder; when the remainder is
                        // zero it keeps 16.
                        if ((i + 1) == num) {
                            isLast = true;
                            address += ceil;
                            if (remainder != 0) {
                                ceil = (byte) remainder;
                            }
                            byte[] offset = xModem.getPrivateCmd2(address, ceil, (byte) (isLast ? 1 : 0));
                            res = isoDep.transceive(offset);
                            byte[] plaintext2Split = new byte[res.length];
                            codec.decrypt(res, plaintext2Split);
                            dataOutputStream.write(plaintext2Split);
                            StringUtils.printHex(offset,"====组包===",TAG);
                            StringUtils.printHex(res,"====组包的返回===",TAG);
                            StringUtils.printHex(plaintext2Split,"====解密===",TAG);
                            continue;
                        }
                    }
                    // A middle chunk advances by 16 and keeps flag 0 set by the first chunk.
                    address += ceil;
                    byte[] offset = xModem.getPrivateCmd2(address, ceil, (byte) (isLast ? 1 : 0));
                    res = isoDep.transceive(offset);
                    byte[] plaintext2Split = new byte[res.length];
                    codec.decrypt(res, plaintext2Split);
                    dataOutputStream.write(plaintext2Split);
                    StringUtils.printHex(offset,"====组包===",TAG);
                    StringUtils.printHex(res,"====组包的返回===",TAG);
                    StringUtils.printHex(plaintext2Split,"====解密===",TAG);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // len is the byte count actually written, which processData2 and processData use to size
        // their reads.
        ShopwebPrivateBean shopwebPrivateBean = new ShopwebPrivateBean();
        shopwebPrivateBean.setLen(dataOutputStream.size());
        shopwebPrivateBean.setBuffer(buffer);
        return shopwebPrivateBean;
    }

    /**
     * Concatenates two arrays, so [1, 2] and [3] give [1, 2, 3]; null input throws.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /*
     * 获取标签的ID和技术支持
     *
     */
    private String dumpTagData(Tag tag) {
        // Builds a readable summary of the tag ID in hex, decimal and reversed form, its
        // technologies, and Mifare details for the technologies it reports.
        StringBuilder sb = new StringBuilder();
        byte[] id = tag.getId();
        sb.append("Tag ID (hex): ").append(StringUtils.getHex(id)).append("\n");
        sb.append("Tag ID (dec): ").append(StringUtils.getDec(id)).append("\n");
        sb.append("ID (reversed): ").append(StringUtils.getReversed(id)).append("\n");
        sb.append("Technologies: ");
        for (String tech : tag.getTechList()) {
            // substring(17) removes the 17-character "android.nfc.tech." prefix, so
            // "android.nfc.tech.IsoDep" prints as "IsoDep".
            sb.append(tech.substring(17));
            sb.append(", ");
        }
        // Removes the ", " after the last technology name.
        sb.delete(sb.length() - 2, sb.length());
        for (String tech : tag.getTechList()) {
            if (tech.equals(MifareClassic.class.getName())) {
                sb.append('\n');
                MifareClassic mifareTag = MifareClassic.get(tag);
                String type = "Unknown";
                switch (mifareTag.getType()) {
                    case MifareClassic.TYPE_CLASSIC:
                        type = "Classic";
                        break;
                    case MifareClassic.TYPE_PLUS:
                        type = "Plus";
                        break;
                    case MifareClassic.TYPE_PRO:
                        type = "Pro";
                        break;
                }
                sb.append("Mifare Classic type: ");
                sb.append(type);
                sb.append('\n');
                sb.append("Mifare size: ");
                sb.append(mifareTag.getSize() + " bytes");
                sb.append('\n');
                sb.append("Mifare sectors: ");
                sb.append(mifareTag.getSectorCount());
                sb.append('\n');
                sb.append("Mifare blocks: ");
                sb.append(mifareTag.getBlockCount());
            }
            if (tech.equals(MifareUltralight.class.getName())) {
                sb.append('\n');
                MifareUltralight mifareUlTag = MifareUltralight.get(tag);
                String type = "Unknown";
                switch (mifareUlTag.getType()) {
                    case MifareUltralight.TYPE_ULTRALIGHT:
                        type = "Ultralight";
                        break;
                    case MifareUltralight.TYPE_ULTRALIGHT_C:
                        type = "Ultralight C";
                        break;
                }
                sb.append("Mifare Ultralight type: ");
                sb.append(type);
            }
        }
        return sb.toString();
    }

    /**
     * Uses only the first NDEF message and concatenates the view text of its parsed records; it
     * returns an empty string when there is no message.
     */
    public static String readPublicData(Intent intent) {
        StringBuffer stringBuffer = new StringBuffer();
        List<ParsedNdefRecord> records = null;
        NdefMessage[] nd = readNFC(intent);
        if (nd != null && nd.length != 0) {
            NdefMessage ndefMessage = nd[0];
            records = NdefMessageParser.parse(ndefMessage);
            for (int i = 0; i < records.size(); i++) {
                stringBuffer.append(records.get(i).getViewText());
            }
            Log.i(TAG, stringBuffer.toString());
            return stringBuffer.toString();
        } else {
            return "";
        }
    }

    public static byte[] processData2(ShopwebPrivateBean shopwebPrivateBean) {
        if (shopwebPrivateBean == null) {
            return null;
        }
        // The clone lets this read leave the bean's own buffer untouched, so processData can still
        // parse it afterwards.
        Buffer bufferClone = shopwebPrivateBean.getBuffer().clone();
        byte[] datas = new byte[shopwebPrivateBean.getLen()];
        bufferClone.read(datas, 0, shopwebPrivateBean.getLen());
        return datas;
    }
    /**
     * Parses a two-byte length, that many body bytes and two CRC bytes, which are only logged. The
     * body is a sequence of records, each a two-byte tag, a one-byte type and a typed value, and
     * matched records get names from the field map. It returns a JSON array or the codes "-700",
     * "-701" or "-702".
     */
    public static String processData(ShopwebPrivateBean shopwebPrivateBean) {
        try {

            ArrayList<ShopwebBean> shopwebArray=new ArrayList<>();
            Buffer bufferTemp = shopwebPrivateBean.getBuffer();
            Buffer bufferClone = bufferTemp.clone();
            byte[] datas = new byte[shopwebPrivateBean.getLen()];
            bufferClone.read(datas, 0, shopwebPrivateBean.getLen());
            StringUtils.printHex(datas, "shopweb数据", TAG);
            // Reads from the bean's own buffer rather than the clone, consuming it; call
            // processData2 first if the raw bytes are also needed.
            InputStream inputStream = bufferTemp.inputStream();
            DataInputStream inputStreamEx = new DataInputStream(inputStream);
            short len = inputStreamEx.readShort();
            // A negative length makes this throw, which the outer catch turns into "-702".
            byte[] data = new byte[len];
            byte[] crc = new byte[2];

            inputStreamEx.read(data, 0, len);
            inputStreamEx.read(crc, 0, 2);
            StringUtils.printHex(data, "====datas", TAG);
            StringUtils.printHex(crc, "====crc", TAG);
            Buffer bufferData = new Buffer();
            bufferData.write(data);
            InputStream inputStreamDataEx = bufferData.inputStream();
            DataInputStream dataInputStream = new DataInputStream(inputStreamDataEx);
            Logger.i(TAG, "len==" + len);

            // The stream wraps an in-memory buffer, so available() gives the bytes left and the
            // loop ends exactly at the end of the body.
            while (dataInputStream.available() > 0) {
                short t = dataInputStream.readShort();
                Logger.i(TAG, "ttttt==" + t);
                // A tag of -700 stops parsing at once and discards any records already read.
                if (t == -700) {
                    return "-700";
                }

                ShopwebBean shopwebBean = new ShopwebBean();
                byte l = dataInputStream.readByte();
                // Types 0x01 (modified UTF-8 string with its own two-byte length), 0x04 int, 0x05
                // long and 0x06 float are read; any other type consumes no value bytes, so the
                // next bytes are read as a new tag.
                switch (l) {
                    case 0x01:
                        String value = dataInputStream.readUTF();
                        shopwebBean.setIteamName_Value(value);
                        Logger.i(TAG, "value==" + value);

                        // Tag -701 with an empty string ends parsing with "-701"; with a non-empty
                        // string it is kept like any other record.
                        if (t == -701 && value.isEmpty()) {
                            return "-701";
                        }
                        shopwebBean.setT(t);
                        shopwebBean.setL(l);
                        shopwebArray.add(shopwebBean);
                        break;

                    case 0x04:
                        int intValue = dataInputStream.readInt();
                        shopwebBean.setIteamName_Value(intValue + "");
                        Logger.i(TAG, "intValue==" + intValue);
                        shopwebBean.setT(t);
                        shopwebBean.setL(l);
                        shopwebArray.add(shopwebBean);

                        break;
                    case 0x05:
                        long longValue = dataInputStream.readLong();
                        shopwebBean.setIteamName_Value(longValue + "");
                        Logger.i(TAG, "longValue==" + longValue);
                        shopwebBean.setT(t);
                        shopwebBean.setL(l);
                        shopwebArray.add(shopwebBean);

                        break;
                    case 0x06:
                        float floatValue = dataInputStream.readFloat();
                        shopwebBean.setIteamName_Value(floatValue + "");
                        Logger.i(TAG, "floatValue==" + floatValue);
                        shopwebBean.setT(t);
                        shopwebBean.setL(l);
                        shopwebArray.add(shopwebBean);

                        break;
                    default:
                        break;
                }


            }
            ArrayList<HashMap<String, String>> shopwebMap;
            // Falls back to StringUtils.getShopwebMap() when the application has not loaded its
            // own map.
            if (BaseMyApplication.getApplication().shopwebMap == null) {
                shopwebMap = StringUtils.getShopwebMap();
            } else {
                shopwebMap = BaseMyApplication.getApplication().shopwebMap;
            }
            for (int i = 0; i < shopwebArray.size(); i++) {
                ShopwebBean shopwebBean = shopwebArray.get(i);
                for (int j = 0; j < shopwebMap.size(); j++) {
                    HashMap<String, String> hashMap = shopwebMap.get(j);
                    // Every map entry whose "sn" equals the tag is applied, so a later duplicate
                    // overwrites the names. A missing or non-numeric "sn" throws and yields
                    // "-702".
                    if (shopwebBean.getT() == Short.parseShort(hashMap.get("sn"))) {
                        shopwebBean.setZh(hashMap.get("zh"));
                        shopwebBean.setEn(hashMap.get("en"));
                    }
                }
            }
            // Records whose tag matched no map entry are still serialized, with their names left
            // unset.
            String resultJson = JSON.toJSONString(shopwebArray);
            return resultJson;

        } catch (Exception e) {
            e.printStackTrace();
            return "-702";
        }
    }

}
