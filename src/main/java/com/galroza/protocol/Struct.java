/*
 * Base class for fixed-layout binary records: subclasses override calcSize, encode, decode and
 * format, and build them from the read/write helpers here, which go through DataInput and
 * DataOutput. Every multi-byte helper swaps bytes when the static byteOrder field, shared by all
 * instances, selects little-endian. encodeToByteArray sizes a zeroed buffer from calcSize and then
 * lets encode fill it, so the two must agree. Strings are fixed-width zero-padded fields, and bit
 * fields pass through BitInputStream and BitOutputStream, most significant bit first. toString
 * renders the record through TextStructFormat, whose write methods a subclass's format calls
 * between the opening and closing brace.
 */
package com.galroza.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

public class Struct {
	
	public static final int LITTLE_ENDIAN = 0;
	public static final int BIG_ENDIAN = 1;
	/**
	 * Unset, this static int is 0, so every instance starts in LITTLE_ENDIAN mode; any value other
	 * than LITTLE_ENDIAN behaves as big-endian.
	 */
	public static int byteOrder;
	
	public byte[] encodeToByteArray() throws IOException {
		// The buffer is exactly calcSize bytes and pre-zeroed, so bytes encode leaves unwritten
		// stay zero, while writing past the end throws IOException; the base class returns an
		// empty array.
		FixedLengthByteArrayOutputStream os = new FixedLengthByteArrayOutputStream(this.calcSize());
        this.encode(os);
        return os.getBuffer();
	}
	
	private static final int TRUE = 1;
	private static final int FALSE = 0;
	
	public String readString(DataInput in, int length) throws IOException {
		// Exactly length bytes are consumed even when the text ends early, so the stream stays
		// aligned to the next field.
		byte[] b = new byte[length];
		in.readFully(b);
		return getString(b);
	}
	
	/**
	 * Writes the string into a fixed-length field, truncating it or padding it with zero bytes.
	 */
	public void writeString(String s, int length, DataOutput out) throws IOException {
		// len is a character count capped at length; the first len bytes of the default-charset
		// encoding are written, then zeros fill the rest, e.g. "abc" with length 8 gives 3 text
		// bytes and 5 zeros.
		int len = 0; 
		if (!isEmpty(s)) {
			len = s.length();
		}
		
		len = (len >= length) ? length : len;
		int zerolen = length - len;
		
		if (len > 0) {
			out.write(s.getBytes(), 0, len);
		}
		if (zerolen > 0) {
			byte[] zero = new byte[64];
			Arrays.fill(zero, (byte)0);
			// Padding goes out in 64-byte chunks: zerolen 150 gives count 2 and remain 22.
			int count = zerolen / 64;
			int remain = zerolen % 64;
			for (int i = 0; i < count; i++) {
				out.write(zero);
			}
			if (remain > 0) {
				out.write(zero, 0, remain);
			}
		}
	}

	/**
	 * @param in - Input stream
	 */
	protected DataInputStream getDataInput(InputStream in) {
		// Reusing an existing DataInputStream avoids stacking a second wrapper on the same stream.
		if (in instanceof DataInputStream) {
			return (DataInputStream) in;
		} else {
			return new DataInputStream(in);
		}
	}
	
	/**
	 * @param out - Output stream
	 */
	protected DataOutputStream getDataOutput(OutputStream out) {
		if (out instanceof DataOutputStream) {
			return (DataOutputStream) out;
		} else {
			return new DataOutputStream(out);
		}
	}

	public byte readByte(DataInput in) throws IOException {
		return in.readByte();
	}

	public void writeByte(byte v, DataOutput out) throws IOException {
		out.writeByte(v);
	}
	
	public byte readInt8(DataInput in) throws IOException {
		return readByte(in);
	}

	public void writeInt8(byte v, DataOutput out) throws IOException {
		writeByte(v, out);
	}

	public int readUint8(DataInput in) throws IOException {
		// Masking turns the signed byte into 0..255, e.g. -1 reads as 255.
		return toUnsignedInt(readByte(in));
	}
	
	public void writeUint8(int v, DataOutput out) throws IOException {
		writeByte((byte)v, out);
	}
	
	public char readChar(DataInput in) throws IOException {
		return in.readChar();
	}
	
	public void writeChar(char v, DataOutput out) throws IOException{
		out.writeChar(v);
	}

