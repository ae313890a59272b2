package com.zendatia.app.util;

import com.zendatia.app.UserInfoData;
import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.db.dao.UserInfoPersonDao;
import com.zendatia.app.information.bean.UserInfoPerson;

/**
 * Keeps the unread counters of the logged-in user's stored profile up to date.
 */
public class UnreadInfoHelper {

    /**
     * The new fans have been seen: their count leaves the badge total and is set to 0.
     */
    public static void clearNewFans() {
        UserInfoPersonDao dao = MyDatabase.getInstance().getUserInfoPersonDao();
        UserInfoPerson person = dao.getUserInfoPerson(UserInfoData.getCurrentUid());
        if (person == null || person.getUnread_follow_count() == 0) {
            return;
        }
        person.setUnread_badge(Math.max(0, person.getUnread_badge() - person.getUnread_follow_count()));
        person.setUnread_follow_count(0);
        dao.insertUserInfoPerson(person);
    }
}
