/*
 * Shows a month grid where only days that have an issue can be picked. The grid sits either
 * directly in this view or, in inline mode, in a popup opened from a text field that shows the
 * chosen date. setData sorts the issue dates into per-month lists and a list of distinct months,
 * then picks the month nearest the selected date. It draws nothing, so refresh or a navigation
 * call must follow to rebuild the grid. populateMonth fills a TableLayout held in a ViewSwitcher,
 * and a day click stores the date and reports it to the listener.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.view.Gravity;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import app.core.StringResourceIds;
import app.core.StyleRes;
import app.core.StyleableIds;
import app.article.util.ArticleUtils;
import app.publications.flow.PopupWindowEx;
import app.core.ScreenNavigator;
import app.press.reader.core.AnimResourceIds;
import app.core.DrawableIds;
import app.core.ResourceIds2;
import app.core.LayoutRes;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CalendarView extends LinearLayout {
    /**
     * Replaced by setData with an empty list when null is passed, so after setData it is never
     * null; before setData it is null, which createCalendarPanel uses to keep the loading
     * indicator shown.
     */
    public List<IssueDateInfo> issueDates;
    /**
     * Keyed by year * 100 + zero-based month (March 2024 is 202402); each list holds day keys of
     * the form year * 10000 + month * 100 + day, so 15 March 2024 is 20240215.
     */
    public SparseArray<ArrayList<Integer>> issueDaysByMonth;
    /**
     * Same key format as the day keys in issueDaysByMonth, so populateMonth can compare it
     * directly with each cell's key to mark the selected day.
     */
    public int selectedDateKey;
    public Date selectedDate;
    /**
     * Points at the highlighted cell so the next click can clear its highlight; refresh resets it
     * and populateMonth sets it again when it draws the selected day.
     */
    public TextView selectedView;
    public PopupWindow popupWindow;
    public CalendarListener listener;
    public boolean inline;
    public final SimpleDateFormat monthTitleFormat;
    public final SimpleDateFormat localizedDateFormat;
    public final SimpleDateFormat monthYearFormat;
    public SimpleDateFormat displayFormat;
    public PopupWindow.OnDismissListener onDismissListener;
    public CalendarPanel calendarPanel;
    public TextView inlineText;
    public RelativeLayout inlineLayout;
    public ImageView arrowIcon;

    /**
     * Reads the inline attribute before anything else because it decides the whole layout: inline
     * mode inflates a text row and builds the calendar lazily inside a popup, otherwise the
     * calendar panel is added as a child right away.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentDescription(getResources().getString(StringResourceIds.calendar_desc));
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CalendarView);
        // The TypedArray is recycled in finally so it is returned even if reading the attribute
        // throws.
        try {
            this.inline = a.getBoolean(StyleableIds.CalendarView_inline, false);
        } finally {
            a.recycle();
        }

        monthTitleFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        localizedDateFormat = new SimpleDateFormat(getContext().getString(StringResourceIds.date_format_1), Locale.getDefault());
        monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        displayFormat = localizedDateFormat;

        if (this.inline) {
            LayoutInflater.from(getContext()).inflate(LayoutRes.calendar_inline, this, true);
            this.inlineText = (TextView)findViewById(ResourceIds2.calendarText);
            this.inlineLayout = (RelativeLayout)findViewById(ResourceIds2.inlineLayout);
            this.arrowIcon = (ImageView)findViewById(ResourceIds2.arrowIcon);
            this.inlineLayout.setOnClickListener(v -> {
                // A click while the popup is already showing does nothing; otherwise a fresh popup
                // is built on every open.
                if (CalendarView.this.popupWindow == null || !CalendarView.this.popupWindow.isShowing()) {
                    CalendarView.this.popupWindow = new PopupWindowEx(getContext());
                    Rect bubbleBounds = new Rect();
                    Drawable drawable = CalendarView.this.popupWindow.getBackground();
                    if (drawable != null) {
                        // The background padding is the bubble's border; it widens the popup and
                        // offsets it below so the calendar content lines up with the text field
                        // rather than with the bubble edge.
                        drawable.getPadding(bubbleBounds);
                    }

                    // The width is at least eight 44-unit cells scaled to density, or the text
                    // field width plus the bubble's side padding if that is larger.
                    CalendarView.this.popupWindow.setWidth(Math.max(8 * ArticleUtils.scaleToDensity(44), bubbleBounds.left + bubbleBounds.right + CalendarView.this.inlineText.getWidth()));
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes the panel's
                    // own height.
                    CalendarView.this.popupWindow.setHeight(-2);
                    if (CalendarView.this.calendarPanel == null) {
                        CalendarView.this.createCalendarPanel();
                    }

                    // refresh draws the current month into the panel before it is measured, so the
                    // measured height below matches what will be shown.
                    CalendarView.this.refresh();
                    // Measuring with unspecified size specs gives the panel's natural height,
                    // which the placement logic needs before the popup exists on screen.
                    CalendarView.this.calendarPanel.measure(0, 0);
                    CalendarView.this.popupWindow.setContentView(CalendarView.this.calendarPanel);
                    CalendarView.this.popupWindow.setOutsideTouchable(true);
                    CalendarView.this.popupWindow.setTouchable(true);
                    CalendarView.this.popupWindow.setFocusable(true);
                    if (this.onDismissListener != null) {
                        CalendarView.this.popupWindow.setOnDismissListener(this.onDismissListener);
                    }

                    if (ArticleUtils.isNormalOrLarger()) {
                        Rect drawingRect = new Rect();
                        View anchorView = CalendarView.this.inlineText;
                        Rect anchorRect = new Rect(0, 0, ScreenNavigator.getActivityFromContext(getContext()).getWindow().getDecorView().getWidth(), ScreenNavigator.getActivityFromContext(getContext()).getWindow().getDecorView().getHeight());
                        int[] anchorLocationInWindow = new int[2];
                        anchorView.getLocationOnScreen(anchorLocationInWindow);
                        anchorView.getWindowVisibleDisplayFrame(anchorRect);
                        // Converts the text field's screen position into the visible window frame,
                        // so drawingRect.bottom is the number of pixels from the top of the
                        // visible area to the field's bottom edge.
                        drawingRect.left = anchorLocationInWindow[0] - anchorRect.left;
                        drawingRect.top = anchorLocationInWindow[1] - anchorRect.top;
                        drawingRect.right = drawingRect.left + anchorView.getWidth();
                        drawingRect.bottom = drawingRect.top + anchorView.getHeight();
                        // Non-negative when the panel fits above the field's bottom edge; for
                        // example, a field ending at 900 with a 700-pixel panel leaves 200.
                        int downSupply = drawingRect.bottom - CalendarView.this.calendarPanel.getMeasuredHeight();
                        if (downSupply >= 0) {
                            // showAsDropDown puts the popup top at the anchor's bottom plus yoff,
                            // so a yoff of minus the panel height makes the popup end at the
                            // field's bottom and open upward.
                            CalendarView.this.popupWindow.showAsDropDown(CalendarView.this.inlineText, -bubbleBounds.left, -CalendarView.this.calendarPanel.getMeasuredHeight());
                        } else {
                            // Not enough room above, so the popup top is moved up by the field
                            // height and the bubble's top padding; it then covers the field and
                            // opens downward.
                            CalendarView.this.popupWindow.showAsDropDown(CalendarView.this.inlineText, -bubbleBounds.left, -(CalendarView.this.inlineText.getMeasuredHeight() + bubbleBounds.top));
                        }
                    } else {
                        // On small screens the popup is centered on the activity's decor view; 17
                        // is Gravity.CENTER.
                        CalendarView.this.popupWindow.showAtLocation(ScreenNavigator.getActivityFromContext(getContext()).getWindow().getDecorView(), 17, 0, 0);
                    }
                }

            });
        } else {
            this.addView(this.createCalendarPanel());
        }

    }

    /**
     * Returns weekday labels indexed by Calendar day constants (Calendar.SUNDAY is 1), with index
     * 0 left as the empty entry from DateFormatSymbols. populateMonth relies on this when it steps
     * from getFirstDayOfWeek.
     */
    private String[] getWeekDays() {
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        long today = System.currentTimeMillis();
        SimpleDateFormat shortDayFormat = new SimpleDateFormat("EEEEE", Locale.getDefault());
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        Hashtable<String, String> days = new Hashtable();
        String[] shortDayNames = symbols.getShortWeekdays();
        String[] dayNames = symbols.getWeekdays();

        int i;
        // Walking dayNames.length (eight) consecutive days from now covers every weekday at least
        // once. Each full day name is mapped to its narrowest form, upper-cased.
        for(i = 0; i < dayNames.length; ++i) {
            Date d = new Date(today + (long)i * 24L * 3600L * 1000L);
            days.put(dayFormat.format(d), shortDayFormat.format(d).toUpperCase(Locale.getDefault()));
        }

        for(i = 0; i < dayNames.length; ++i) {
            String key = dayNames[i];
            if (!TextUtils.isEmpty(key)) {
                // The narrow form is used only when it is shorter than the locale's short name;
                // otherwise the upper-cased short name is used. The empty index 0 is left
                // untouched.
                if (days.containsKey(key) && days.get(key).length() < shortDayNames[i].length()) {
                    dayNames[i] = days.get(key);
                } else {
                    dayNames[i] = shortDayNames[i].toUpperCase(Locale.getDefault());
                }
            }
        }

        return dayNames;
    }

    /**
     * Builds a new panel each time it is called and makes it the active one. Prev moves to a
     * higher monthIndex and next to a lower one, because navigateMonth counts indexes in the
     * opposite direction to the buttons.
     */
    public final View createCalendarPanel() {
        this.calendarPanel = new CalendarPanel(this.getContext());
        this.calendarPanel.prevButton.setOnClickListener((v) -> {
            this.navigateMonth(-1);
        });
        this.calendarPanel.nextButton.setOnClickListener((v) -> {
            this.navigateMonth(1);
        });
        // Layout previews skip filling the grid. Otherwise the current view is first drawn for the
        // present month, before any issue data exists.
        if (!this.isInEditMode()) {
            TableLayout monthLayout = (TableLayout)this.calendarPanel.monthSwitcher.getCurrentView();
            Calendar.getInstance().setTime(new Date());
            this.populateMonth(monthLayout, Calendar.getInstance());
        }

        this.updateNavigation();
        // If data arrived before the panel was built, the loading indicator is swapped for the
        // month title at once, since setData could not reach a panel that did not exist yet.
        if (this.issueDates != null) {
            this.calendarPanel.initialProgress.setVisibility(View.GONE);
            this.calendarPanel.monthText.setVisibility(View.VISIBLE);
        }
        return this.calendarPanel;
    }

    public CalendarListener getListener() {
        return this.listener;
    }

    public void setListener(CalendarListener listener) {
        this.listener = listener;
    }

    public void setOnPopupDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /**
     * The chosen format is read each time the inline text is set, in refresh and on a day click,
     * so a change shows up on the next of those calls.
     */
    public void setFullDate(boolean fullDate) {
        if (fullDate) {
            this.displayFormat = this.localizedDateFormat;
        } else {
            this.displayFormat = this.monthYearFormat;
        }

    }

    public boolean selectDateEnabled = true;

    /**
     * INVISIBLE rather than GONE keeps the arrow space, so the month title does not shift when
     * picking is switched off.
     */
    public void setSelectDateEnabled(boolean enable) {
        this.selectDateEnabled = enable;
        if (this.calendarPanel != null) {
            this.calendarPanel.prevButton.setVisibility(this.selectDateEnabled ? View.VISIBLE : View.INVISIBLE);
            this.calendarPanel.nextButton.setVisibility(this.selectDateEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Holds one date per distinct month, in the order each month first appears in issueDates.
     * monthIndex points into it and getMonthCount is its size.
     */
    public final ArrayList<Date> monthDates = new ArrayList();
    public int monthIndex;
    /**
     * When true and the last month in monthDates is already shown, updateNavigation shows a
     * progress indicator in place of the prev arrow.
     */
    public boolean canLoadDates = false;

    public void setCanLoadDates(boolean canLoad) {
        // The navigation is only redrawn on a real change and only once a panel exists, because
        // updateNavigation reads the panel without a null check.
        if (this.canLoadDates != canLoad) {
            this.canLoadDates = canLoad;
            if (this.calendarPanel != null) {
                this.updateNavigation();
            }

        }
    }

    /**
     * Only rebuilds the lookup tables and monthIndex; the grid is redrawn by a later refresh or
     * navigation call.
     */
    public void setData(Date selectedDate, List<IssueDateInfo> issueDates, CalendarView.CalendarState state) {
        if (issueDates == null) {
            issueDates = new ArrayList();
        }

        this.issueDates = (List)issueDates;
        if (this.inlineText != null) {
            // The text field is enabled with one or more issues, but the popup can only be opened
            // and the arrow shown with more than one, since a single issue leaves nothing to
            // choose.
            this.inlineText.setEnabled(((List)issueDates).size() > 0);
        }

        boolean hasIssues = this.issueDates.size() > 1;
        if (this.inlineLayout != null) {
            this.inlineLayout.setClickable(hasIssues);
        }

        if (this.arrowIcon != null) {
            this.arrowIcon.setVisibility(hasIssues ? View.VISIBLE : View.INVISIBLE);
        }

        if (this.calendarPanel != null) {
            this.calendarPanel.initialProgress.setVisibility(View.GONE);
            this.calendarPanel.monthText.setVisibility(View.VISIBLE);
        }

        Calendar calendar = Calendar.getInstance();
        int currentMonthAndYear;
        if (selectedDate != null) {
            calendar.setTime(selectedDate);
            // Calendar fields 1, 2 and 5 are YEAR, the zero-based MONTH and DAY_OF_MONTH. The key
            // is built in two steps: 15 March 2024 gives 202402, then 20240215.
            currentMonthAndYear = calendar.get(1) * 100 + calendar.get(2);
            this.selectedDate = selectedDate;
            this.selectedDateKey = currentMonthAndYear * 100 + calendar.get(5);
        } else {
            calendar.setTime(new Date(System.currentTimeMillis()));
            currentMonthAndYear = calendar.get(1) * 100 + calendar.get(2);
        }

        this.issueDaysByMonth = new SparseArray();
        ArrayList<Integer> monthYears = new ArrayList();
        int monthIndex = -1;
        int minMonthDiff = Integer.MAX_VALUE;
        this.monthDates.clear();
        Iterator<IssueDateInfo> iterator = this.issueDates.iterator();

        while(iterator.hasNext()) {
            IssueDateInfo info = iterator.next();
            // Each issue date adds its day key to its month's list. Duplicate dates add duplicate
            // keys, which is harmless because populateMonth only tests membership.
            calendar.setTime(info.issueDate);
            int monthAndYear = calendar.get(1) * 100 + calendar.get(2);
            if (this.issueDaysByMonth.get(monthAndYear) == null) {
                this.issueDaysByMonth.put(monthAndYear, new ArrayList());
            }

            ((ArrayList)this.issueDaysByMonth.get(monthAndYear)).add(monthAndYear * 100 + calendar.get(5));
            // A month is added to monthDates only the first time it appears, so the date stored
            // for it is the first issue seen in that month.
            if (!monthYears.contains(monthAndYear)) {
                monthYears.add(monthAndYear);
                this.monthDates.add(info.issueDate);
                ++monthIndex;
                // Compares months on a single scale of year * 12 + month. For example, 202402
                // (March 2024) against 202311 (December 2023) gives 24290 - 24287 = 3.
                int monthDiff = Math.abs((currentMonthAndYear / 100 * 12 + currentMonthAndYear % 100) - (monthAndYear / 100 * 12 + monthAndYear % 100));
                // The first month always passes because minMonthDiff starts at Integer.MAX_VALUE.
                // With a strict less-than, a tie keeps the earlier month.
                if (this.monthIndex < 0 || monthDiff < minMonthDiff) {
                    this.monthIndex = monthIndex;
                    minMonthDiff = monthDiff;
                }
            }
        }

        // A saved state overrides the nearest-month choice and is announced to the listener; the
        // computed choice is not announced.
        if (state != null) {
            this.monthIndex = state.monthIndex;
            if (this.listener != null) {
                this.listener.onMonthChanged(this.monthIndex, this.getMonthCount());
            }
        }

    }

    /**
     * Only the month index is saved; the data itself has to be passed to setData again along with
     * this state.
     */
    public CalendarView.CalendarState getState() {
        CalendarView.CalendarState state = new CalendarView.CalendarState();
        state.monthIndex = this.monthIndex;
        return state;
    }

    /**
     * Dismisses a popup that is still showing so it is not left attached to a window after this
     * view is gone.
     */
    public void onDetachedFromWindow() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }

        super.onDetachedFromWindow();
    }

    public int getMonthCount() {
        return this.monthDates.size();
    }

    public final void updateNavigation() {
        // A higher index is reached with the prev arrow, so prev is available while monthIndex is
        // below the last position in monthDates.
        boolean prev = this.monthIndex < this.monthDates.size() - 1;
        // the progress replaces the button when older months can still be loaded
        boolean prevLoad = !prev && this.canLoadDates;
        this.calendarPanel.prevButton.setVisibility(prev ? View.VISIBLE : (prevLoad ? View.GONE : View.INVISIBLE));
        this.calendarPanel.prevProgress.setVisibility(prevLoad ? View.VISIBLE : View.GONE);
        // Next moves toward index 0, so it is hidden once the first month in monthDates is shown.
        this.calendarPanel.nextButton.setVisibility(this.monthIndex > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A positive difference moves to a lower index with a left slide, a negative one to a higher
     * index with a right slide. Either returns early at the end of the list, and zero redraws with
     * the last animations used.
     */
    public final void navigateMonth(int monthDiff) {
        Context ctx = this.getContext();
        if (monthDiff > 0) {
            if (this.monthIndex == 0) {
                return;
            }

            --this.monthIndex;
            this.calendarPanel.monthSwitcher.setInAnimation(ctx, AnimResourceIds.slide_left_in);
            this.calendarPanel.monthSwitcher.setOutAnimation(ctx, AnimResourceIds.slide_left_out);
        } else if (monthDiff < 0) {
            if (this.monthIndex == this.monthDates.size() - 1) {
                return;
            }

            ++this.monthIndex;
            this.calendarPanel.monthSwitcher.setInAnimation(ctx, AnimResourceIds.slide_right_in);
            this.calendarPanel.monthSwitcher.setOutAnimation(ctx, AnimResourceIds.slide_right_out);
        }

        // The ViewSwitcher's hidden child is filled first and then shown with showNext, so the old
        // month stays visible while the new one slides in.
        TableLayout currentLayout = (TableLayout)this.calendarPanel.monthSwitcher.getNextView();
        Calendar calendar = Calendar.getInstance();
        // With no months loaded the title and grid fall back to the current month.
        if (!this.monthDates.isEmpty()) {
            calendar.setTime(this.monthDates.get(this.monthIndex));
        }

        this.calendarPanel.monthText.setText(this.monthTitleFormat.format(calendar.getTime()));
        this.populateMonth(currentLayout, calendar);
        this.calendarPanel.monthSwitcher.showNext();
        this.updateNavigation();
        if (this.listener != null) {
            this.listener.onMonthChanged(this.monthIndex, this.getMonthCount());
        }

    }

    /**
     * Reuses the rows on later calls: row 0 holds the weekday header and rows 1 to 6 hold six
     * weeks of seven cells. Only the first call creates the views and the click listener.
     */
    public final void populateMonth(TableLayout monthLayout, Calendar calendar) {
        boolean weeksAdded = monthLayout.getChildCount() > 0;
        View.OnClickListener dateSelectListener = null;
        if (!weeksAdded) {
            TableRow row = new TableRow(monthLayout.getContext());
            String[] dayNames = this.getWeekDays();
            // Header labels start at the locale's first weekday and wrap from Saturday (7) back to
            // Sunday (1), skipping the empty index 0.
            int currentDay = calendar.getFirstDayOfWeek();

            for(int i = 0; i < 7; ++i) {
                LinearLayout cell = new LinearLayout(row.getContext());
                cell.setGravity(Gravity.CENTER);
                TextView dayText = new TextView(row.getContext());
                dayText.setText(dayNames[currentDay]);
                dayText.setGravity(Gravity.CENTER_HORIZONTAL);
                dayText.setTextAppearance(this.getContext(), StyleRes.CalendarTD_WeekDay);
                dayText.setFocusable(true);
                cell.addView(dayText);
                row.addView(cell);
                ++currentDay;
                if (currentDay >= dayNames.length) {
                    currentDay = 1;
                }
            }

            monthLayout.addView(row);
            // Created only when the cells are first built; cells that are reused keep this
            // listener from that first pass.
            dateSelectListener = new View.OnClickListener() {
                public void onClick(View v) {
                    if (CalendarView.this.selectDateEnabled) {
                        if (CalendarView.this.selectedView != null) {
                            CalendarView.this.selectedView.setSelected(false);
                            // The old selection gets back the style it would have when drawn
                            // unselected: the current-day style for today and the enabled style
                            // otherwise.
                            boolean today = DateUtils.isToday(((Date)CalendarView.this.selectedView.getTag()).getTime());
                            if (today) {
                                CalendarView.this.selectedView.setTextAppearance(CalendarView.this.getContext(), StyleRes.CalendarTD_Current);
                            } else {
                                CalendarView.this.selectedView.setTextAppearance(CalendarView.this.getContext(), StyleRes.CalendarTD_Enabled);
                            }
                        }

                        CalendarView.this.selectedView = (TextView)v;
                        CalendarView.this.selectedView.setSelected(true);
                        CalendarView.this.selectedView.setTextAppearance(CalendarView.this.getContext(), StyleRes.CalendarTD_Enabled);
                        if (CalendarView.this.inline) {
                            if (CalendarView.this.popupWindow != null && CalendarView.this.popupWindow.isShowing()) {
                                CalendarView.this.popupWindow.dismiss();
                            }

                            CalendarView.this.inlineText.setText(CalendarView.this.displayFormat.format((Date)CalendarView.this.selectedView.getTag()));
                        }

                        Date date = (Date)CalendarView.this.selectedView.getTag();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Gives the same key as setData's two steps, year * 10000 + month * 100 +
                        // day, so the next populateMonth marks this day selected.
                        int currentMonthAndYear = calendar.get(1) * 10000 + calendar.get(2) * 100;
                        int key = currentMonthAndYear + calendar.get(5);
                        CalendarView.this.selectedDateKey = key;
                        CalendarView.this.selectedDate = date;
                        if (CalendarView.this.listener != null) {
                            CalendarView.this.listener.onDateSelected(date);
                        }
                    }
                }
            };
        }

        // Counts from the 1st of the month; calendar fields 7 and 2 are DAY_OF_WEEK and MONTH.
        calendar.set(5, 1);
        int currentMonth = calendar.get(2);
        int monthIndex = calendar.get(1) * 100 + calendar.get(2);
        int startDay = calendar.getFirstDayOfWeek();
        int day = calendar.get(7);
        // Finds how many days to step back to the start of the first week. With Sunday first (1)
        // and the 1st on a Wednesday (4), the step is 1 - 4 = -3. With Monday first (2) and the
        // 1st on a Sunday (1), startDay becomes -5, giving -6.
        if (startDay > day) {
            startDay -= 7;
        }

        // The key starts at the 1st and is moved back by the same step as the calendar, so it
        // stays in step with each cell. Cells before the 1st get keys that match no issue and are
        // hidden anyway.
        int key = monthIndex * 100 + calendar.get(5);
        key += startDay - day;
        ArrayList<Integer> issueDays = null;
        if (this.issueDaysByMonth != null && this.issueDaysByMonth.size() != 0) {
            issueDays = (ArrayList)this.issueDaysByMonth.get(monthIndex);
        }

        startDay -= day;
        calendar.add(5, startDay);
        // Cells are 40 density-scaled pixels square. Inline mode shrinks them so seven fit in the
        // text field's width minus 20 scaled pixels: with density 2 and a 500-pixel field, min(80,
        // 460 / 7) gives 65.
        int dayWidth = (int)(40.0F * ArticleUtils.density);
        if (this.inline) {
            dayWidth = (int)Math.min((float)dayWidth, (this.inlineText.getWidth() - ArticleUtils.density * 20.0F) / 7.0F);
        }

        for(int i = 0; i <= 5; ++i) {
            TableRow currentRow;
            if (weeksAdded) {
                currentRow = (TableRow)monthLayout.getChildAt(i + 1);
            } else {
                currentRow = new TableRow(monthLayout.getContext());
            }

            currentRow.setPadding(0, ArticleUtils.scaleToDensity(2), 0, 0);
            // Six rows cover any month layout; the sixth row is hidden when it begins after the
            // month has ended.
            if (i == 5 && calendar.get(2) != currentMonth) {
                currentRow.setVisibility(View.GONE);
            } else {
                currentRow.setVisibility(View.VISIBLE);
            }

            for(int d = 0; d < 7; ++d) {
                TextView dayView;
                if (weeksAdded) {
                    ViewGroup child = (ViewGroup)currentRow.getChildAt(d);
                    dayView = (TextView)child.getChildAt(0);
                } else {
                    dayView = new TextView(currentRow.getContext());
                    dayView.setTextAppearance(this.getContext(), StyleRes.CalendarTD);
                    dayView.setBackgroundResource(DrawableIds.calendar_date_bg);
                    dayView.setGravity(Gravity.CENTER);
                    dayView.setOnClickListener(dateSelectListener);
                }

                dayView.setWidth(dayWidth);
                dayView.setHeight(dayWidth);
                // Every cell is reset before use, because reused views still hold the enabled,
                // selected or styled state of the month drawn before.
                dayView.setTag(calendar.getTime());
                dayView.setTextAppearance(this.getContext(), StyleRes.CalendarTD);
                dayView.setEnabled(false);
                dayView.setSelected(false);
                dayView.setVisibility(View.VISIBLE);
                if (calendar.get(2) == currentMonth) {
                    dayView.setText(String.format("%d", calendar.get(5)));
                    // Only days whose key is in this month's issue list become enabled. The
                    // selected style takes precedence over the today style.
                    if (issueDays != null && !issueDays.isEmpty() && issueDays.contains(key)) {
                        dayView.setEnabled(true);
                        dayView.setTextAppearance(this.getContext(), StyleRes.CalendarTD_Enabled);
                        if (key == this.selectedDateKey) {
                            dayView.setSelected(true);
                            this.selectedView = dayView;
                        } else if (DateUtils.isToday(calendar.getTimeInMillis())) {
                            dayView.setTextAppearance(this.getContext(), StyleRes.CalendarTD_Current);
                        }
                    }
                } else {
                    // Days from the next or previous month are GONE, so the month's own cells stay
                    // in their weekday columns while the others take no space.
                    dayView.setVisibility(View.GONE);
                }

                ++key;
                if (!weeksAdded) {
                    LinearLayout wrapper = new LinearLayout(currentRow.getContext());
                    wrapper.setGravity(Gravity.CENTER);
                    wrapper.addView(dayView);
                    currentRow.addView(wrapper);
                }

                calendar.add(5, 1);
                // With picking switched off, every cell ends up disabled, including issue days
                // enabled above.
                if (!this.selectDateEnabled) {
                    dayView.setEnabled(false);
                }
            }

            if (!weeksAdded) {
                monthLayout.addView(currentRow);
            }
        }

    }

    /**
     * Redraws the current switcher view in place with no animation, after clearing selectedView
     * because the old cell may no longer hold the selected date.
     */
    public void refresh() {
        this.selectedView = null;
        if (this.inline && this.selectedDate != null) {
            this.inlineText.setText(this.displayFormat.format(this.selectedDate));
            // The text field stays enabled only when picking is allowed and at least one issue
            // exists.
            this.inlineText.setEnabled(this.selectDateEnabled && this.issueDates != null && this.issueDates.size() > 0);
        }

        if (this.calendarPanel != null) {
            Calendar calendar = Calendar.getInstance();
            if (!this.monthDates.isEmpty()) {
                calendar.setTime(this.monthDates.get(this.monthIndex));
            }

            this.calendarPanel.monthText.setText(this.monthTitleFormat.format(calendar.getTime()));
            this.populateMonth((TableLayout)this.calendarPanel.monthSwitcher.getCurrentView(), calendar);
            this.updateNavigation();
        }

    }

    /**
     * onMonthChanged gets the new monthIndex and the number of distinct months.
     */
    public interface CalendarListener {
        void onDateSelected(Date date);

        void onMonthChanged(int index, int count);
    }

    public static class CalendarState {
        public int monthIndex;

        public CalendarState() {
        }
    }

    /**
     * On normal or larger screens, 6 density-scaled pixels are added to each side of the header
     * and to the switcher's sides and bottom.
     */
    public static class CalendarPanel extends LinearLayout {
        public View prevButton;
        public View prevProgress;
        public View nextButton;
        public View initialProgress;
        public ViewSwitcher monthSwitcher;
        public TextView monthText;

        public CalendarPanel(Context context) {
            super(context);
            LayoutInflater.from(this.getContext()).inflate(LayoutRes.calendar_view, this);
            this.initialProgress = findViewById(ResourceIds2.initial_progress);
            this.prevProgress = findViewById(ResourceIds2.order_but_prev_progress);
            this.prevButton = findViewById(ResourceIds2.order_but_prev);
            this.nextButton = findViewById(ResourceIds2.order_but_next);
            this.monthSwitcher = (ViewSwitcher)findViewById(ResourceIds2.order_calendar_switcher);
            this.monthText = (TextView)findViewById(ResourceIds2.order_month);
            if (ArticleUtils.isNormalOrLarger()) {
                int padding = ArticleUtils.scaleToDensity(6);
                View header = findViewById(ResourceIds2.order_calendar_header);
                header.setPadding(header.getPaddingLeft() + padding, header.getPaddingTop(), header.getPaddingRight() + padding, header.getPaddingBottom());
                this.monthSwitcher.setPadding(this.monthSwitcher.getPaddingLeft() + padding, this.monthSwitcher.getPaddingTop(), this.monthSwitcher.getPaddingRight() + padding, this.monthSwitcher.getPaddingBottom() + padding);
            }

        }
    }
}
