/*
 * Lists section activities in a RecyclerView. Each name in getActivityClasses becomes a class in
 * the app's package, and that class's manifest label is shown; a tap on row i starts the class at
 * index i through Navigator. Labels are read once in onCreate, while a click reads the array
 * again, so both reads must give the same names in the same order.
 */
package com.mivorio.dev623844.app779556;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the app's sections, the activities named by getActivityClasses(), each
 * under its manifest label. A tap opens the section.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the theme is set before the layout inflates, and before
        // findViewById, which needs dashboard_main in place.
        initLayout();

        final RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SectionAdapter(getSectionLabels(), this));
    }

    private CharSequence[] getSectionLabels() {
        final String[] names = getActivityClasses();
        final CharSequence[] labels = new CharSequence[names.length];
        final PackageManager packageManager = getPackageManager();
        for (int i = 0; i < names.length; i++) {
            try {
                // For a name such as Gallery144591, this looks up the package name plus
                // ".Gallery144591" and loads that activity's manifest label.
                labels[i] = packageManager.getActivityInfo(new ComponentName(this, getSectionClassName(names[i])), 0)
                        .loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // A class missing from the manifest shows its raw name instead of breaking the
                // list.
                labels[i] = names[i];
            }
        }
        return labels;
    }

    private String getSectionClassName(final String name) {
        // Uses the package name as the Java package, so it holds only while the two agree.
        return getPackageName() + "." + name;
    }

    @Override
    public void onItemClick(final int position) {
        // getAdapterPosition gives NO_POSITION while a row is being removed or is not yet laid
        // out; indexing the array with it would throw.
        if (position != RecyclerView.NO_POSITION) {
            Navigator.startActivity(this, new Intent().setClassName(this, getSectionClassName(getActivityClasses()[position])));
        }
    }

    private static final class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {
        private final CharSequence[] labels;
        private final ItemClickListener listener;

        SectionAdapter(final CharSequence[] labels, final ItemClickListener listener) {
            this.labels = labels;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return labels.length;
        }

        @Override
        public SectionHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // simple_list_item_1's root is a TextView, which is what makes the cast in
            // onBindViewHolder hold; attachToRoot false leaves adding the row to the RecyclerView.
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new SectionHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final SectionHolder holder, final int position) {
            ((TextView) holder.itemView).setText(labels[position]);
        }

        /**
         * Not static, so it can reach the adapter's listener.
         */
        final class SectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SectionHolder(final View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(final View v) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
