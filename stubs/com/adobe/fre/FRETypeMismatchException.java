// Stand-in for the extension runtime's FRETypeMismatchException: an FREObject was read as a type it does
// not hold.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {

    public FRETypeMismatchException() {
        super();
    }

    public FRETypeMismatchException(String message) {
        super(message);
    }
}
