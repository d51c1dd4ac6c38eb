// Stand-in for Fresco's SimpleDraweeView, whose image pipeline can't be had here. A plain
// ImageView: its own setImageURI shows local (file:, content:, android.resource:) images.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
