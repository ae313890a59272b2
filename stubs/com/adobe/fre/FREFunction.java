// Stand-in for the extension runtime's FREFunction: a native function the script side calls by name.
package com.adobe.fre;

public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);
}
