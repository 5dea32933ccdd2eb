/*
 * Opens a filterable dialog listing a user's followers or followed profiles, titled with a count
 * and the section name, and pages further profiles from the social profiles service. The
 * ExpandableList subclass builds each page request and appends parsed profiles to its items, while
 * the RemoteListAdapter binds them to UserViewHolder2 rows. Tapping a profile while online
 * dismisses the dialog and passes the profile id to the listener. The dialog is built and shown
 * from the constructor.
 */
package app.ui.dialogs;

import android.app.Dialog;
import app.util2.AppUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.core.LayoutRes;
import app.core.StringResourceIds;
import app.feed.net.RestRequest;
import app.library.model.IndexedList;
import app.notify.ServiceRegistry;
import app.profile.UserProfile;
import app.ui.paging.ExpandableList;
import app.ui.paging.RemoteListAdapter;
import app.util.StringUtils;

import java.net.URLEncoder;
import java.util.Locale;

import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.Single;

public class UserRelationsDialog {

    public interface UserSelectListener {
        void onSelected(String id);
    }

    public UserRelationsDialog(Context context, final String userId, final int targetSection, final IndexedList<UserProfile> initialList, final UserSelectListener listener) {
        // The initial list's limit serves as both the number in the title and the list's starting
        // count.
        final int count = initialList.limit;
        final int sectionNameId = targetSection;

        BaseDialogBuilder builder = new FilterableListBuilder(context);


        // For example, a limit of 120 and a section string "Followers" give the title "120
        // Followers".
        String title = String.format(
                Locale.getDefault(),
                "%d %s",
                count,
                context.getResources().getString(sectionNameId));
        builder.builder.setTitle(title);



        final ExpandableList<UserProfile> expandableList = new ExpandableList<UserProfile>(count, initialList) {

            // skip is the number of profiles already loaded and query is the filter text; each
            // request asks for 50 profiles.
            public Completable fetchPage(int skip, String query) {
                Single<JsonElement> request = null;
                // targetSection is the string id used in the title and also chooses between the
                // followers and follows endpoints.
                if(targetSection == StringResourceIds.followers) {
                    // The user id is URL-encoded before it becomes a path segment.
                    RestRequest followers = new RestRequest(
                            ServiceRegistry.getDefaultService(),
                            StringUtils.newBuilder("social/profiles/")
                                    .append(URLEncoder.encode(userId))
                                    .append("/followers")
                                    .toString()
                    );
                    followers.uriBuilder.appendQueryParameter("useContentProxy", "true");
                    String skipValue = String.valueOf(skip);
                    followers.uriBuilder.appendQueryParameter("skip", skipValue == null ? "" : skipValue);
                    String takeValue = String.valueOf(50);
                    followers.uriBuilder.appendQueryParameter("take", takeValue == null ? "" : takeValue);
                    followers.uriBuilder.appendQueryParameter("filter", query == null ? "" : query);
                    followers.uriBuilder.appendQueryParameter("orderBy", "3");
                    request = followers.get2();
                }
                else if(targetSection == StringResourceIds.following) {
                    RestRequest following = new RestRequest(
                            ServiceRegistry.getDefaultService(),
                            StringUtils.newBuilder("social/profiles/")
                                    .append(URLEncoder.encode(userId))
                                    .append("/follows")
                                    .toString()
                    );
                    following.uriBuilder.appendQueryParameter("useContentProxy", "true");
                    String skipValue = String.valueOf(skip);
                    following.uriBuilder.appendQueryParameter("skip", skipValue == null ? "" : skipValue);
                    String takeValue = String.valueOf(50);
                    following.uriBuilder.appendQueryParameter("take", takeValue == null ? "" : takeValue);
                    following.uriBuilder.appendQueryParameter("filter", query == null ? "" : query);
                    following.uriBuilder.appendQueryParameter("orderBy", "3");
                    request = following.get2();
                }

                Single<Boolean> mapped = request.map((json) -> {
                    JsonObject root = json.getAsJsonObject();
                    // fixedCount is Total minus OtherCount, so Total 130 with OtherCount 10 sets
                    // it to 120; it is recomputed on every page.
                    this.fixedCount = root.get("Total").getAsInt() - root.get("OtherCount").getAsInt();

                    JsonArray items = root.getAsJsonArray("Items");
                    for(JsonElement item : items) {
                        UserProfile user = new UserProfile(item);
                        // Profiles are appended to the shared items list, so each page extends
                        // what the adapter shows; the returned true is dropped by the Completable.
                        this.items.add(user);
                    }

                    return true;
                });

                // Wraps the Single so callers see only completion or error.
                return new CompletableFromSingle<>(mapped);
            }

            @Override
            public Completable createObservable() {
                // Default loads use the current item count as skip and no filter; with 50 items
                // loaded, the next page starts at 50.
                return fetchPage(this.items.size(), "");
            }
        };

        final UserViewHolder2.UserClickListener clickListener = (id) -> {
            // Taps while offline are ignored and the dialog stays open.
            if(AppUtils.isNetworkConnected()) {
                // builder.dialog is read at tap time, after build has assigned it.
                Dialog dialog = builder.dialog;
                if(dialog != null) {
                    dialog.dismiss();
                }

                listener.onSelected(id);
            }
        };

        RemoteListAdapter remoteListAdapter = new RemoteListAdapter(expandableList) {
            @Override
            public void bindItem(Object item, RecyclerView.ViewHolder viewHolder, int position) {
                UserProfile profile = (UserProfile) item;
                UserViewHolder2 holder = (UserViewHolder2) viewHolder;
                holder.bind(profile, clickListener);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.simple_user_layout, parent, false);
                return new UserViewHolder2(root);
            }
        };
        // With stable ids turned off, the RecyclerView does not match rows by item id when the
        // list changes.
        remoteListAdapter.setHasStableIds(false);

        builder.adapter = remoteListAdapter;
        builder.build();
    }

}
