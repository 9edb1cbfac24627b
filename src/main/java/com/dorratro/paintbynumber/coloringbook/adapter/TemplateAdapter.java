/*
 * Shows the tiles of one section and starts background downloads for templates flagged isOffline 1
 * whose SVG is not done. Each bind loads the picture file named after the template from the files
 * directory, or clears the tile when that file is absent, and sets a badge by sale type. Downloads
 * run as an SvgDownloadTask on a new thread and report through the adapter callback, which redraws
 * this list so the next bind reads the new file. A static set shared by every instance allows one
 * download per template name at a time.
 */
package com.dorratro.paintbynumber.coloringbook.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorratro.paintbynumber.coloringbook.R;
import com.dorratro.paintbynumber.coloringbook.constant.SaleType;
import com.dorratro.paintbynumber.coloringbook.database.DBDaoUtils;
import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;
import com.dorratro.paintbynumber.coloringbook.database.PainByNumberInfoBean;
import com.dorratro.paintbynumber.coloringbook.download.SvgDownloadTask;
import com.dorratro.paintbynumber.coloringbook.listener.BitmapCallback;
import com.dorratro.paintbynumber.coloringbook.listener.ImgInfoCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Tiles of one section: sections.get(position). A server template that is not downloaded yet is
 * fetched in the background when it is shown.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateHolder> {
    /**
     * Names of the templates being downloaded, so that a rebind starts no second download.
     */
    private static final HashSet<String> downloading = new HashSet<>();

    private Context context;
    private PainByNumberInfoBean userInfo;
    private ArrayList<ArrayList<ImgInfo>> sections;
    /**
     * Index of this adapter's section within sections, not a tile position.
     */
    private int position;
    private ImgInfoCallback clickListener;
    /**
     * Passed to every SvgDownloadTask this adapter starts, so set it before the list is bound.
     */
    private BitmapCallback adapterCallback;

    public TemplateAdapter(Context context, PainByNumberInfoBean userInfo,
                           ArrayList<ArrayList<ImgInfo>> sections, int position) {
        this.context = context;
        this.userInfo = userInfo;
        this.sections = sections;
        this.position = position;
    }

    public void setOnTemplateClickListener(ImgInfoCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setAdapterCallback(BitmapCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    @NonNull
    @Override
    public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TemplateHolder(LayoutInflater.from(context).inflate(R.layout.item_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateHolder holder, int index) {
        // index picks the tile within the section chosen by position.
        final ImgInfo img = sections.get(position).get(index);
        File picture = new File(context.getFilesDir(), img.getName());
        if (picture.exists()) {
            // Both Glide caches are skipped, so every bind reads the file as it currently is on
            // disk rather than an earlier copy kept under the same path.
            Glide.with(context).load(picture)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.image);
        } else {
            // A recycled holder may still show, or still be loading, another template's picture.
            // Cancelling the request and clearing the drawable keeps that picture off this tile.
            Glide.clear(holder.image);
            holder.image.setImageDrawable(null);
        }
        if (img.saleType == SaleType.videoType) {
            holder.badge.setImageResource(R.drawable.img_18);
        } else if (img.saleType == SaleType.premiumType) {
            holder.badge.setImageResource(R.drawable.img_19);
        } else {
            // Templates of neither sale type get no badge. The drawable is cleared for the same
            // recycling reason as the image.
            holder.badge.setImageDrawable(null);
        }
        // Every bind of such a tile calls startDownload, and the shared set turns the repeats into
        // no-ops while a download runs.
        if (img.isOffline == 1 && img.isSvgDone != 1) {
            startDownload(img);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, not bind time. While it is null, taps
                // do nothing.
                if (clickListener != null) {
                    clickListener.onImgInfo(img);
                }
            }
        });
    }

    /**
     * Claims the name in the shared set under its lock and returns if another bind already holds
     * it. The finally block frees the name even when the task throws, so a later bind can try
     * again.
     */
    private void startDownload(final ImgInfo img) {
        synchronized (downloading) {
            if (!downloading.add(img.getName())) {
                return;
            }
        }
        final SvgDownloadTask task = new SvgDownloadTask(context, img, new DBDaoUtils(context), adapterCallback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (downloading) {
                        downloading.remove(img.getName());
                    }
                }
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        // A position beyond the sections list gives an empty row instead of throwing.
        return position < sections.size() ? sections.get(position).size() : 0;
    }

    static class TemplateHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView badge;

        TemplateHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.template_img);
            badge = itemView.findViewById(R.id.template_badge);
        }
    }
}
