package app.publications.details;

import com.evsanor.pressreader.android.publications.model.Region;

import java.util.List;

/** The regions of a country in the filter popup; a tap reports the region. */
public class RegionAdapter extends TextListAdapter<Region> {
    public Listener listener;

    public RegionAdapter(List<Region> regions) {
        super(regions);
    }

    @Override
    public String getText(Region region) {
        return region.getTitle();
    }

    @Override
    public void onItemClick(Region region) {
        if (listener != null) {
            listener.onRegionSelected(region);
        }
    }

    public interface Listener {
        void onRegionSelected(Region region);
    }
}
