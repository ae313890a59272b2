/*
 * Defines the view and presenter for writing a post made of an ordered mix of text and picture
 * blocks, each held as a PicTextBean. The presenter adds, removes and publishes blocks. The view
 * adds or removes a matching widget for each block at a given index, receives a publish status,
 * and gives out the title field and the focused text field.
 */
package com.zendatia.app.application.feed.contract;

import android.support.annotation.NonNull;
import android.widget.EditText;

import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.feed.bean.PicTextBean;
import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;

public interface PublishPicAndTextContract {

    interface View extends BaseView<Presenter> {

        void showChoosePicMenu();

        void addEdittextView(@NonNull PicTextBean content, int index, boolean addToLast);

        void addPicView(@NonNull PicTextBean content, int index);

        void publishStatus(int status);

        void removeContentView(@NonNull PicTextBean content);

        //通过title 代替了首个 edittext
        EditText getEditTitle();

        EditText getCurrentFocusEditContent();
    }

    interface Presenter extends BasePresenter {

        void addPic(String scalePath);

        void addText(String text, int index, boolean addToLast);

        void refreshContent();

        boolean hasEditContent();

        void publish();

        void removeContent(@NonNull PicTextBean content);

        void addAtNameTag(AtNameTag atNameTag);
    }

}
