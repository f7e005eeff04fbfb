/*
 * Completes a praise tap on the online trailer list when its animation ends. It hides the animated
 * view and saves an Expect with the given name and the trailer's id through the activity's
 * dbHelper. It then reloads every Expect, and for each one whose name equals the trailer's name it
 * shows the praise count plus one and calls ServerApi.fetchGameList105 with the trailer id.
 */
package com.garletor.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.garletor.bean.Expect;
import com.torlelia.tuiguang.common.ServerApi;

class PraiseAnimationListener implements Animation.AnimationListener {
    PraiseAnimationListener(PraiseClickListener listener, TextView praiseView, String name, int position, TextView countView) {
        this.listener = listener;
        this.praiseView = praiseView;
        this.name = name;
        this.position = position;
        this.countView = countView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is hidden first, so it disappears even if the database work below fails.
        praiseView.setVisibility(View.GONE);
        // A save failure is only printed, and the lookup below still runs.
        try {
            Expect expect = new Expect();
            expect.setName(name);
            expect.setId(listener.adapter.activity.trailers.get(position).getId());
            listener.adapter.activity.dbHelper.saveOrUpdate(expect);
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            // The reloaded list replaces the activity's expects field.
            listener.adapter.activity.expects = listener.adapter.activity.dbHelper.findAll(Expect.class);
            for (int i = 0; i < listener.adapter.activity.expects.size(); i++) {
                // This compares with the trailer's name, not the name passed in; each match
                // repeats the update, and a praise of 7 always shows 8.
                if (listener.adapter.activity.expects.get(i).getName().equals(listener.adapter.activity.trailers.get(position).getName())) {
                    int praiseCount = listener.adapter.activity.trailers.get(position).getPraise();
                    praiseCount++;
                    countView.setText(praiseCount + "");
                    ServerApi.fetchGameList105(listener.adapter.activity.getApplicationContext(), listener.adapter.activity, listener.adapter.activity.trailers.get(position).getId());
                }
            }

        } catch (Exception e) {
            // Any failure here, such as a stored record with a null name, is only printed.
            e.printStackTrace();
        }
    }

    final PraiseClickListener listener;
    private final TextView praiseView;
    private final String name;

    private final int position;
    private final TextView countView;
}
