// Stand-in for the extension runtime's FREObject: a script-side value (String, int, Boolean or Number)
// passed between the script side and Java. Each getter checks the held type and throws
// FRETypeMismatchException when the value is of another type.
package com.adobe.fre;

public class FREObject {

    private final Object mValue;

    protected FREObject(Object value) {
        mValue = value;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(Integer.valueOf(value));
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(Boolean.valueOf(value));
    }

    public static FREObject newObject(double value) throws FREWrongThreadException {
        return new FREObject(Double.valueOf(value));
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException,
            FREWrongThreadException {
        if (mValue instanceof String) {
            return (String) mValue;
        }
        throw mismatch("String");
    }

    /**
     * An int, or a Number whose value is a whole number in int range (the script side keeps such
     * Numbers as ints).
     */
    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException,
            FREWrongThreadException {
        if (mValue instanceof Integer) {
            return (Integer) mValue;
        }
        if (mValue instanceof Double) {
            double d = (Double) mValue;
            if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                return (int) d;
            }
        }
        throw mismatch("int");
    }

    public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException,
            FREWrongThreadException {
        if (mValue instanceof Boolean) {
            return (Boolean) mValue;
        }
        throw mismatch("Boolean");
    }

    public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException,
            FREWrongThreadException {
        if (mValue instanceof Double) {
            return (Double) mValue;
        }
        if (mValue instanceof Integer) {
            return (Integer) mValue;
        }
        throw mismatch("Number");
    }

    private FRETypeMismatchException mismatch(String wanted) {
        String held = mValue == null ? "null" : mValue.getClass().getSimpleName();
        if (mValue == null && getClass() != FREObject.class) {
            held = getClass().getSimpleName();
        }
        return new FRETypeMismatchException("cannot read " + held + " as " + wanted);
    }
}
