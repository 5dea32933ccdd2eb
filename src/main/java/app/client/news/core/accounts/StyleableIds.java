package app.client.news.core.accounts;

import com.evsanor.pressreader.android.R;

/**
 * Styleable arrays and attribute indexes by name. aapt orders each array by attribute id, so the
 * indexes are taken from R rather than written out.
 */
public final class StyleableIds {
    public static final int[] BaseSettingsView = R.styleable.BaseSettingsView;
    public static final int BaseSettingsView_hideDivider = R.styleable.BaseSettingsView_hideDivider;
    public static final int BaseSettingsView_text = R.styleable.BaseSettingsView_text;
    public static final int[] LabeledEditTextLayout = R.styleable.LabeledEditTextLayout;
    public static final int LabeledEditTextLayout_hint = R.styleable.LabeledEditTextLayout_hint;
    public static final int LabeledEditTextLayout_inputType = R.styleable.LabeledEditTextLayout_inputType;
    public static final int LabeledEditTextLayout_label = R.styleable.LabeledEditTextLayout_label;
    public static final int LabeledEditTextLayout_nextFocus = R.styleable.LabeledEditTextLayout_nextFocus;
    public static final int[] SettingsPropertyView = R.styleable.SettingsPropertyView;
    public static final int SettingsPropertyView_value = R.styleable.SettingsPropertyView_value;
}
