package com.zendatia.app.ane.funs.imageTool;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.imagePicker.ImagePickerActivity;

/**
 * Screenless bridge for getPhoto: opens ImagePickerActivity and reports the picked image's path to
 * the AIR side with the "getPhotoCallback" status event, then closes. A cancelled pick reports an
 * empty string, as uploadImageCallback does for a failed upload.
 */
public class GetPhotoActivity extends StatActivity {

    /**
     * Set by GetPhotoFunction right after it starts this activity.
     */
    public static FREContext FRE_Context;

    private static final int REQUEST_CODE_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity is already waiting for the picker's result.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, ImagePickerActivity.class), REQUEST_CODE_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            String path = "";
            if (resultCode == RESULT_OK && data != null && data.getStringExtra(ImagePickerActivity.KEY_IMAGE) != null) {
                path = data.getStringExtra(ImagePickerActivity.KEY_IMAGE);
            }
            Log.w("zendatia", "GetPhotoActivity path:=" + path);
            if (FRE_Context != null) {
                FRE_Context.dispatchStatusEventAsync(path, "getPhotoCallback");
            }
            finish();
        }
    }
}
