// Stand-in for the social share SDK's UMShareListener: the outcome of a share to an outside platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable throwable);

    void onCancel(SHARE_MEDIA platform);
}
