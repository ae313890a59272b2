/*
 * Prints the fixed version string 2.18.0 to standard output when run as a standalone program.
 */
package com.zendatia.app;

public class GetVersionCode {
    public static void main(String[] args) {
        System.out.println("2.18.0");
    }
}
