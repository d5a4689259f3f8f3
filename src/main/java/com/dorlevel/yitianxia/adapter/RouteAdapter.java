/*
 * Shows the steps of a route as a vertical timeline, one row per Route with its context text and
 * time. The row at position 0 is drawn green with no connecting stick above it, and every later
 * row is gray with the stick shown. The list comes from setRoutes, which keeps the caller's list
 * as is and does not redraw.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Route;

import java.util.ArrayList;
import java.util.List;

public class RouteAdapter extends BaseAdapter {
    private Context context;
    private Resources resources;
    private List<Route> routes = new ArrayList<Route>();

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public RouteAdapter(Context context) {
        this.context = context;
        // Resources are fetched once so getView can look up colors for every row without asking
        // the context each time.
        this.resources = context.getResources();
    }

    /**
     * 清除数据
     */
    public void clear() {
        // After setRoutes this clears the very list the caller passed in, since no copy is kept.
        // No redraw is triggered.
        routes.clear();
    }

    /**
     * 设置路由
     *
     * @param routes 需要展示的路由列表
     */
    public void setRoutes(List<Route> routes) {
        // Keeps the caller's list by reference, so later changes to it show up in the rows. The
        // caller must call notifyDataSetChanged for the view to update.
        this.routes = routes;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int position) {
        return routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.route_item, null);
            viewHolder = new RouteViewHolder(this);
            viewHolder.stickView = convertView.findViewById(R.id.stick1);
            viewHolder.dotView = (ImageView) convertView.findViewById(R.id.dot);
            // The text view's id is R.id.context, matching Route.context.
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.context);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RouteViewHolder) convertView.getTag();
        }

        Route route = routes.get(position);

        // Both branches set the stick, the dot and both text colors. A recycled row therefore
        // never keeps the styling of its previous position.
        if (position == 0) {
            viewHolder.stickView.setVisibility(View.GONE);
            viewHolder.dotView.setImageResource(R.drawable.route_point_green);
            viewHolder.contentView.setTextColor(resources.getColor(R.color.green));
            viewHolder.timeView.setTextColor(resources.getColor(R.color.green));
        } else {
            viewHolder.stickView.setVisibility(View.VISIBLE);
            viewHolder.dotView.setImageResource(R.drawable.route_point_gray);
            viewHolder.contentView.setTextColor(resources.getColor(R.color.gray));
            viewHolder.timeView.setTextColor(resources.getColor(R.color.gray));
        }

        viewHolder.contentView.setText(route.context);
        viewHolder.timeView.setText(route.time);

        return convertView;
    }

}
