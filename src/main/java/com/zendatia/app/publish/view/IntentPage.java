/*
 * Single-callback interface whose one method takes no arguments and returns nothing.
 */
package com.zendatia.app.publish.view;

public interface IntentPage {
    void setOnIntentPage();
}
