/*
 * Draws each red-packet row from the list the activity passes in, showing the remark, the amount
 * with a yuan suffix, and a button styled by status. Taps on that button go to OnClickBtnListener
 * with the row position, and the listener decides what happens.
 */
package com.xz.gamesdk.extra.rp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xz.gamesdk.util.ResourceUtil;

import java.util.List;

public class RedPacketAdapter extends BaseAdapter {
    private Context context;
    /**
     * The same list object the activity fills, so getCount reflects its appends after
     * notifyDataSetChanged.
     */
    private List<RedPacketBean> mList;
    private OnClickBtnListener onClickItemListener;


    public void setOnClickBtnListener(OnClickBtnListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public RedPacketAdapter(Context context, List<RedPacketBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they don't stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a new view is inflated and its three TextViews are cached in a
        // ViewHolder tag, while a reused view reads its holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "item_sq_red_packet"), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_srp_item_name"));
            viewHolder.moneyTV = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_srp_item_money"));
            viewHolder.clickTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_srp_item_click"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RedPacketBean bean = mList.get(position);
        viewHolder.nameTv.setText(bean.remark);
        viewHolder.moneyTV.setText(bean.money+"元");
        // Status 0 and 2 share one style and 1 has the other; a status outside 0 to 2 sets
        // nothing, so a recycled row keeps the text and style of the bean it showed before.
        if (bean.status == 0){
            viewHolder.clickTv.setText("未达到");
            viewHolder.clickTv.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.clickTv.setBackgroundResource(ResourceUtil.getDrawableId(context,"sq_ic_item_click"));
        }else if (bean.status == 1){
            viewHolder.clickTv.setText("领取");
            viewHolder.clickTv.setTextColor(Color.parseColor("#FF4604"));
            viewHolder.clickTv.setBackgroundResource(ResourceUtil.getDrawableId(context,"sq_ic_item_noclick"));
        }else if (bean.status == 2){
            viewHolder.clickTv.setText("已领取");
            viewHolder.clickTv.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.clickTv.setBackgroundResource(ResourceUtil.getDrawableId(context,"sq_ic_item_click"));
        }
        // A new listener is set on every bind because a recycled view may now show another
        // position; with no listener registered, taps are ignored.
        viewHolder.clickTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItemListener != null) {
                    onClickItemListener.onClick(position);
                }
            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView nameTv,moneyTV,clickTv;
    }
    public interface OnClickBtnListener{
        public void onClick(int position);
    }
}
