/*
 * Opens the article detail screen for a tapped list row. It copies six fields of the fragment's
 * item at the bound position into extras, under the same keys the banner click uses.
 */
package com.garletor.fragment;

import android.content.Intent;
import android.view.View;

import com.garletor.activity.InformationDetailActivity;

class InformationItemClickListener implements View.OnClickListener {
    final InformationFragment.InformationAdapter adapter;
    /**
     * Position captured when the adapter bound the row, so a new listener is needed on each bind
     * to stay in step with recycled rows.
     */
    private final int position;

    InformationItemClickListener(InformationFragment.InformationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.fragment.getActivity(), InformationDetailActivity.class);
        // Each field is read from the fragment's list at tap time, so a list change between bind
        // and tap yields whatever element is then at this index.
        i.putExtra("changyan_id", adapter.fragment.items.get(position).getChangyan_id());
        i.putExtra("tlink", adapter.fragment.items.get(position).getTlink());
        i.putExtra("title", adapter.fragment.items.get(position).getTitle());
        i.putExtra("content", adapter.fragment.items.get(position).getDescription());
        i.putExtra("imageUrl", adapter.fragment.items.get(position).getThumb2());
        i.putExtra("id", adapter.fragment.items.get(position).getId());
        adapter.fragment.startActivity(i);
    }
}
