/*
 * Static helpers for an inclusive random integer and for converting ints and shorts to and from
 * byte arrays.
 */
package util;

import java.util.Random;

public class Math {
	
	/**
	 * Both bounds are included: RandomInt(3, 5) calls nextInt(3), giving 0 to 2, so the result is
	 * 3 to 5.
	 */
	static public int RandomInt(int min, int max) {
		return min + (new Random()).nextInt((max + 1) - min);
	}
	
    static public byte[] Int2ByteArray(int Value) {
        byte[] b = new byte[4];
        b[0] = (byte)((Value >> 24) & 0xff);
        b[1] = (byte)((Value >> 16) & 0xff);
        b[2] = (byte)((Value >> 8) & 0xff);
        b[3] = (byte)((Value >> 0) & 0xff);
        return b;
    }
    
    /**
     * Reads four bytes high byte first, undoing Int2ByteArray; null or any other length returns 0.
     */
    static public int ByteArray2Int(byte[] b) { 
    	if (b != null && b.length == 4)
    		return (
    				((b[0] & 0xff) << 24) | 
    				((b[1] & 0xff) << 16) | 
    				((b[2] & 0xff) << 8) | 
    				((b[3] & 0xff)<< 0));   
    	else
    		return 0;
    }
    
    static public byte[] Short2ByteArray(short Value) {
        byte[] b = new byte[2];
        b[0] = (byte)((Value >> 8) & 0xff);
        b[1] = (byte)((Value >> 0) & 0xff);
        return b;
    }
    
    /**
     * Takes b[1] as the high byte and b[0] as the low one, e.g. {0x01, 0x02} gives 0x0201, which
     * is 513.
     */
    static public short ByteArray2Short(byte[] b) { 
        return (short)(
        		((b[1] & 0xff) << 8) | 
        		((b[0] & 0xff)<< 0));   
    }
    
    static public short ByteArray2Short(byte[] b, int Start) { 
        return (short)(
        		((b[Start + 1] & 0xff) << 8) | 
        		((b[Start + 0] & 0xff)<< 0));   
    }
    
}
