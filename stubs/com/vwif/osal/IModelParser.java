// Stand-in for the vehicle bus serialization library: parser contract of generated models.
package com.vwif.osal;

public interface IModelParser {
    Object parse(Object input) throws ParserException;

    int parse(Object object, Object wrappedBuffer) throws ParserException;

    int parse(Object object, Object wrappedBuffer, int fieldIndex, int arrIndex, int stringIndex)
            throws ParserException;
}
