/*
 * Sends team requests through HttpRequestCall: the team list, a paged list of animations in an
 * owner's folder, renaming an animation and deleting one. Each call passes the caller's callback
 * and cancelTag straight to execute, so responses and errors go to that callback.
 */
package com.zendatia.app.engine.impl;

import com.zendatia.app.engine.TeamEngine;
import com.zendatia.app.http.HttpRequestCall;
import com.zendatia.app.http.callback.BaseHttpCallBack;

public class TeamEngineImpl implements TeamEngine{
  @Override
  public void loadTeamList(Object cancelTag, BaseHttpCallBack callBack) {
    HttpRequestCall.get()
        .url("http://pro-api.studio.example/team/list")
            .build()
        .execute(callBack, cancelTag);
  }

  @Override
  public void loadTeamAnimsList(Object cancelTag, String ownerId, String folder_id, int page, BaseHttpCallBack callBack) {
    // Pages use current_page from the caller with a fixed page_size of 10, filtered by owner_id
    // and folder_id.
    HttpRequestCall.get()
        .url("http://pro-api.studio.example/team/listAnims")
        .addParam("owner_id", ownerId)
        .addParam("current_page", String.valueOf(page))
        .addParam("page_size", "10")
        .addParam("folder_id", folder_id)
        .build()
        .execute(callBack, cancelTag);
  }

  @Override
  public void updateAnimTitle(Object cancelTag, String id, String title, BaseHttpCallBack callBack) {
    HttpRequestCall.post()
        .url("http://pro2.studio.example/api/anim/rename")
        .addParam("id", id)
        .addParam("title", title)
        .build()
        .execute(callBack, cancelTag);
  }

  @Override
  public void deleteAnim(Object cancelTag, String id, BaseHttpCallBack callBack) {
    // Deletion is a DELETE request that identifies the animation only by its id parameter.
    HttpRequestCall.delete()
        .url("http://pro2.studio.example/api/anim")
        .addParam("id", id)
        .build()
        .execute(callBack, cancelTag);
  }
}
