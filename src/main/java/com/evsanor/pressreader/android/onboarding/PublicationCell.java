package com.evsanor.pressreader.android.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One publication in the onboarding picker: its cover thumbnail, drawn selected or not.
 */
public class PublicationCell extends AppCompatImageView {

    public PublicationCell(Context context) {
        super(context);
    }

    public PublicationCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
