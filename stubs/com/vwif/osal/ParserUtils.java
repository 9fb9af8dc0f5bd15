// Stand-in for the vehicle bus serialization library: reading of primitive fields.
package com.vwif.osal;

import java.io.DataInputStream;
import java.io.IOException;

public final class ParserUtils {
    private ParserUtils() {
    }

    public static short parseUInt8(short min, short max, DataInputStream buffer, int offset,
            int lengthParentStructure) throws ParserException {
        int value;
        try {
            value = buffer.read();
        } catch (IOException e) {
            throw new ParserException(e.getMessage());
        }
        if (value < 0) {
            throw new ParserException("end of data");
        }
        if (value < min || value > max) {
            throw new ParserException("out of range: " + value);
        }
        return (short) value;
    }
}
