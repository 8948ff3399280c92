package com.alderen.alpha1.flyingpig.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewUtilsTest {

    @Test
    public void removeHeaderViewRemovesTheHeaderAndKeepsTheFooter() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        View header = new View(context);
        View footer = new View(context);
        RecyclerViewUtils.setHeaderView(recyclerView, header);
        RecyclerViewUtils.setFooterView(recyclerView, footer);

        RecyclerViewUtils.removeHeaderView(recyclerView);

        assertEquals(0, adapter.getHeaderViewsCount());
        assertEquals(1, adapter.getFooterViewsCount());
        assertSame(footer, adapter.getFooterView());
    }
}
