package com.zendatia.app.discover.bean;

/**
 * ModuleName: 发现vo
 */

public class DiscroveryVo {
}
