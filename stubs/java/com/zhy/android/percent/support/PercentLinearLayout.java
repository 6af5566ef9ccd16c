// Stand-in for com.zhy.android.percent.support.PercentLinearLayout of the percent-support library
// (not served here): a small replacement, not the library. A plain LinearLayout; the percent
// attributes are not read.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {
    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
