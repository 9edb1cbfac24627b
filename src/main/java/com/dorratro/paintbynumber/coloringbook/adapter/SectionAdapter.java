/*
 * Feeds the library's vertical list. Each row binds one section's name and builds a new
 * TemplateAdapter for that section's horizontal list, handing it the user, the click listener and
 * a TemplateAdapterCallback so a finished download redraws that row. Sections and names are
 * parallel lists that are replaced together through setSections. setUserInfo and setSections both
 * rebind every row.
 */
package com.dorratro.paintbynumber.coloringbook.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratro.paintbynumber.coloringbook.R;
import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;
import com.dorratro.paintbynumber.coloringbook.database.PainByNumberInfoBean;
import com.dorratro.paintbynumber.coloringbook.listener.ImgInfoCallback;

import java.util.ArrayList;

/**
 * One row per section: its name above a horizontal list of its templates.
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {
    private Context context;
    private PainByNumberInfoBean userInfo;
    /**
     * Indexed in parallel with names: names.get(i) titles sections.get(i). The row count comes
     * from sections alone, so names must be at least as long.
     */
    private ArrayList<ArrayList<ImgInfo>> sections = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ImgInfoCallback clickListener;

    public SectionAdapter(Context context, PainByNumberInfoBean userInfo) {
        this.context = context;
        this.userInfo = userInfo;
    }

    public void setUserInfo(PainByNumberInfoBean userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    public void setSections(ArrayList<ArrayList<ImgInfo>> sections, ArrayList<String> names) {
        this.sections = sections;
        this.names = names;
        notifyDataSetChanged();
    }

    /**
     * Bound rows keep the listener their TemplateAdapter was given until they are rebound, so set
     * this before the list is first bound.
     */
    public void setOnTemplateClickListener(ImgInfoCallback clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SectionHolder holder = new SectionHolder(
                LayoutInflater.from(context).inflate(R.layout.item_section, parent, false));
        // The layout manager is set once per holder, because onBindViewHolder only swaps adapters
        // on the inner list.
        holder.templates.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        holder.name.setText(names.get(position));
        // The adapter gets the whole sections list plus this row's position and picks
        // sections.get(position) itself. The callback wraps this same adapter, so a finished
        // download refreshes only this row.
        TemplateAdapter adapter = new TemplateAdapter(context, userInfo, sections, position);
        adapter.setOnTemplateClickListener(clickListener);
        adapter.setAdapterCallback(new TemplateAdapterCallback(adapter));
        holder.templates.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        TextView name;
        RecyclerView templates;

        SectionHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.section_name);
            templates = itemView.findViewById(R.id.section_templates);
        }
    }
}
