/*
 * A clickable text span in MessageInfoActivity whose type picks what a click does. Types 0 and 5
 * show the full message text in contentView, and types 1 to 4 open the game detail, first card,
 * bill info or bill screen. updateDrawState draws every such span red and underlined with no
 * shadow.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torlelia.tuiguang.R;

class MessageLinkSpan extends ClickableSpan {

    /**
     * Picks the click action; values 0 to 5 are handled, and any other value only clears the
     * highlight.
     */
    private final int type;

    MessageLinkSpan(MessageInfoActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        if (type == 0) {
            activity.contentView.setText(activity.message.getContent());
        } else if (type == 1) {
            Intent i = new Intent(activity, GameDetailActivity.class);
            // The game detail screen gets the message's id under the key "id".
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            Bundle b = new Bundle();
            b.putInt("id", activity.message.getId());
            i.putExtras(b);
            activity.startActivity(i);
        } else if (type == 2) {
            activity.startActivity(new Intent(activity, FirstCardActivity.class));
        } else if (type == 3) {
            activity.startActivity(new Intent(activity, BillInfoActivity.class));
        } else if (type == 4) {
            activity.startActivity(new Intent(activity, BillActivity.class));
        } else if (type == 5) {
            activity.contentView.setText(activity.message.getContent());
        }
        // Runs after every type, including unhandled ones, so a tapped span shows a transparent
        // highlight.
        activity.contentView.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.red8));
        ds.setUnderlineText(true);
        ds.clearShadowLayer();
    }

    final MessageInfoActivity activity;
}
