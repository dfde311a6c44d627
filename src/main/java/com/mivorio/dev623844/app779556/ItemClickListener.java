/*
 * MivorioRecyclerActivity implements it, and its SectionAdapter calls it with the adapter
 * position.
 */
package com.mivorio.dev623844.app779556;

/**
 * Told which list position was tapped.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
