// Stand-in for the extension runtime's FREWrongThreadException: thrown when the runtime is used from a
// thread it does not allow.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {

    public FREWrongThreadException() {
        super();
    }

    public FREWrongThreadException(String message) {
        super(message);
    }
}
