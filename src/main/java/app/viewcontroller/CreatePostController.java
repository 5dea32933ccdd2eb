/*
 * Builds a post editor as a vertical list of views in contentContainer: the first child is the
 * title EditText, and each later child is a text EditText or an image/video item whose
 * ContentBlock is kept under TAG_KEY. onCreateView wires the shared key and editor-action
 * listeners that split and merge paragraphs, plus the toolbar buttons for images, videos and
 * header style, and then calls loadPost to fetch a new draft or an existing post through the
 * ArticlePresenter. displayArticle rebuilds the views from a draft, and collectContent reads them
 * back into a title and a block list for publishing or saving. Uploaded images and resolved videos
 * are inserted through insertAfterFocus.
 */
package app.viewcontroller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import com.evsanor.pressreader.android.core.Service;

import app.R;
import app.media.avatar.DisposableHolder;
import app.notify.ServiceRegistry;
import app.core.rest.CreatePostMapper;
import app.core.rest.EditPostMapper;
import app.feed.net.RestRequest;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.article.viewer.ArticleNode;
import app.article.viewer.ArticlePresenter;
import app.article.viewer.ErrorToEmptyArticle;
import app.article.viewer.FallbackArticleMapper;
import app.post.PostEditorView;
import app.article.viewer.VideoBlockMapper;
import app.article.model.ArticleDraft;
import app.article.model.ArticleData.ContentBlock;
import app.article.model.ArticleData.TitleBlock;
import app.library.model.ImageServerConfig;
import i.a.a.a.d.a.collectionsave.DraftRepository;
import app.video.provider.VideoInfoResolver;
import app.util.gesture.SwipeTouchListener;
import app.utils.http.HttpUpload.ProgressListener;
import app.util.io.IoUtils;

import com.bumptech.glide.Glide;
import app.util2.AppUtils;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

public class CreatePostController extends BaseDialogController implements PostEditorView {
    // Key under which each content view keeps its content block
    public static final int TAG_KEY = R.id.toolbar_fmt_header;

    /**
     * Children are kept in document order; index 0 is always treated as the title by
     * collectContent and skipped by the backspace handler.
     */
    public ViewGroup contentContainer;
    public Toolbar toolbar;
    /**
     * Assigned in onCreateView before loadPost runs, because createEditText attaches whatever
     * value this field holds at the moment it is called.
     */
    public View.OnKeyListener keyListener;
    /**
     * Also assigned before loadPost, since configureEditor attaches the current value to every
     * paragraph and caption editor it configures.
     */
    public TextView.OnEditorActionListener editorActionListener;
    /**
     * Created in onCreateView only when still null, and cast to ArticlePresenter wherever its
     * article, disposables or repository are needed; onDestroy casts it to DisposableHolder, so
     * the presenter must implement that too.
     */
    public ArticleNode presenter;
    /**
     * Created lazily by the first showProgress and reused afterwards; hideProgress only dismisses
     * it.
     */
    public ProgressDialog processingDialog;

    public CreatePostController(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.activity_create_post, container, false);

        toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.new_post);

        contentContainer = v.findViewById(R.id.content_container);

        // On the IME action, splits the paragraph at the cursor: text from the cursor to the end
        // is cut into a new text block inserted right after the focused child, and focus moves to
        // its start. Example: "Hello world" with the cursor at 6 leaves "Hello " and creates
        // "world". Captions of image and video items share this listener, so Next in a caption
        // adds a paragraph after that item and moves the caption's tail text into it.
        editorActionListener = (v1, actionId, event) -> {
            EditText txt = (EditText) v1;

            ContentBlock block = ArticleDraft.createTextBlock();
            // With no focused child indexOfChild returns -1, so the new paragraph then goes in at
            // position 0.
            int index = contentContainer.indexOfChild(contentContainer.getFocusedChild());

            // Text is cut only when some follows the cursor; with the cursor at the end the
            // current paragraph is unchanged and the new block keeps what createTextBlock gave it.
            if (txt.getSelectionStart() < txt.getText().length()) {
                Editable editable = txt.getText();
                block.text = editable.subSequence(txt.getSelectionStart(), txt.getText().length()).toString();
                editable.delete(txt.getSelectionStart(), txt.getText().length());
            }

            EditText editText = createTextEditText(block, false);
            contentContainer.addView(editText, index + 1);

            editText.requestFocus();
            editText.setSelection(0);

            return true;
        };

        // Backspace at the start of a paragraph merges it into the previous text or selects/removes the previous media
        keyListener = (v1, keyCode, event) -> {
            // result stays false in the media branch, so only a merge consumes the key event.
            boolean result = false;
            // Only ACTION_DOWN is handled, so one key press acts once and not again on release.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                int index = contentContainer.indexOfChild(v1);
                // Index 0 is the title, which has nothing before it. Captions never get this
                // listener, so v1 is always a direct child of the container.
                if (index > 0) {
                    EditText txt1 = (EditText) contentContainer.getChildAt(index);
                    // A selection end of 0 means the cursor sits at the very start with nothing
                    // selected.
                    if (txt1.getSelectionEnd() == 0) {
                        View v2 = contentContainer.getChildAt(index - 1);
                        // Merging appends this paragraph's text to the previous one, removes this
                        // view and puts the cursor at the old end. Example: "Hi" and "there"
                        // become "Hithere" with the cursor at 2. At index 1 the previous child is
                        // the title EditText, so the first paragraph merges into the title.
                        if (v2 instanceof EditText) {
                            EditText txt2 = (EditText) v2;
                            int end = txt2.getText().length();
                            txt2.getText().append(txt1.getText());
                            contentContainer.removeViewAt(index);
                            txt2.setSelection(end);

                            txt2.requestFocus();
                            result = true;
                        } else if (v2.getTag(TAG_KEY) != null) {
                            ContentBlock contentBlock = (ContentBlock) v2.getTag(TAG_KEY);
                            switch (contentBlock.type) {
                                case "image":
                                case "video":
                                    if (v2.isSelected()) {
                                        contentContainer.removeView(v2);
                                    } else {
                                        selectItem(v2);
                                    }
                            }
                        }
                    }
                }
            }
            return result;
        };

        // Copies the current views into the presenter's article and shows an error message if it
        // is empty; otherwise shows progress and publishes on the default service, with the result
        // delivered on the main thread to onPublished or onPublishFailed. The subscription is
        // added to the presenter's disposables.
        v.findViewById(R.id.btn_post).setOnClickListener(v12 -> {
            Pair<TitleBlock, List<ContentBlock>> pair = collectContent();
            ArticlePresenter articlePresenter = (ArticlePresenter) presenter;
            articlePresenter.setContentBody(pair.first, pair.second);

            if (articlePresenter.article.isEmpty()) {
                articlePresenter.view.showMessage(PressApp.instance.context
                        .getString(R.string.error_post_empty));
            } else {
                articlePresenter.view.showProgress();
                articlePresenter.disposables.add(articlePresenter.draftRepository.publishPost(ServiceRegistry.getDefaultService(), articlePresenter.article)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(() -> articlePresenter.onPublished(), error -> articlePresenter.onPublishFailed(error)));
            }
        });

        v.findViewById(R.id.back).setOnClickListener(v13 -> cancel());

        // Toggles the focused paragraph between style 0 with type "text" and style 2 with type
        // "title", then restyles it; other styles are left alone. The title EditText has no
        // TAG_KEY tag and media items are not EditTexts, so both are ignored.
        v.findViewById(R.id.toolbar_fmt_header).setOnClickListener(v14 -> {
            View view = contentContainer.getFocusedChild();
            if (view instanceof EditText && view.getTag(TAG_KEY) != null) {
                ContentBlock block = (ContentBlock) view.getTag(TAG_KEY);
                switch (block.style) {
                    case 0:
                        block.style = 2;
                        block.type = "title";
                        applyStyle(block, (EditText) view);
                        break;
                    case 2:
                        block.style = 0;
                        block.type = "text";
                        applyStyle(block, (EditText) view);
                        break;
                }
            }
        });

        // Acts only with a network connection: opens a picker for any image type under request
        // code 10001, which onActivityResult matches; a missing picker app gives a toast instead.
        v.findViewById(R.id.toolbar_add_image).setOnClickListener(v15 -> {
            if (AppUtils.isNetworkConnected()) {
                final Activity activity = getActivity();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                intent.putExtra("return-data", true);
                try {
                    startActivityForResult(intent, 10001);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Acts only with a network connection: asks for a video URL, resolves its info on the io
        // scheduler, maps it to a block with VideoBlockMapper and inserts a video item after the
        // focused child on the main thread. A null block is ignored, and errors show their message
        // in a toast.
        v.findViewById(R.id.toolbar_add_video).setOnClickListener(v16 -> {
            if (AppUtils.isNetworkConnected()) {
                ArticleUtils.requestVideoUrl(getActivity(), url -> {
                    ArticlePresenter articlePresenter = (ArticlePresenter) presenter;
                    if (articlePresenter == null) {
                        throw null;
                    }
                    VideoInfoResolver.getVideoInfoAsync(url)
                            .map((io.reactivex.functions.Function<app.video.provider.VideoInfo, ContentBlock>) new VideoBlockMapper(articlePresenter))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(block -> {
                                        if (block == null) { return; }

                                        View blockView = createVideoView(block);

                                        int index = insertAfterFocus();
                                        contentContainer.addView(blockView, index);
                                    },
                                    error -> Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show());
                });
            }
        });

        if (presenter == null) {
            presenter = new ArticlePresenter(this);
        }

        // Runs last because it needs the presenter and both editor listeners to be set.
        loadPost();

        return v;
    }

    @Override
    public void showCompleted() {
        cancel();
    }

    @Override
    public void showMessage(String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.error_dialog_title);
        builder.setMessage(message);
        builder.show();
    }

    @Override
    public void showProgress() {
        // The first call builds the dialog through the app's dialog factory with an empty title;
        // later calls just show the same dialog again if it is hidden.
        if (processingDialog == null) {
            String empty = "";
            Activity activity = getActivity();
            String processing = getString(R.string.dlg_processing);
            processingDialog = PressApp.instance.getDialogFactory()
                    .showProgressDialog(activity, empty, processing, true, true, null);
        } else if (!processingDialog.isShowing()) {
            processingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the picker result from the add-image button: builds an image item with a
        // placeholder block, previews the picked URI with Glide, inserts it after the focus with
        // its progress bar shown, then uploads the stream as "image/jpeg" under "article-images".
        if (requestCode == 10001) {
            if (data != null && data.getData() != null) {

                Context context = getActivity();
                try {
                    ContentBlock contentBlock = new ContentBlock();
                    contentBlock.type = "image";
                    final View view = createImageView(contentBlock);

                    Glide.with(context)
                            .load(data.getData())
                            .into((ImageView) view.findViewById(R.id.image));

                    int index = insertAfterFocus();
                    contentContainer.addView(view, index);

                    ProgressBar progressBar = view.findViewById(R.id.progress);
                    progressBar.setVisibility(View.VISIBLE);

                    final InputStream inputStream = context.getContentResolver().openInputStream(data.getData());

                    // Each progress report is posted through the progress bar as a
                    // ProgressUpdater, so the bar is updated on the UI thread.
                    ProgressListener pl = (bytesWritten, totalSize) -> progressBar.post(new ProgressUpdater(this, progressBar, totalSize, bytesWritten));

                    if ((ArticlePresenter) presenter == null) {
                        throw null;
                    }
                    // On success createImageBlock turns the uploaded result into a block that
                    // replaces the placeholder tag and the progress bar is hidden; on failure the
                    // item is removed and a network-error toast shown. Both paths close the input
                    // stream. Until success the item carries the placeholder block, which
                    // collectContent would read as is.
                    ArticleUtils.uploadImage(ServiceRegistry.getDefaultService(), "article-images", "image/jpeg", inputStream, pl)
                            .map((io.reactivex.functions.Function<String, ContentBlock>) ArticlePresenter::createImageBlock)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(block -> {
                                IoUtils.closeQuietly((Closeable) inputStream);
                                view.setTag(TAG_KEY, block);
                                progressBar.setVisibility(View.INVISIBLE);
                            },
                            error -> {
                                IoUtils.closeQuietly((Closeable) inputStream);
                                contentContainer.removeView(view);
                                Toast.makeText(context, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                            });

                } catch (FileNotFoundException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        cancel();
        // Returns true so the back press counts as handled after cancel().
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((DisposableHolder) presenter).dispose();
    }


    @Override
    public void displayArticle(ArticleDraft articleDraft) {
        // All children are cleared first, so each load replaces the editor content instead of
        // adding to it.
        contentContainer.removeAllViews();

        // An empty draft gets a blank title and one text paragraph that shows the hint.
        if (articleDraft.isEmpty()) {
            EditText title = createTitleEditText(new TitleBlock());
            contentContainer.addView(title);

            ContentBlock textBlock = ArticleDraft.createTextBlock();
            EditText body = createTextEditText(textBlock, true);
            contentContainer.addView(body);
        } else {
            contentContainer.addView(createTitleEditText(articleDraft.content.title));

            List<ContentBlock> articleBody = articleDraft.content.paragraphs;
            // Without paragraphs only the title is shown; unlike the empty-draft case, no blank
            // text paragraph is added.
            if (articleBody == null || articleBody.isEmpty()) { return; }

            for (ContentBlock block : articleBody) {
                // Blocks of any other type get no view and are therefore dropped by the next
                // collectContent.
                switch (block.type) {
                    case "title":
                    case "text":
                        contentContainer.addView(createTextEditText(block, false));
                        break;
                    case "image":
                        contentContainer.addView(createImageView(block));
                        break;
                    case "video":
                        contentContainer.addView(createVideoView(block));
                        break;
                }
            }
        }
    }

    /**
     * Builds a paragraph editor whose block is tagged under TAG_KEY, so collectContent, the
     * backspace handler and the header toggle can find and update that block. Only
     * displayArticle's empty-draft case passes true for the hint.
     */
    public final EditText createTextEditText(ContentBlock block, boolean showHint) {
        EditText editText = createEditText();

        if (showHint) {
            editText.setHint(R.string.new_post_text_hint);
        }
        editText.setContentDescription(getActivity().getString(R.string.new_post_text_desc));
        editText.setTag(TAG_KEY, block);
        editText.setText(block.text);
        applyStyle(block, editText);
        return editText;
    }

    /**
     * Inflates the media item layout with its block tag and a caption editor. When the block has
     * an imageId, it waits for the ImageServerConfig subject and loads imageServerUrl followed
     * directly by imageId, with no separator added.
     */
    public final View createImageView(ContentBlock block) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.create_post_image, contentContainer, false);

        view.setTag(TAG_KEY, block);

        EditText se = view.findViewById(R.id.title);
        se.setText(block.caption);
        configureEditor(se);

        ImageView imageView = view.findViewById(R.id.image);
        imageView.setContentDescription(getString(R.string.image_desc));

        if (!TextUtils.isEmpty(block.imageId)) {
            ImageServerConfig.getConfigSubject()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((Consumer<ImageServerConfig>) config -> {
                        Glide.with(getActivity())
                                .load(config.imageServerUrl + block.imageId)
                                .into(imageView);
                    });
        }

        bindImageControls(view, imageView);

        return view;
    }

    /**
     * Reuses the image item layout, loads the block's thumbnail and shows the image_video view,
     * which is what sets it apart from an image item.
     */
    public final View createVideoView(ContentBlock block) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.create_post_image, contentContainer, false);

        view.setTag(TAG_KEY, block);

        EditText se = view.findViewById(R.id.title);
        se.setText(block.caption);
        configureEditor(se);

        ImageView imageView = view.findViewById(R.id.image);

        Glide.with(view.getContext())
                .load(block.thumbnail)
                .into(imageView);

        view.findViewById(R.id.image_video).setVisibility(View.VISIBLE);

        bindImageControls(view, imageView);

        return view;
    }

    /**
     * The delete button removes the item. A tap on a selected item clears all selection through
     * selectItem(null), while a tap on an unselected item selects only it. A swipe either way
     * removes it through slideOut.
     */
    public final void bindImageControls(final View uiView, ImageView imageView) {
        uiView.findViewById(R.id.selection_delete_button).setOnClickListener(v -> contentContainer.removeView(uiView));

        imageView.setOnTouchListener(new SwipeTouchListener(getActivity()) {
            @Override
            public void onTap() {
                selectItem(uiView.isSelected() ? null : uiView);
            }

            @Override
            public void onSwipeLeft() {
                slideOut(CreatePostController.this, uiView, "left");
            }

            @Override
            public void onSwipeRight() {
                slideOut(CreatePostController.this, uiView, "right");
            }
        });
    }

    /**
     * The TitleBlock is stored as the plain tag, not under TAG_KEY, so the header toggle,
     * selectItem and collectContent's block branch never treat it as content; collectContent
     * rebuilds the title from child 0's text instead.
     */
    public final EditText createTitleEditText(TitleBlock block) {
        EditText titleEditText = createEditText();
        titleEditText.setTextAppearance(titleEditText.getContext(), R.style.TextAppearance_AppCompat_Display1);
        titleEditText.setTextColor(Color.WHITE);
        titleEditText.setHint(R.string.new_post_title_hint);
        titleEditText.setContentDescription(getActivity().getString(R.string.new_post_title_desc));
        titleEditText.setTag(block);
        titleEditText.setText(block.text);
        return titleEditText;
    }

    /**
     * Shared base for title and paragraph editors: transparent background, full width, the editor
     * settings and the backspace listener.
     */
    public final EditText createEditText() {
        EditText editText = new AppCompatEditText(getActivity());
        editText.setBackgroundResource(R.color.transparent);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        configureEditor(editText);
        editText.setOnKeyListener(keyListener);
        return editText;
    }

    public final void configureEditor(EditText editText) {
        // TYPE_CLASS_TEXT without a multi-line flag plus IME_ACTION_NEXT send the Enter/Next key
        // to editorActionListener, which splits paragraphs; no horizontal scrolling and up to 1000
        // lines let long text wrap.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setMaxLines(1000);
        editText.setHorizontallyScrolling(false);
        editText.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Returns the index just after the focused child, or the end when nothing has focus. If that
     * index is the end, it first appends and focuses an empty text paragraph, so the inserted item
     * lands before it and the list still ends in text. Example: 3 children with focus on child 2
     * gives index 3, which equals the count, so a paragraph is appended (count 4) and the item
     * goes in at 3.
     */
    public final int insertAfterFocus() {
        View view = contentContainer.getFocusedChild();
        int index = contentContainer.getChildCount();
        if (view != null) {
            index = 1 + contentContainer.indexOfChild(view);
        }

        if (index == contentContainer.getChildCount()) {
            EditText editText = createTextEditText(ArticleDraft.createTextBlock(), false);
            contentContainer.addView(editText);
            editText.requestFocus();
        }

        return index;
    }

    /**
     * Selects the one image or video item equal to view and shows its selection overlay, and
     * deselects and hides the overlay on every other media item; null clears them all. Text
     * children and the untagged title are left as they are.
     */
    public final void selectItem(View view) {
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View child = contentContainer.getChildAt(i);

            ContentBlock block = (ContentBlock) child.getTag(TAG_KEY);
            if (block != null) {
                switch (block.type) {
                    case "image":
                    case "video":
                        if (view == child) {
                            child.setSelected(true);
                            child.findViewById(R.id.selection).setVisibility(View.VISIBLE);
                        } else {
                            child.setSelected(false);
                            child.findViewById(R.id.selection).setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Child 0 is always read as the title: a fresh TitleBlock with style 1, type "title" and that
     * EditText's text. Each later tagged child adds its own block after its current text
     * (paragraphs) or caption (image and video) is copied in; untagged children are skipped. The
     * returned blocks are the objects held in the view tags, so they are changed in place. With no
     * children the result is an empty TitleBlock and an empty list.
     */
    public final Pair<TitleBlock, List<ContentBlock>> collectContent() {
        int count = contentContainer.getChildCount();
        TitleBlock tb = new TitleBlock();
        List<ContentBlock> blocks = new ArrayList<>();

        for (int i = 0; i < count; i++) {

            View view = contentContainer.getChildAt(i);

            if (i == 0) {
                String text = ((EditText) view).getText().toString();
                tb = new TitleBlock();
                tb.style = 1;
                tb.type = "title";
                tb.text = text;
            } else {
                ContentBlock block = (ContentBlock) view.getTag(TAG_KEY);
                if (block != null) {
                    switch (block.type) {
                        case "title":
                        case "text":
                            block.text = ((EditText) view).getText().toString();
                            break;
                        case "image":
                            block.caption = ((EditText) view.findViewById(R.id.title)).getText().toString();
                            break;
                        case "video":
                            block.caption = ((EditText) view.findViewById(R.id.title)).getText().toString();
                            break;
                    }
                    blocks.add(block);
                }
            }
        }
        return new Pair<>(tb, blocks);
    }

    /**
     * Style 0 gets PostText and style 2 gets PostHeader; any other style keeps the editor's
     * current appearance.
     */
    public final void applyStyle(ContentBlock block, EditText editText) {
        switch (block.style) {
            case 0:
                editText.setTextAppearance(editText.getContext(), R.style.PostText);
                break;
            case 2:
                editText.setTextAppearance(editText.getContext(), R.style.PostHeader);
                break;
        }
    }

    public final void loadPost() {
        final String articleId = args.getString("article_id");
        // No article_id means create mode: the create page is tracked, progress shown and a draft
        // loaded; with an id the post is edited.
        if (TextUtils.isEmpty(articleId)) {
            PressApp.instance.analytics.trackPage("/pressreader/post/create");
            ArticlePresenter articlePresenter = (ArticlePresenter) presenter;
            articlePresenter.view.showProgress();
            io.reactivex.disposables.CompositeDisposable disposables = articlePresenter.disposables;
            DraftRepository repository = articlePresenter.draftRepository;
            Service service = ServiceRegistry.getDefaultService();
            if (repository == null) {
                throw null;
            }
            // Online the post comes from the server, offline from the locally stored draft
            disposables.add((AppUtils.isNetworkConnected() ? new RestRequest(service, "posts").getList().map(new CreatePostMapper())
                    : Single.fromCallable((Callable<String>) DraftRepository::readDraftFile).map((io.reactivex.functions.Function<String, ArticleDraft>) DraftRepository::parseDraft))
                    .onErrorReturn(ErrorToEmptyArticle.INSTANCE)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(draft -> {
                        articlePresenter.onDraftLoaded(draft);
                    }));
        } else {
            PressApp.instance.analytics.trackPage("/pressreader/post/edit");
            ArticlePresenter articlePresenter = (ArticlePresenter) presenter;
            if (articlePresenter == null) {
                throw null;
            }
            // In edit mode nothing is loaded without a network connection.
            if (AppUtils.isNetworkConnected()) {
                articlePresenter.view.showProgress();
                io.reactivex.disposables.CompositeDisposable disposables = articlePresenter.disposables;
                Service service = ServiceRegistry.getDefaultService();
                // Fetches "posts/" plus the id (id "42" gives "posts/42"), maps the response
                // through EditPostMapper or, on failure, FallbackArticleMapper, and hands the
                // draft to onPostLoaded on the main thread.
                disposables.add(new RestRequest(service, "posts/" + articleId).get().map(new EditPostMapper())
                        .onErrorReturn(FallbackArticleMapper.INSTANCE)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(draft -> {
                            articlePresenter.onPostLoaded(draft);
                        }));
            }
        }
    }

    @Override
    public void onPostClick(View view) {
        // Runs loadPost again, so the create or edit choice made from article_id repeats.
        loadPost();
    }

    @Override
    public void onSaveDraft(View view) {
        // Copies the views into the presenter's article and saves it as a draft only while it is
        // not finished; onErrorComplete hides any save error.
        Pair<TitleBlock, List<ContentBlock>> input = collectContent();
        ArticlePresenter articlePresenter = (ArticlePresenter) presenter;
        articlePresenter.setContentBody(input.first, input.second);
        if (!articlePresenter.article.finished) {
            articlePresenter.disposables.add(articlePresenter.draftRepository.saveDraft(ServiceRegistry.getDefaultService(), articlePresenter.article).onErrorComplete().subscribe());
        }
    }

    public static void slideOut(CreatePostController controller, View view, String direction) {
        if (controller == null) {
            throw null;
        }
        // "right" picks the right slide-out animation and any other direction the left one.
        Animation slideOut = AnimationUtils.loadAnimation(view.getContext(),
                direction.equals("right") ? R.anim.slide_right_out : R.anim.slide_left_out);

        view.setAnimation(slideOut);
        view.animate();

        // The view is removed right after animate() is called, without waiting for the animation
        // to end.
        controller.contentContainer.removeView(view);
    }

    /**
     * Static entry point to selectItem for callers that hold the controller.
     */
    public static void selectItemOf(CreatePostController controller, View view) { controller.selectItem(view); }
}
