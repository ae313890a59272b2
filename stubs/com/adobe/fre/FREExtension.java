// Stand-in for the extension runtime's FREExtension: the entry point that builds a context per type
// name.
package com.adobe.fre;

public interface FREExtension {

    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
