/*
 * Declares team requests: listing teams, paging a team's animations by endtime, updating an
 * animation's title and deleting an animation. Each takes a tag and a callback.
 */
package com.zendatia.app.engine;

import com.zendatia.app.http.callback.BaseHttpCallBack;

public interface TeamEngine {

    void loadTeamList(Object tag, BaseHttpCallBack callBack);

    void loadTeamAnimsList(Object tag, String team_id, String endtime, int ex, BaseHttpCallBack callBack);

    void updateAnimTitle(Object tag, String anim_id, String content, BaseHttpCallBack callBack);

    void deleteAnim(Object tag, String anim_id, BaseHttpCallBack callBack);
}
