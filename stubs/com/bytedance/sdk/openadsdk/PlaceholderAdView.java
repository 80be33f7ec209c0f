// Stand-in for the vendor mediation ad SDK (com.bytedance.sdk.openadsdk), which no public registry serves:
// the placeholder creative every ad shows: a grey panel with the slot's code id and a close control.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class PlaceholderAdView {
    private PlaceholderAdView() {}

    static FrameLayout create(Context context, String codeId, Runnable onClose) {
        FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Ad " + codeId);
        panel.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setContentDescription("close");
        close.setOnClickListener(v -> onClose.run());
        panel.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return panel;
    }

    /** Full-screen placeholder laid over the activity's content; removed on close. */
    static void showOver(android.app.Activity activity, String codeId, Runnable onClose) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        FrameLayout[] holder = new FrameLayout[1];
        holder[0] = create(activity, codeId, () -> {
            root.removeView(holder[0]);
            onClose.run();
        });
        root.addView(holder[0], new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
