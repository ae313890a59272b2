/*
 * Holds one public bean name marked as non-null, and nothing else.
 */
package com.zendatia.app.data.bean;

import android.support.annotation.NonNull;

public class TestBean2 {
    public @NonNull
    String beanName;
}
