/*
 * Hooks the red-packet entry into the SDK's floating menu: tapping tv_sf_redpacket opens
 * RedPacketActivity and then calls openMenu on the float view.
 */
package com.xz.gamesdk.extra.rp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xz.gamesdk.plugin.IExtraRP;
import com.xz.gamesdk.ui.view.MyFloatView;
import com.xz.gamesdk.util.ResourceUtil;

public class RedPacketPlugin implements IExtraRP {
    @Override
    public void setViewClick(final Activity act, View floatView, final MyFloatView myFloatView) {
        try {
            floatView.findViewById(ResourceUtil.getId(act, "tv_sf_redpacket")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    act.startActivity(new Intent(act, RedPacketActivity.class));
                    myFloatView.openMenu();
                }
            });
        } catch (Exception e) {
            // If the entry view can't be found, the error is printed and the entry gets no click
            // handler.
            e.printStackTrace();
        }
    }
}
