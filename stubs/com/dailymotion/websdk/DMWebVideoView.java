package com.dailymotion.websdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the video web view of an outside web SDK that no registry serves: a plain WebView
 * under that name, which SearchFragment inflates and drives with WebView's own calls.
 */
public class DMWebVideoView extends WebView
{
    public DMWebVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
