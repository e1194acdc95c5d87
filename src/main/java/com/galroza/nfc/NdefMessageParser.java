/*
 * Converts the records of an NFC NDEF message into displayable ParsedNdefRecord objects and
 * converts between hex text and bytes. parse hands the record array to getRecords, which tests
 * each record as a URI, then as text, then as a smart poster, and keeps the first match.
 */
package com.galroza.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class NdefMessageParser {
	/**
	 * Digit table in which a character's index is its value, e.g. 'A' sits at index 10; decode
	 * looks up each character here.
	 */
	private static String hexString= "0123456789ABCDEF";

    // Utility class
    private NdefMessageParser() {

    }

    /**
     * Parse an NdefMessage
     */
    public static List<ParsedNdefRecord> parse(NdefMessage message) {
        return getRecords(message.getRecords());
    }

    public static List<ParsedNdefRecord> getRecords(NdefRecord[] records) {
        List<ParsedNdefRecord> elements = new ArrayList<ParsedNdefRecord>();
        // Records that match none of the three types still get an entry, so the list has one
        // element per input record, in input order.
        for (final NdefRecord record : records) {
            if (UriRecord.isUri(record)) {
                elements.add(UriRecord.parse(record));
            } else if (TextRecord.isText(record)) {
                elements.add(TextRecord.parse(record));
            }else if(SmartPoster.isPoster(record)){
            	elements.add(SmartPoster.parse(record));
            } else {
            	elements.add(new ParsedNdefRecord() {
					
					@Override
					public String getViewText() {
						// The fallback view shows the raw payload decoded with the platform
						// default charset, followed by a newline.
						return new String(record.getPayload())+"\n";
					}
				});
            }
        }

        return elements;
    }

	public static String decode(String data){  
		String bytes=hexString;
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length()/2);  
        //将从中取出的2位16进制数放入pos中  
        int pos;  
        // Reads two characters per step, so data is expected to hold an even number of digits;
        // e.g. "4A" gives (4 << 4) | 10 = 74.
        for (int i = 0; i < data.length(); i+=2) {  
            pos = ((bytes.indexOf(data.charAt(i)) << 4 | bytes.indexOf(data.charAt(i+1)))) ;  
            baos.write(pos);  
        }  
        data = new String(baos.toByteArray());  
        return data;  
	}
    
    private static String bytesToHexString(byte[] array, boolean withPrefix){
        StringBuilder builder = new StringBuilder();
        if(withPrefix) {
            builder.append("0x");
         }
        if((array == null) || (array.length <= 0)){
        	return null;
        }
        
        char[] buffur = new char[2];
        // Each byte becomes two upper-case digits, high nibble first; the unsigned shift plus the
        // 0xF mask keeps negative bytes in the range 0-15.
        for (int i=0; i<array.length; i++){
            //first half of bytes
            buffur[0] = Character.forDigit((array[i]>>>4) & 0xF, 16);
            //last half of byte
            buffur[1] = Character.forDigit((array[i] & 0xF), 16);
            buffur[0] = Character.toUpperCase(buffur[0]);
            buffur[1] = Character.toUpperCase(buffur[1]);
            System.out.println(buffur);
            
            //concatenate chars
            builder.append(buffur);
        }
        return builder.toString();
}
}
