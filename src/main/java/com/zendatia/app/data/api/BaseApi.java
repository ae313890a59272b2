package com.zendatia.app.data.api;

/**
 * Common base type of the static request helpers (the *HttpApi classes).
 */
public abstract class BaseApi {
}
