// Stand-in for the extension runtime's FREInvalidObjectException: an FREObject is no longer usable.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {

    public FREInvalidObjectException() {
        super();
    }

    public FREInvalidObjectException(String message) {
        super(message);
    }
}
