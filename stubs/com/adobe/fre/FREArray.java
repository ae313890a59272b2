// Stand-in for the extension runtime's FREArray: a script-side array of FREObjects, built by the host
// with newArray.
package com.adobe.fre;

public class FREArray extends FREObject {

    private final FREObject[] mElements;

    protected FREArray(FREObject[] elements) {
        super(null);
        mElements = elements.clone();
    }

    public static FREArray newArray(FREObject... elements) {
        return new FREArray(elements);
    }

    public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
        return mElements.length;
    }

    public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException {
        if (index < 0 || index >= mElements.length) {
            throw new IllegalArgumentException("index " + index + " out of range 0.." + mElements.length);
        }
        return mElements[(int) index];
    }
}