	public boolean readBoolean(DataInput in) throws IOException {
		// Only a byte equal to 1 reads as true; 0, 2 or 0xFF all read as false.
		return in.readByte() == TRUE;
	}

	public void writeBoolean(boolean v, DataOutput out) throws IOException {
		out.writeByte(v ? TRUE : FALSE);
	}
		
	public short readShort(DataInput in) throws IOException {
		// DataInput always reads big-endian, so in little-endian mode the bytes 0x34 0x12 first
		// give 0x3412, and reverseBytes turns that into 0x1234.
		short val = in.readShort();
		return byteOrder == LITTLE_ENDIAN ? Short.reverseBytes(val) : val;
	}
	
	public void writeShort(short v, DataOutput out) throws IOException {
		out.writeShort(byteOrder == LITTLE_ENDIAN ? Short.reverseBytes(v) : v);
	}
	
	public short readInt16(DataInput in) throws IOException {
		return readShort(in);
	}

	public void writeInt16(short v, DataOutput out) throws IOException{
		writeShort(v, out);
	}
	
	public int readUint16(DataInput in) throws IOException {
		return toUnsignedInt(readShort(in));
	}
	
	public void writeUint16(int v, DataOutput out) throws IOException{
		// The cast keeps the low 16 bits, so 65535 and -1 are written identically.
		writeShort((short)v, out);
	}
	
	public int readInt(DataInput in) throws IOException {
		int val = in.readInt();
		return byteOrder == LITTLE_ENDIAN ? Integer.reverseBytes(val) : val;
	}

	public void writeInt(int v, DataOutput out) throws IOException {
		out.writeInt(byteOrder == LITTLE_ENDIAN ? Integer.reverseBytes(v) : v);
	}
	
	public int readInt32(DataInput in) throws IOException {
		return readInt(in);
	}

	public void writeInt32(int v, DataOutput out) throws IOException{
		writeInt(v, out);
	}
	
	public long readUint32(DataInput in) throws IOException {
		return toUnsignedLong(readInt(in));
	}
	
	public void writeUint32(long v, DataOutput out) throws IOException{
		// The cast keeps the low 32 bits of the value.
		writeInt((int)v, out);
	}
	
	public long readLong(DataInput in) throws IOException {
		long val = in.readLong();
		return byteOrder == LITTLE_ENDIAN ? Long.reverseBytes(val) : val;
	}
	
	public void writeLong(long v, DataOutput out) throws IOException {
		out.writeLong(byteOrder == LITTLE_ENDIAN ? Long.reverseBytes(v) : v);
	}
	
	public long readInt64(DataInput in) throws IOException {
		return readLong(in);
	}
	
	public void writeInt64(long v, DataOutput out) throws IOException {
		writeLong(v, out);
	}
	
	public float readFloat(DataInput in) throws IOException {
		int val = in.readInt();
		// The swap is applied to the raw bit pattern before it becomes a float, since a reversed
		// float value has no meaning.
		return byteOrder == LITTLE_ENDIAN ? 
				Float.intBitsToFloat(Integer.reverseBytes(val)) : Float.intBitsToFloat(val);
	}

	public void writeFloat(float v, DataOutput out) throws IOException {
		out.writeInt(byteOrder == LITTLE_ENDIAN ? 
				Integer.reverseBytes(Float.floatToIntBits(v)) : Float.floatToIntBits(v));
	}
	
	public double readDouble(DataInput in) throws IOException {
		long val = in.readLong();
		return byteOrder == LITTLE_ENDIAN ? 
				Double.longBitsToDouble(Long.reverseBytes(val)) : Double.longBitsToDouble(val);
	}

	public void writeDouble(double v, DataOutput out) throws IOException {
		out.writeLong(byteOrder == LITTLE_ENDIAN ? 
				Long.reverseBytes(Double.doubleToLongBits(v)) : Double.doubleToLongBits(v));
	}
	
	/**
	 * Reads the given number of bits, most significant first.
	 */
	public int readBits(BitInputStream in, int bits) throws IOException {
		// Each new bit becomes the lowest bit and earlier bits move up, so reading 1, 0, 1 with
		// bits 3 gives 5; beyond 32 bits only the last 32 remain.
		int val = 0;
		for (int i = 0; i < bits; i++) {
			if (i > 0) {
				val <<= 1;
			}
			if (in.read() != 0) {
				val |= 1;
			}
		}
		return val;
	}

