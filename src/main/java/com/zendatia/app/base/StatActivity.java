package com.zendatia.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zendatia.app.PikApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Root of the app's activities: keeps PikApplication.stacks up to date and registers subclasses
 * that have @Subscribe methods with EventBus for their lifetime.
 */
public class StatActivity extends Activity {

    /**
     * An intent for cls; started from a context that is no activity (the Application), it needs a
     * new task.
     */
    public static Intent getNewIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PikApplication application = PikApplication.getInstance();
        if (application != null && application.stacks != null) {
            application.stacks.push(this);
        }
        if (hasSubscriberMethods(this, StatActivity.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        PikApplication application = PikApplication.getInstance();
        if (application != null && application.stacks != null) {
            application.stacks.remove(this);
        }
        super.onDestroy();
    }

    /**
     * Whether o's class, below stop, declares an EventBus @Subscribe method.
     */
    static boolean hasSubscriberMethods(Object o, Class<?> stop) {
        for (Class<?> c = o.getClass(); c != stop; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
