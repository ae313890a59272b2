package com.zendatia.app.me.bean;

/**
 * Answer of the mentions-of-me list; same shape as the other message lists.
 */
public class AtListBean extends ListShowBean {
}
