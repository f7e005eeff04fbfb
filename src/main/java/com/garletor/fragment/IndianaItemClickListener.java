/*
 * Opens IndianaActivity for the tapped draw. It first sets that item's state to 1 and stamps it
 * with the fragment's server time, then passes it as the "indiana" extra.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garletor.activity.IndianaActivity;

import java.io.Serializable;

class IndianaItemClickListener implements View.OnClickListener {
    final HotFragment.HotItemAdapter adapter;
    /**
     * Position captured when the row was bound; it indexes the fragment's items as they are at tap
     * time.
     */
    private final int position;

    IndianaItemClickListener(HotFragment.HotItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.fragment.getActivity(), IndianaActivity.class);
        Bundle bundle = new Bundle();
        // These setters change the element held in the fragment's list, so the state and time stay
        // set on that item after this screen returns.
        adapter.fragment.items.get(position).setStates(1);
        adapter.fragment.items.get(position).setSystemTime(adapter.fragment.systemTime);
        bundle.putSerializable("indiana", (Serializable) adapter.fragment.items.get(position));
        i.putExtras(bundle);
        adapter.fragment.startActivity(i);
    }
}
