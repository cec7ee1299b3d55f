/*
 * Builds a modal progress dialog entirely in code: Builder.creator lays out a spinner and a text
 * label side by side and returns a title-less dialog that wraps them.
 */
package com.lanvorio.sdk.wxapp.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small "paying" dialog, laid out in code.
 */
public class ThirdLoadingDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.creator.
     */
    private ThirdLoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ThirdLoadingDialog creator() {
            // 16 dp turned into pixels, e.g. 32 px at density 2.0; the cast truncates any
            // fraction.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText("正在支付...");
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);

            ThirdLoadingDialog dialog = new ThirdLoadingDialog(context);
            // This must come before setContentView, because Android rejects window features
            // requested after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
