/*
 * Binds the cells of a RecyclerView to Utility's static app lists. The item count comes from
 * listName, and each position reads the same index of listName, listIcon and listUrl, so the three
 * lists must keep the same length and order. Each icon loads through Glide with a loading
 * placeholder. A tap starts an ACTION_VIEW intent for that cell's URL.
 */
package com.lanlevio.a3dcubelivewallpaper.Splashscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.utils.Utility;

/**
 * Grid of the other apps in Utility's lists: each cell shows an app's icon and name, and a tap
 * opens its link.
 */
public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder> {

    /**
     * Used to inflate cells, as Glide's load context, and to start the link's activity.
     */
    private final Context context;

    public MoreAppAdapter(Context context) {
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAppIcon;
        TextView tvAppName;

        ViewHolder(View itemView) {
            super(itemView);
            ivAppIcon = (ImageView) itemView.findViewById(R.id.ivAppIcon);
            tvAppName = (TextView) itemView.findViewById(R.id.tvAppName);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the anonymous listener can capture it. Each bind sets a new listener, so a
        // recycled cell opens the link of its current position.
        final String url = Utility.listUrl.get(position);
        holder.tvAppName.setText(Utility.listName.get(position));
        Glide.with(context).load(Utility.listIcon.get(position)).placeholder(R.drawable.ic_loading).into(holder.ivAppIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from listName alone. If listIcon or listUrl were shorter, binding the
        // last positions would throw IndexOutOfBoundsException.
        return Utility.listName.size();
    }
}