	/**
	 * Writes the lowest bits of the value, most significant first.
	 */
	public void writeBits(int v, int bits, BitOutputStream out) throws IOException {
		// The mask starts at the highest requested bit, e.g. v 5 with bits 3 tries masks 4, 2, 1
		// and writes 4, 0, 1, which BitOutputStream records as 1, 0, 1. With bits 0 the shift
		// gives 1L<<63, which is negative, so nothing is written.
		for (long bitval = 1L << (bits - 1); bitval > 0; bitval >>= 1) {
			out.write((int) (v & bitval));
		}
	}
	
	private boolean isEmpty(String s) {
		return s == null ? true : (s.length() == 0);
	}

	/**
	 * Builds a string from the bytes up to the first zero byte.
	 */
	private String getString(byte[] b) {
		int i = 0;
		// If no zero byte is present the whole array becomes the string.
		for (i = 0; i < b.length; i++) {
			if (b[i] == '\0') {
				break;
			}
		}
		
		return new String(b, 0, i);
	}

	/**
	 * The base record prints only its class name and braces; subclasses override this to write
	 * their fields in between. endStruct prints no newline, so callers supply it.
	 */
	void format(TextStructFormat format, int level) {
		format.beginStruct(getClass().getCanonicalName(), level);
		format.endStruct(getClass().getCanonicalName(), level);
	}

