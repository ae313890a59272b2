package com.zendatia.app.application.user.contract;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;

/**
 * Contract between the shared list screen and the presenter that fills it for one list type.
 */
public interface ListContract {

    interface View extends BaseView<Presenter> {

        void dismissRefreshing();

        void showRefreshing();

        void setRefreshLayoutDirection();

        void setRefreshLayoutEnable(boolean enable);

        /**
         * Shows the adapter's rows, or the no-content view when it is null or empty.
         */
        void fillData(BaseAdapter adapter);

        void setTitle(String title);

        void fillNoContentViewData(String noContentText, int paddingTop, int resourceId);

        Activity getActivity();

        ListView getListView();

        LinearLayout getRootLayout();
    }

    interface Presenter extends BasePresenter {

        /**
         * Reloads the first page.
         */
        void refresh();

        /**
         * Loads the page after the last one loaded.
         */
        void loadMore();

        /**
         * position is the list position, header rows included.
         */
        void onItemClick(AdapterView<?> parent, int position);
    }
}
