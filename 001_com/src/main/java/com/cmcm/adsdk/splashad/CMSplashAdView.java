/*
 * Splash-ad container view that inflates a layout with a countdown/skip bar and a content area,
 * and keeps references to its parts for callers. A click on the skip text goes to the listener's
 * onSkip. The countdown value and the countdownTask runnable are only stored here. The Handler
 * binds to the Looper of the thread that builds the view.
 */
package com.cmcm.adsdk.splashad;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ResourceIds;

public class CMSplashAdView extends RelativeLayout implements View.OnClickListener {
    int countdown;
    public Runnable countdownTask;
    Handler handler = new Handler();
    SplashAdListener listener;
    public RelativeLayout timeLayout;
    public RelativeLayout contentView;
    public TextView numberText;
    public TextView jumpToMainText;
    public View verticalLine;

    public CMSplashAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // countdownTask is created before inflation and receives this view.
        this.countdownTask = new CountdownRunnable(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's views as its children, so the
        // findViewById calls below search inside it.
        View view = inflater.inflate(ResourceIds.layout.splash_time, this);
        this.timeLayout = (RelativeLayout) view.findViewById(ResourceIds.id.rl_time_layout);
        // Raising the time bar keeps it drawn above anything later added to the content view.
        this.timeLayout.bringToFront();
        this.contentView = (RelativeLayout) view.findViewById(ResourceIds.id.rl_contentview);
        this.numberText = (TextView) view.findViewById(ResourceIds.id.number);
        this.jumpToMainText = (TextView) view.findViewById(ResourceIds.id.jump_to_main);
        this.verticalLine = view.findViewById(ResourceIds.id.vertical_line);
        this.jumpToMainText.setOnClickListener(this);
    }

    public RelativeLayout getContentView() {
        return this.contentView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // With no listener, a skip click does nothing.
        if (this.listener != null) {
            this.listener.onSkip();
        }
    }

    public void setCountdown(int i) {
        this.countdown = i;
    }

    /**
     * This view calls only onSkip; onTimeout is declared for the listener but not called here.
     */
    interface SplashAdListener {
        void onSkip();

        void onTimeout();
    }
}
