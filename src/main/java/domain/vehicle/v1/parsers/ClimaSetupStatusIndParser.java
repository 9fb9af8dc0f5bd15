/*
 * Reads raw bytes into a ClimaSetupStatusInd that holds one unsigned 8-bit value. The byte-array
 * entry point wraps the input in a DataInputStream, and every other overload passes into the
 * seven-argument static parse. That method reads the value through ParserUtils and returns how
 * many offset positions it moved.
 */
package domain.vehicle.v1.parsers;

import com.vwif.osal.IModelParser;
import com.vwif.osal.ParserException;
import com.vwif.osal.ParserUtils;

import domain.vehicle.v1.models.ClimaSetupStatusInd;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Implements Parser for ClimaSetupStatusInd model. Parses a byte array to
 * ClimaSetupStatusInd object form
 */
public class ClimaSetupStatusIndParser implements IModelParser {

    @Override
    public Object parse(Object inputByteArray) throws ParserException {
        DataInputStream buffer;

        // Only a byte[] gets past this check; anything else, null included, fails here before a
        // stream is built.
        if (!(inputByteArray instanceof byte[])) {
            throw new ParserException("invalid input");
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream((byte[]) inputByteArray);
        buffer = new DataInputStream(byteArrayInputStream);

        ClimaSetupStatusInd object = new ClimaSetupStatusInd();
        // The length returned by parse is dropped, so callers of this overload get only the filled
        // object.
        parse(object, buffer, 0, 0, 0);
        return object;
    }

    @Override
    public int parse(Object object, Object wrappedBuffer) throws ParserException {
        return parse(object, wrappedBuffer, 0, 0, 0);
    }

    @Override
    public int parse(Object object, Object wrappedBuffer, int fieldIndex, int arrIndex, int stringIndex)
            throws ParserException {
        ClimaSetupStatusInd data;
        DataInputStream buffer;

        // Only the buffer type is checked here; an object that is not a ClimaSetupStatusInd fails
        // at the cast below with a ClassCastException.
        if (!(wrappedBuffer instanceof DataInputStream)) {
            throw new ParserException("invalid input");
        }
        data = (ClimaSetupStatusInd) object;
        buffer = (DataInputStream) wrappedBuffer;
        return parse(data, buffer, fieldIndex, arrIndex, stringIndex, 0, 0);
    }

    /**
     * Delegates with every index, offset and parent length set to zero.
     */
    public static int parse(ClimaSetupStatusInd data, DataInputStream buffer, int offset, int size)
            throws ParserException {
        return parse(data, buffer, 0, 0, 0, 0, 0);
    }

    /**
     * Parse buffer to data
     *
     * @param data   ClimaSetupStatusInd to hold parsed value
     * @param buffer DataInputStream from which object data is to be parsed
     */
    public static int parse(ClimaSetupStatusInd data, DataInputStream buffer, int fieldIndex, int arrIndex,
            int stringIndex, int offset, int lengthParentStructure) throws ParserException {
        int initialOffset = offset;
        // The offset moves before the read, so parseUInt8 receives offset + 1, with 0x00 to 0xFF
        // as its bounds.
        offset++;
        short value = ParserUtils.parseUInt8((short) 0x00, (short) 0xFF, buffer, offset,lengthParentStructure);
        data.setValue(value);
        
        // Starting from offset 0, the local becomes 1 and 1 - 0 = 1 is returned, the width of the
        // one byte field.
        return (offset - initialOffset);
    }
}
