/*
 * Checks the label session in BaseNfcManagerActy against FakeLabel. sendEslIdNfcMessage returns
 * one code per outcome, and sendEslIdCmd reads the private area in chunks into a
 * ShopwebPrivateBean. processData turns that bean into a JSON array of rows or an error code, and
 * readPublicData joins NDEF text. setUp opens UnBindActy first because the static xModem codec
 * gets its key there. The last test drives BindActy's rules for goods codes.
 */
package com.galroza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galroza.base.BaseMyApplication;
import com.galroza.base.BaseNfcManagerActy;
import com.galroza.bean.ShopwebPrivateBean;
import com.galroza.ui.BindActy;
import com.galroza.ui.UnBindActy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okio.Buffer;

/** The label session of BaseNfcManagerActy: answer codes, the chunked private read and its decoding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseMyApplication.class, shadows = {FakeLabel.RealTagTechnology.class, FakeLabel.RealIsoDep.class})
public class NfcSessionTest {
    private Activity activity;

    @Before
    public void setUp() {
        // onCreate loads the key (16 0xFF bytes unless one was saved) into the shared codec
        activity = Robolectric.setupActivity(UnBindActy.class);
    }

    private int send(FakeLabel label) throws Exception {
        // Sends an unbind request through the static codec that setUp keyed.
        return BaseNfcManagerActy.sendEslIdNfcMessage(activity, label.intent(), BaseNfcManagerActy.xModem.unbind());
    }

    @Test
    public void sessionAnswerCodes() throws Exception {
        FakeLabel label = new FakeLabel();
        // With every answer left at its default, the exchange succeeds and returns 1001.
        assertEquals(1001, send(label));
        // the NDEF text record written first: status 0x02 (UTF-8, 2-byte language), "zh", text
        assertArrayEquals(new byte[]{2, 'z', 'h'}, Arrays.copyOf(label.written.getRecords()[0].getPayload(), 3));
        label.packetAnswer = new byte[]{0x6A, (byte) 0x83};
        // A 6A 83 reply to the packet gives 1004.
        assertEquals(1004, send(label));
        label = new FakeLabel();
        label.randomAnswer = new byte[]{0x6A, (byte) 0x82};
        // A rejected challenge gives 1003.
        assertEquals(1003, send(label));
        label = new FakeLabel();
        label.idAnswer = new byte[]{0x11, (byte) 0x90, 0x00};
        // An id answer with one id byte instead of four gives 1002.
        assertEquals(1002, send(label));
        label = new FakeLabel();
        Arrays.fill(label.key, (byte) 0x00); // a label with another key rejects the packet
        // With keys that disagree, nothing is accepted, so the code is the same 1002 and requests
        // stays empty.
        assertEquals(1002, send(label));
        assertTrue(label.requests.isEmpty());
        // An intent with no tag extra gives 1000.
        assertEquals(1000, BaseNfcManagerActy.sendEslIdNfcMessage(activity, new Intent(Intent.ACTION_VIEW), new byte[27]));
    }

    @Test
    public void privateAreaIsReadInChunksAndDecoded() throws Exception {
        FakeLabel label = new FakeLabel();
        // 2 + (3 + 2 + 31) + 2 = 40 bytes: chunks of 16, 16 and 8 from address 2
        label.privateArea = PrivateArea.of(PrivateArea.record(2, 0x01, "Fresh milk, 1 litre, whole, UHT"));
        // Returns the bean holding the area's bytes, or null when the area is empty.
        ShopwebPrivateBean bean = BaseNfcManagerActy.sendEslIdCmd(activity, label.intent(), BaseNfcManagerActy.xModem.getPrivateCmd());
        assertEquals(3, label.reads.size());
        // Each entry is {address, fourth byte, length}. The last chunk is 40 - 32 = 8 bytes and
        // its fourth byte is 1.
        int[][] expected = {{2, 0, 16}, {18, 0, 16}, {34, 1, 8}};
        for (int i = 0; i < 3; i++) {
            byte[] read = label.reads.get(i);
            assertArrayEquals(expected[i], new int[]{read[2], read[3], read[4]});
        }
        // processData returns a JSON array as text, one row per record with its value and its
        // names per language.
        JSONArray rows = JSON.parseArray(BaseNfcManagerActy.processData(bean));
        assertEquals("Fresh milk, 1 litre, whole, UHT", rows.getJSONObject(0).getString("iteamName_Value"));
        assertEquals("商品名称", rows.getJSONObject(0).getString("zh"));

        // A total length of 0 gives null.
        label.privateArea = new byte[]{0, 0};
        assertNull(BaseNfcManagerActy.sendEslIdCmd(activity, label.intent(), BaseNfcManagerActy.xModem.getPrivateCmd()));
        // An area with no records has a total of 4 and a length of 0; it also gives null.
        label.privateArea = PrivateArea.of();
        assertNull(BaseNfcManagerActy.sendEslIdCmd(activity, label.intent(), BaseNfcManagerActy.xModem.getPrivateCmd()));
    }

    private static String decode(byte[] area) {
        ShopwebPrivateBean bean = new ShopwebPrivateBean();
        Buffer buffer = new Buffer();
        // Skips the 2-byte total so the buffer starts at the length field, as sendEslIdCmd leaves
        // it.
        buffer.write(area, 2, area.length - 2);
        bean.setBuffer(buffer);
        bean.setLen(area.length - 2);
        return BaseNfcManagerActy.processData(bean);
    }

    @Test
    public void privateRecordsDecodeByTypeAndStopCodes() throws Exception {
        // Codes 5, 1 and 3 carry an int, a long and a float. Code 99 has no known name.
        JSONArray rows = JSON.parseArray(decode(PrivateArea.of(PrivateArea.record(5, 0x04, 42),
                PrivateArea.record(1, 0x05, 6901234567892L), PrivateArea.record(3, 0x06, 9.5f), PrivateArea.record(99, 0x04, 1))));
        assertEquals(4, rows.size());
        assertEquals("42", rows.getJSONObject(0).getString("iteamName_Value"));
        assertEquals("Stock", rows.getJSONObject(0).getString("en"));
        assertEquals("6901234567892", rows.getJSONObject(1).getString("iteamName_Value"));
        assertEquals("9.5", rows.getJSONObject(2).getString("iteamName_Value"));
        // The unknown code still gets a row with its value, but it has no English name.
        assertNull(rows.getJSONObject(3).getString("en"));
        // A record whose code is -700 or -701 makes processData return that code as text instead
        // of JSON.
        assertEquals("-700", decode(PrivateArea.of(PrivateArea.record(-700, 0x01, "x"))));
        assertEquals("-701", decode(PrivateArea.of(PrivateArea.record(-701, 0x01, ""))));
        // A negative length field gives -702, and so does a record whose int value is cut off
        // after 2 bytes.
        assertEquals("-702", decode(PrivateArea.withLength(-2, new byte[4])));
        assertEquals("-702", decode(PrivateArea.of(new byte[]{0, 5, 0x04, 0, 1})));
    }

    @Test
    public void publicDataJoinsTheTextOfEachRecord() {
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("zh", "价签"),
                NdefRecord.createUri("http://127.0.0.1/esl"), NdefRecord.createMime("text/plain", "abc".getBytes()));
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        // Each record adds its text and a newline. A text record gives its text without the
        // language, a URI record gives the URI, and a MIME record gives its payload.
        assertEquals("价签\nhttp://127.0.0.1/esl\nabc\n", BaseNfcManagerActy.readPublicData(intent));
        // An intent with no NDEF messages gives an empty string.
        assertEquals("", BaseNfcManagerActy.readPublicData(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)));
    }

    @Test
    public void bindTakesOnlyDigitsAndNeedsACode() {
        BindActy bind = Robolectric.setupActivity(BindActy.class);
        EditText code = bind.findViewById(R.id.goodsCodes);
        bind.onActivityResult(110, 110, new Intent().putExtra("resultString", "4711"));
        assertEquals("4711", code.getText().toString());
        // A result with a non-digit is refused: the field keeps "4711" and a toast explains why.
        bind.onActivityResult(110, 110, new Intent().putExtra("resultString", "47a1"));
        assertEquals("4711", code.getText().toString());
        assertEquals(bind.getString(R.string.sku_only_number), ShadowToast.getTextOfLatestToast());
        code.setText("");
        FakeLabel label = new FakeLabel();
        // An empty code sends nothing to the label and asks for a code.
        bind.onNewIntent(label.intent());
        assertTrue(label.requests.isEmpty());
        assertEquals(bind.getString(R.string.input_sku), ShadowToast.getTextOfLatestToast());
        code.setText("12a4");
        // A typed code with a letter is refused before any request is sent.
        bind.onNewIntent(label.intent());
        assertTrue(label.requests.isEmpty());
        assertEquals(bind.getString(R.string.sku_only_number), ShadowToast.getTextOfLatestToast());
    }
}
