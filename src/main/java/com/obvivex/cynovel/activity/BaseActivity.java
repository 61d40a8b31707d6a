/*
 * Provides the shared base for the SDK's dialog-style screens. onCreate makes the window full
 * screen, sets orientation and theme, inflates the subclass layout, and wires the return and close
 * buttons to the onBackKeyPressed and onViewClose hooks, which do nothing unless a subclass
 * overrides them. It then registers the activity with ListenerManager, so the ActivityCallback
 * result methods that subclasses implement reach this screen.
 */
package com.obvivex.cynovel.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.obvivex.cynovel.listener.ActivityCallback;
import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.util.ResourceUtil;

public abstract class BaseActivity extends Activity implements ActivityCallback{
	ImageButton backButton;
    ImageButton closeButton;

    @Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
    }

	/**
	 * Returns the layout resource to inflate, and a value of 0 skips setContentView.
	 */
	public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
	    setTheme(ResourceUtil.getStyleId(this, "sdk_dialog_activity"));
	    setFinishOnTouchOutside(false);

	    int layoutId = getLayoutId();
        if(layoutId != 0)
        	setContentView(layoutId);

        // The layout must contain views named sdk_btn_return and sdk_btn_close, because listeners
        // are attached to the found views without a null check.
        backButton = findViewById(ResourceUtil.getViewId(this, "sdk_btn_return"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackKeyPressed();
            }
        });
        closeButton = findViewById(ResourceUtil.getViewId(this, "sdk_btn_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClose();
            }
        });

        // Makes this activity the listener that actions such as RegisterAction fetch from
        // ListenerManager to call onFail.
        ListenerManager.getInstance().setListener(this);
	}

    protected void onViewClose() {}

    protected void onBackKeyPressed() {}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back hook runs first, and then the super result is returned, so the default back
        // handling is not suppressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackKeyPressed();
        }
        return super.onKeyDown(keyCode, event);

    }

}
