package i.a.a.a.d.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryPageListener implements ViewPager.PageTransformer {
    // The decompiled body was empty: pages keep their default placement.
    @Override
    public void transformPage(View page, float position) {
    }
}
