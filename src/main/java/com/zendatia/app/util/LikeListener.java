/*
 * Callback contract for feed rows: liking, paste-sharing, favoriting and deleting a post, each
 * identified by its feed id.
 */
package com.zendatia.app.util;

public interface LikeListener {
	//点赞回调方法
	void onLikeListener(String type, String feed_id, boolean isLike, int position);

	//粘贴分享回调方法
	void onSharePaste(String type, String feed_id, String title, String content, String url, String from);

	void onFeedsFav(String feedId, boolean isFav, int position);

	void onDeleteFeed(String feed_id);

}
