// Stand-in for the vehicle bus serialization library: failure while parsing.
package com.vwif.osal;

public class ParserException extends Exception {
    public ParserException(String message) {
        super(message);
    }
}
