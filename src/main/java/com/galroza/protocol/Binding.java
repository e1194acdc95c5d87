/*
 * Represents a fixed 27-byte message made of one request byte and 26 content bytes. encode and
 * decode move these fields in that order through the Struct base helpers, and format writes both
 * fields as text.
 */
package com.galroza.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class Binding extends Struct {

    // req
    private byte req = (byte)0x81;
    
    // reqcontent
    private byte[] reqcontent = new byte[26];
    
    /**
     * Content starts zeroed. getReqcontent returns this same array rather than a copy, so callers
     * fill it in place before encode.
     */
    public Binding(){
        Arrays.fill(this.reqcontent, (byte)0x00);
    }
    
    public byte getReq(){
        return this.req;
    }
    
    public void setReq(byte req){
        this.req = req;
    }
    
    public byte[] getReqcontent(){
        return reqcontent;
    }

    @Override
    public void encode(final OutputStream outStream) throws IOException {

        DataOutputStream dos = getDataOutput(outStream);

        writeByte(req, dos);

        // The count is fixed at 26, matching the array size, so encode and decode move exactly the
        // 1 + 26 = 27 bytes that calcSize reports.
        for (int i = 0; i < 26; i++) {
            writeByte(reqcontent[i], dos);
        }
    }

    @Override
    public Struct decode(final InputStream inStream) throws IOException {

        DataInputStream dis = getDataInput(inStream);

        this.req = readByte(dis);

        // decode overwrites the existing array in place and returns this same object.
        for (int i = 0; i < 26; i++) {
            this.reqcontent[i] = readByte(dis);
        }

        return this;
    }

    @Override
    void format(final TextStructFormat textFmt, final int level) {
        
        int tmpLevel = 0;

        textFmt.beginStruct("Binding", level);
        
        tmpLevel = level + 1;
        textFmt.write("req", tmpLevel, req, "byte");
        
        tmpLevel = level + 1;
        textFmt.writeArray("reqcontent", tmpLevel, reqcontent, "byte");

        textFmt.endStruct("Binding", level);
    }

	@Override
	public int calcSize() {
		return 27;
	}
}
