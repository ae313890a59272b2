/*
 * Android instrumentation test case that runs against a plain Application instance.
 */
package com.zendatia.app;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
