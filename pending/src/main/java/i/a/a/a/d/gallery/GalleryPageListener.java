package i.a.a.a.d.gallery;

import androidx.viewpager.widget.ViewPager;

public class GalleryPageListener implements ViewPager.OnPageChangeListener {
}
