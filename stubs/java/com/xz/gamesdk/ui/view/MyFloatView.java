/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): the float menu shown after a sign-in.
 */
package com.xz.gamesdk.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xz.gamesdk.util.ResourceUtil;

/**
 * A small ball in the activity's top corner (layout sq_float_menu); the ball opens and closes a
 * menu holding the red-packet entry (tv_sf_redpacket).
 */
public class MyFloatView {
    private final Activity activity;
    private final View view;
    private final View panel;

    public MyFloatView(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "sq_float_menu"), null);
        panel = view.findViewById(ResourceUtil.getId(activity, "sq_float_panel"));
        view.findViewById(ResourceUtil.getId(activity, "sq_float_ball")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
    }

    public View getView() {
        return view;
    }

    /** Adds the menu, closed, over the activity's content. */
    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void hide() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Opens the menu when it is closed and closes it when it is open. */
    public void openMenu() {
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
