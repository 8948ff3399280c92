/*
 * Callbacks that report a tap or a long press on a list item, with its position.
 */
package com.alderen.alpha1.flyingpig.widget;

import android.view.View;

public interface RecyclerOnItemLongListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
