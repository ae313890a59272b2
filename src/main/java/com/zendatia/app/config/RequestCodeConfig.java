/*
 * An empty public class that declares no fields, constants or methods.
 */
package com.zendatia.app.config;

public class RequestCodeConfig {
}