	@Override
	public String toString() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		format(new TextStructFormat(out), 0);
		return out.toString();
	}
	
	/*---------------------------------------------------------------------------------------------
	| Utility method
	---------------------------------------------------------------------------------------------*/
	public static int toUnsignedInt(byte v) {
		// Widening keeps the sign, so the mask drops the extended bits, e.g. (byte)-1 becomes 255.
		return v & 0xFF;
	}
	
	public static int toUnsignedInt(short v) {
		return v & 0xFFFF;
	}
	
	public static long toUnsignedLong(int v) {
		return v & 0xFFFFFFFFL;
	}
	
	/**
	 * Calculate serialized size of this object in bytes
	 */
	public int calcSize() {
		// Must match the number of bytes encode writes, since encodeToByteArray allocates exactly
		// this much.
		return 0;
	}

	/**
	 * @param in - Input stream
	 */
	public Struct decode(InputStream in) throws IOException {
		return this;
	}

	/**
	 * @param out - Output stream
	 */
	public void encode(OutputStream out) throws IOException {
	}

	
	
	/**
	 * Unlike ByteArrayOutputStream it never grows: writes beyond the size given at construction
	 * fail, and getBuffer hands back the internal array itself.
	 */
	public class FixedLengthByteArrayOutputStream extends OutputStream {
		
		private byte[] buffer;
		private int position;
		private int size;
		
		public FixedLengthByteArrayOutputStream(int initialSize) {
			if (initialSize < 0) {
				throw new IllegalArgumentException("Negative initial size: "
                        + initialSize);
			}
			this.position = 0;
			this.size = initialSize;
			buffer = new byte[initialSize];
			Arrays.fill(buffer, (byte)0);
		}

		public byte[] getBuffer() {
			return buffer;
		}

		@Override
		public void write(int b) throws IOException {
			// position counts bytes written so far and never exceeds size.
			if (position >= size) {
				throw new IOException("buffer overflow");
			}
			buffer[position++] = (byte)b;
		}
	}
	
	public class TextStructFormat {
		private static final String IDENT = "    ";
		private PrintStream s;
		private StringBuilder b;
		
		public TextStructFormat(OutputStream out) {
			this.s = new PrintStream(out);
			this.b = new StringBuilder();
		}

		/**
		 * The type name picks the expected boxed class, e.g. "uint16" and "uint8" need an Integer
		 * and "uint32" a Long; a mismatched value throws ClassCastException and a name not listed
		 * throws IllegalArgumentException.
		 */
		private String getValueString(Object value, String type) {
			if (value == null) {
				return "null";
			}
			String s = null;

			switch (type) {
			case "byte":
				s = toString(((Byte) value).byteValue());
				break;
			case "int":
			case "int32":
				s = toString(((Integer) value).intValue());
				break;
			case "uint32":
				s = toUint32String(((Long) value).longValue());
				break;
			case "short":
			case "int16":
				s = toString(((Short) value).shortValue());
				break;
			case "uint16":
				s = toUint16String(((Integer) value).intValue());
				break;
			case "uint8":
				s = toUint8String(((Integer) value).intValue());
				break;
			case "long":
				s = toString(((Long) value).longValue());
				break;
			case "float":
				s = toString(((Float) value).floatValue());
				break;
			case "double":
				s = toString(((Double) value).doubleValue());
				break;
			case "char":
				s = toString(((Character) value).charValue());
				break;
			case "boolean":
				s = toString(((Boolean) value).booleanValue());
				break;
			default:
				throw new IllegalArgumentException("unknown type name " + type);
			}
			return s;
		}

		public void beginStruct(String s, int level) {
			// No indent is printed here because writeStruct and the list writers have already
			// printed the indent and label on this line.
			this.s.println(s + " " + "{");
		}

		public void endStruct(String s, int level) {
			this.s.print(getIdent(level) + "}");
		}

		public void write(String name, int level, Object value, String type) {
			String s = getValueString(value, type);
			this.s.println(getIdent(level) + name + " = " + s + ";");
		}
		
		public void writeString(String name, int level, String value, int len) {
			if (value == null) {
				value = "null";
			} else {
				// Display is cut to the declared field width, like the encoded form.
				if (value.length() > len) {
					value = value.substring(0, len);
				}
			}
			this.s.println(getIdent(level) + name + " = " + "\"" + value + "\"" + ";");
		}

		public void writeStruct(String name, Struct obj, int level) {
			this.s.print(getIdent(level) + name + " = ");
			if (obj == null) {
				this.s.println("{}");
			} else {
				obj.format(this, level);
				this.s.println();
			}
		}

		public void writeArray(String name, int level, Object array, String type) {
			this.s.print(getIdent(level) + name + " = ");
			if (array == null) {
				this.s.println("null");
			} else {
				// Array.getLength and Array.get let one method print arrays of any primitive or
				// boxed element type.
				int len = Array.getLength(array);
				this.s.print(String.format("%d[", len));
				for (int i = 0; i < len; i++) {
					String s = getValueString(Array.get(array, i), type);
					if (i > 0) {
						this.s.print(", ");
					}
					this.s.print(s);
				}
				this.s.println("];");
			}
		}

		public void writeList(String name, int level, List<? extends Struct> list) {
			this.s.print(getIdent(level) + name + " = ");
			if (list == null) {
				this.s.println("null;");
			} else {
				if (list.size() == 0) {
					this.s.println("0[];");
				} else {
					// Output puts the count and opening bracket on one line, then each item
					// indented one level deeper as "[i]:" followed by its struct, items separated
					// by a comma line.
					this.s.println(String.format("%d[", list.size()));
					int i = 0;
					for (Struct item : list) {
					    if (i > 0) {
			                this.s.println(", ");
			            }
					    this.s.print(getIdent(level + 1));
						this.s.print(String.format("[%d]:", i));
                        // The nested struct gets level + 1, so its fields and closing brace indent
                        // one step past the list.
                        item.format(this, level + 1);
						i++;
					}
	                this.s.println();
					this.s.println(getIdent(level) + "];");
				}
			}
		}
		
		public void writeStructArray(String name, int level, Object array) {
            this.s.print(getIdent(level) + name + " = ");
            if (array == null) {
            	this.s.println("null");
            }
            else {
                int len = Array.getLength(array);
                if (len == 0) {
	            	this.s.println("0[];");
                }
                else {
                	this.s.println(String.format("%d[", len));
                    for (int i = 0; i < len; i++) {
                    	if (i > 0) {
	  		                this.s.println(", ");
	  		            }
                    	this.s.print(getIdent(level + 1));
                		// Each element must be a Struct subclass instance; the cast fails
                		// otherwise.
                		Struct obj = (Struct)Array.get(array, i);
                		this.s.print(String.format("[%d]:", i));
						obj.format(this, level + 1);
                    }
	                this.s.println();
	                this.s.println(getIdent(level) + "];");
                }
            }
		}

		public void writeBits(String name, int value, int level, int bitLength) {
			this.s.print(getIdent(level) + name + ":" + bitLength + " = " + "BIN:");
			// Shift binds looser than minus, so this is 1 << (bitLength - 1); bitLength 4 with
			// value 5 prints BIN:0101, and the unsigned shift keeps bitLength 32 working when the
			// top bit is the sign bit.
			int bit = 1 << bitLength - 1;
			for (int i = 0; i < bitLength; i++) {
				this.s.print((bit & value) != 0 ? '1' : '0');
				bit >>>= 1;
			}
			this.s.println(";");
		}

		private String getIdent(int level) {
			// One builder per formatter is cleared and refilled on each call, four spaces per
			// level.
			this.b.setLength(0);
			for (int i = 0; i < level; i++) {
				this.b.append(IDENT);
			}
			return this.b.toString();
		}

		private String toString(char v) {
			return String.format("%c", v);
		}

		private String toString(byte v) {
			// For a negative byte the formatter prints its unsigned two-digit form, e.g. -1
			// becomes FF.
			return String.format("%02X", v);
		}

		private String toUint8String(int v) {
			return String.format("(DEC:%d HEX:%02X)", v, v);
		}

		private String toString(short v) {
			// DEC shows the signed value while HEX shows its unsigned width, e.g. -1 prints as
			// DEC:-1 HEX:FFFF.
			return String.format("(DEC:%d HEX:%04X)", v, v);
		}

		private String toUint16String(int v) {
			return String.format("(DEC:%d HEX:%04X)", v, v);
		}

		private String toString(int v) {
			return String.format("(DEC:%d HEX:%08X)", v, v);
		}

		private String toUint32String(long v) {
			// The value comes from readUint32, so it lies in 0..4294967295 and prints at most
			// eight hex digits.
			return String.format("(DEC:%d HEX:%08X)", v, v);
		}

		private String toString(long v) {
			return String.format("(DEC:%d HEX:%016X)", v, v);
		}

		private String toString(float v) {
			return String.format("%f", v);
		}

		private String toString(double v) {
			return String.format("%f", v);
		}

		private String toString(boolean v) {
			return v ? "true" : "false";
		}
	}

	/*---------------------------------------------------------------------------------------------
	| Inner Classes
	---------------------------------------------------------------------------------------------*/
	public class BitInputStream extends InputStream {

		private InputStream in;
		/**
		 * v holds the current byte and k the index of the next bit to return; -1 means a fresh
		 * byte must be fetched.
		 */
		private int v;
		private int k;

		public BitInputStream(InputStream in) {
			this.in = in;
			this.v = 0;
			this.k = -1;
		}

		/**
		 * Returns the next bit, most significant bit of each byte first.
		 */
		@Override
		public int read() throws IOException {
			if (k < 0) {
				v = this.in.read();
				// Running out of input mid-field throws instead of returning -1, so readBits never
				// sees an end marker.
				if (v == -1) {
					throw new IOException("unexpected EOF");
				}
				k = 7;
			}
			// Bits come out from index 7 down to 0, e.g. byte 0xA0 yields 1, 0, 1, 0, 0, 0, 0, 0.
			return (v & (1 << k--)) == 0 ? 0 : 1;
		}

		@Override
		public void close() throws IOException {
			this.in.close();
		}
	}

	public class BitOutputStream extends OutputStream {

		private OutputStream ostream;
		/**
		 * value accumulates the pending bits and num counts them; a full byte goes to the
		 * underlying stream once num reaches 8.
		 */
		private int value = 0;
		private int num = 0;

		public BitOutputStream(OutputStream ostream) {
			this.ostream = ostream;
		}

		/**
		 * Writes one bit; any non-zero value counts as 1.
		 */
		@Override
		public void write(int bit) throws IOException {
			value = (value << 1) | (bit == 0 ? 0 : 1);
			if (++num == 8) {
				ostream.write(value);
				value = 0;
				num = 0;
			}
		}

		/**
		 * Flushes a partly filled byte, padding it with zero bits.
		 */
		public void end() throws IOException {
			if (num > 0) {
				// Pending bits move to the top of the byte with zeros below: three bits 101 become
				// 10100000, i.e. 0xA0.
				value <<= (8 - num);
				ostream.write(value);
				value = 0;
				num = 0;
			}
		}

		@Override
		public void flush() throws IOException {
			// Only completed bytes are flushed; a partial byte stays pending until end or close.
			this.ostream.flush();
		}

		@Override
		public void close() throws IOException {
			// end runs first so a partly filled byte is written before the underlying stream
			// closes.
			end();
			this.ostream.close();
		}
	}
	
}
