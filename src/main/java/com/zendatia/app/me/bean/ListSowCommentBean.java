package com.zendatia.app.me.bean;

/**
 * Answer of the comments-on-me list; same shape as the other message lists.
 */
public class ListSowCommentBean extends ListShowBean {
}
