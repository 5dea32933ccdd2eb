package app.video.provider;

import app.di.providers.PressApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import z0.b.w;

public class VideoInfoResolver {

    /**
     * Order matters: the first provider whose supports() matches wins. The YouTube provider
     * accepts every URL, so it must stay last.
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

    /**
     * Same lookup as getVideoInfo, but it goes through fetchVideoInfo inside a Callable, so the
     * network request runs only when the callable is invoked.
     */
    public static w<VideoInfo> getVideoInfoAsync(final String videoUrl) {
        return w.a(new Callable<VideoInfo>() {
            @Override
            public VideoInfo call() {
                for (VideoProvider provider : providers) {
                    if (provider.supports(videoUrl)) {
                        return provider.fetchVideoInfo(videoUrl);
                    }
                }
                throw new RuntimeException("Service not matched");
            }
        }).b(z0.b.i0.a.c);
    }
}
