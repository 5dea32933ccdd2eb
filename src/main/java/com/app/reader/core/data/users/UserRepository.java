/*
 * Keeps one subject per channel id, made on first request by getUser, and loadUser pushes Loading,
 * then Loaded with the parsed profile or Error into that same subject, so anyone already
 * subscribed sees each step.
 */
package com.app.reader.core.data.users;

import com.evsanor.pressreader.android.core.Service;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.feed.net.RestRequest;
import app.notify.Resource;
import app.profile.UserSocialData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Social profiles by channel id, each as a subject that holds the latest load state. loadUser
 * fetches the full profile (which carries the owned publications) and publishes it there.
 */
public class UserRepository {
    public final Map<String, BehaviorSubject<Resource<UserSocialData>>> users = new HashMap<>();

    /**
     * Synchronized so concurrent first calls for one id share a single subject instead of each
     * creating one.
     */
    public synchronized BehaviorSubject<Resource<UserSocialData>> getUser(String channelId) {
        BehaviorSubject<Resource<UserSocialData>> subject = users.get(channelId);
        if (subject == null) {
            subject = BehaviorSubject.createDefault(new Resource.Uninitialized<>());
            users.put(channelId, subject);
        }
        return subject;
    }

    public void loadUser(Service service, String channelId) {
        BehaviorSubject<Resource<UserSocialData>> subject = getUser(channelId);
        // Loading carries over whatever data the current state holds, so a refresh can keep
        // showing the previous profile while the new one loads.
        subject.onNext(new Resource.Loading<>(subject.getValue().data(), false));
        new RestRequest(service, "social/profiles/" + URLEncoder.encode(channelId) + "/full").get()
                .subscribeOn(Schedulers.io())
                .map(json -> new UserSocialData().parse(json))
                .subscribe(user -> subject.onNext(new Resource.Loaded<>(user, false)),
                        error -> subject.onNext(new Resource.Error<>(String.valueOf(error.getMessage()), true, null, false)));
    }
}
