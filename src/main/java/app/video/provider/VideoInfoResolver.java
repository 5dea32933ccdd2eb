/*
 * Picks the first provider that accepts a video URL and either builds details from the URL alone
 * or fetches them over the network on the RxJava io scheduler.
 */
package app.video.provider;

import app.di.providers.PressApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

public class VideoInfoResolver {

    /**
     * Order matters: Vimeo is checked first because the YouTube provider accepts every URL. This
     * initializer needs PressApp.instance to be set before the class loads.
     */
    public static List<VideoProvider> providers = new ArrayList<VideoProvider>(2) {
        {
            add(new VimeoVideoProvider());
            add(new YouTubeVideoProvider(PressApp.instance.appContext));
        }
    };

    public static VideoInfo getVideoInfo(String videoUrl) {
        for (VideoProvider provider : providers) {
            if (provider.supports(videoUrl)) {
                return provider.createVideoInfo(videoUrl);
            }
        }
        throw new RuntimeException("Service not matched");
    }

    public static Single<VideoInfo> getVideoInfoAsync(final String videoUrl) {
        // Provider exceptions, and a null result, reach subscribers through onError, since RxJava
        // 2 does not allow null values.
        return Single.fromCallable(new Callable<VideoInfo>() {
            @Override
            public VideoInfo call() {
                for (VideoProvider provider : providers) {
                    if (provider.supports(videoUrl)) {
                        return provider.fetchVideoInfo(videoUrl);
                    }
                }
                throw new RuntimeException("Service not matched");
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
