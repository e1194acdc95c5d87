/*
 * Represents a record holding a version byte, a SKU and a stock count. encode and decode move them
 * in that field order through the Struct base helpers, and format writes each field with its wire
 * type name.
 */
package com.galroza.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Shopweb extends Struct{

    // version
    private byte version = 0;
    
    // sku
    private long sku = 0;  
    
    // stock
    private int stock = 0;
    
    public Shopweb() {
        super();
    }
    
    public byte getVersion(){
        return version;
    }
    
    public void setVersion(byte version){
        this.version = version;
    }
    
    public long getSku(){
        return sku;
    }
    
    public void setSku(long sku){
        this.sku = sku;
    }
    
    public int getStock(){
        return stock;
    }
    
    public void setStock(int stock){
        this.stock = stock;
    }

    @Override
    public void encode(final OutputStream outStream) throws IOException {

        DataOutputStream dos = getDataOutput(outStream);

        writeByte(version, dos);
        // sku is held in a long and stock in an int, so each can carry its field's full unsigned
        // range: 32 bits for sku and 16 bits for stock.
        writeUint32(sku, dos);
        writeUint16(stock, dos);
    }

    @Override
    public Struct decode(final InputStream inStream) throws IOException {

        DataInputStream dis = getDataInput(inStream);

        version = readByte(dis);
        // The read order must match encode, or every field after the first would be misread.
        sku = readUint32(dis);
        stock = readUint16(dis);

        return this;
    }

    @Override
    void format(final TextStructFormat textFmt, final int level) {
        
        int tmpLevel = 0;

        textFmt.beginStruct("Shopweb", level);
        
        tmpLevel = level + 1;
        textFmt.write("version", tmpLevel, version, "byte");
        
        tmpLevel = level + 1;
        textFmt.write("sku", tmpLevel, sku, "uint32");
        
        tmpLevel = level + 1;
        textFmt.write("stock", tmpLevel, stock, "uint16");

        textFmt.endStruct("Shopweb", level);
    }

	@Override
	public int calcSize() {
		// 7 = 1 byte of version + 4 bytes of sku + 2 bytes of stock.
		return 7;
	}
}
