/*
 * Provides the panel where a reader enters an opinion. Each edit updates a characters-left counter
 * and feeds a stream that, after 500 ms without typing, fetches suggested opinions into a list.
 * The list's adapter shares the host's handler. postOpinion sends the text as a new opinion and
 * returns the parsed Opinion through handler with code 100006. Detaching clears every subscription
 * and drops the handler. Attaching again resubscribes the query stream when that clear has
 * disposed it.
 */
package com.evsanor.pressreader.android.reading.seltanix.comments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import app.article.util.ArticleUtils;
import app.collections.adapter.OpinionSuggestAdapter;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.di.providers.PressApp;
import app.feed.net.RestRequest;
import app.library.model.OpinionSummary;
import app.notify.ServiceRegistry;
import app.opinion.Opinion;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableHide;
import io.reactivex.processors.PublishProcessor;

public class AddOpinionView extends FrameLayout {
    public EditText searchText;
    public RecyclerView relatedOpinions;
    /**
     * Used only for the counter, which can go below zero: 130 characters show -10.
     */
    public int maxLength = 120;
    public TextView symbolsLeft;
    public CompositeDisposable disposables = new CompositeDisposable();
    public OpinionSuggestAdapter adapter;
    public View progress;
    /**
     * Host-supplied receiver of status codes and of the posted opinion; onDetachedFromWindow sets
     * it to null.
     */
    public Handler handler;
    /**
     * Receives the text of every change in the search box.
     */
    private PublishProcessor subject;
    /**
     * Kept so onAttachedToWindow can tell whether the debounced subscription was disposed.
     */
    private Disposable queryDisposable;

    @SuppressLint("SetTextI18n")
    public AddOpinionView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(LayoutRes.opinion_add_view, this);
        searchText = (EditText) findViewById(ResourceIds2.opinion_search_text);
        progress = findViewById(ResourceIds2.progress);
        relatedOpinions = (RecyclerView) findViewById(ResourceIds2.related_opinions);
        relatedOpinions.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        symbolsLeft = (TextView) findViewById(ResourceIds2.opinion_symbols_left);
        subject = PublishProcessor.create();
        // Must follow the creation of subject, which it subscribes to.
        subscribeQueries();

        symbolsLeft.setText(Integer.toString(maxLength));

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // Every keystroke is pushed; the debounce in subscribeQueries collapses rapid
                // typing into one request.
                subject.onNext(query.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining equals maxLength minus the current length, so 30 characters show 90.
                symbolsLeft.setText(Integer.toString(maxLength - s.length()));
                if(handler != null) {
                    handler.sendEmptyMessage(s.length() > 0 ? 200002 : 200003);
                }
            }
        });
    }

    private void subscribeQueries() {
        // Debounce without a scheduler emits on RxJava's computation scheduler, so loadSuggestions
        // runs off the main thread. The emitted text is ignored, and loadSuggestions reads the box
        // itself.
        queryDisposable = new FlowableHide<>(subject)
                .debounce(500L, TimeUnit.MILLISECONDS).subscribe(query -> loadSuggestions());
        disposables.add(queryDisposable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On first attach the subscription is still live and nothing is added; after a detach has
        // cleared disposables, a fresh one is made.
        if (queryDisposable.isDisposed()) {
            subscribeQueries();
        }
    }

    public void loadSuggestions() {
        // The progress change is posted through handler because this method can run off the main
        // thread.
        handler.post(() -> progress.setVisibility(View.VISIBLE));
        String text = searchText.getText().toString();
        RestRequest request = new RestRequest(ServiceRegistry.getDefaultService(), "Opinions/suggested");
        // Requests the first 40 suggestions from offset 0 for the current text, including the
        // reader's own opinions, with orderby sent as 0.
        request.uriBuilder.appendQueryParameter("text", text == null ? "" : text);
        request.uriBuilder.appendQueryParameter("skip", "0");
        request.uriBuilder.appendQueryParameter("take", "40");
        request.uriBuilder.appendQueryParameter("excludeMyOpinions", "false");
        request.uriBuilder.appendQueryParameter("orderby", "0");
        disposables.add(request.get()
                .map(json -> new OpinionSummary(json.getAsJsonObject()))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(opinions -> {
                    progress.setVisibility(View.GONE);

                    // The first result creates the adapter and reveals the list; later results
                    // swap the adapter's data in place.
                    if (adapter == null) {
                        adapter = new OpinionSuggestAdapter(opinions, handler);
                        relatedOpinions.setAdapter(adapter);
                        relatedOpinions.setVisibility(View.VISIBLE);
                    } else {
                        adapter.setOpinions(opinions);
                        adapter.notifyDataSetChanged();
                    }
                }, error -> {
                    Toast.makeText(getContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((InputMethodManager) PressApp.instance.appContext
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        // clear disposes the query stream and any requests in flight, which is why
        // onAttachedToWindow checks queryDisposable.
        disposables.clear();
        handler = null;
    }

    /**
     * Sends a form-encoded body with the text URI-encoded and articleId inserted as given; "a b"
     * becomes "text=a%20b&context[articleId]=" followed by the id. On success the host gets 200005
     * and then 100006 carrying the Opinion. An error shows a toast and sends 200005.
     */
    public void postOpinion(String articleId) {
        handler.sendEmptyMessage(200004);

        String text = searchText.getText().toString();
        RestRequest request = new RestRequest(ServiceRegistry.getDefaultService(), "Opinions/");
        request.body = String.format(Locale.US, "text=%s&context[articleId]=%s",
                Uri.encode(text), articleId);
        request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        disposables.add(request.post()
                .map((Function<JsonElement, Opinion>) ArticleUtils::parseSourceInfo)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(opinion -> {
                    handler.sendEmptyMessage(200005);
                    handler.sendMessage(handler.obtainMessage(100006, opinion));
                }, error -> {
                    error.printStackTrace();
                    Toast.makeText(getContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    handler.sendEmptyMessage(200005);
                }));
    }
}
