package com.zendatia.app.pickerview.lib;

/**
 * The picker's name for the shared {@link com.zendatia.app.view.videoview.util.DensityUtil}.
 */
public class DensityUtil extends com.zendatia.app.view.videoview.util.DensityUtil {
}
