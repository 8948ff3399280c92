// Stands in for com.weigan.loopview.OnItemSelectedListener of weigan's LoopView (not served by any
// registry): told the index a LoopView settled on after the user scrolled it.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
