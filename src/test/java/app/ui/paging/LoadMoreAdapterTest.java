package app.ui.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.Completable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    /** Five users in all, loaded two at a time, as the followers list pages them. */
    static class Users extends ItemList<String> {
        int loads;

        Users() {
            super(5, new ArrayList<>(Arrays.asList("a", "b")));
        }

        @Override
        public Completable createObservable() {
            return Completable.fromAction(() -> {
                loads++;
                items.add("u" + items.size());
                items.add("u" + items.size());
            });
        }
    }

    static class Adapter extends LoadMoreAdapter<String, RecyclerView.ViewHolder> {
        Adapter(ItemList<String> data) {
            super(data);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void bindItem(String listItem, RecyclerView.ViewHolder holder, int position) {
        }
    }

    @Test
    public void bindingTheLoadingRowLoadsTheNextPageOnce() {
        Users users = new Users();
        Adapter adapter = new Adapter(users);
        // two loaded of five: the rows are the two users plus one loading row
        assertEquals(3, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(-1, adapter.getItemViewType(2));

        adapter.onBindViewHolder(null, 2);
        assertTrue(adapter.loading);
        // the page has arrived but its completion is still queued: binding the new loading row
        // starts nothing
        assertEquals(-1, adapter.getItemViewType(4));
        adapter.onBindViewHolder(null, 4);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, users.loads);
        assertFalse(adapter.loading);
        // four loaded of five: four users and the loading row
        assertEquals(5, adapter.getItemCount());
    }
}
