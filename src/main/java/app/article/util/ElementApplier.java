/*
 * Maps a JSON element onto one fixed Opinion in an RxJava function: it applies the element's info
 * to that Opinion and returns the same Opinion object.
 */
package app.article.util;

import com.google.gson.JsonElement;

import app.opinion.Opinion;

import io.reactivex.functions.Function;

public final class ElementApplier implements Function {

    private final Opinion target;

    public ElementApplier(Opinion opinion) {
        this.target = opinion;
    }

    @Override
    public final Object apply(Object json) throws Exception {
        Opinion target = this.target;
        ArticleUtils.applyOpinionInfo(target, (JsonElement) json);
        return target;
    }
}
