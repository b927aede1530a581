/*
 * Supplies a list of month views, one per position, covering every month from the controller's
 * minimum year to its maximum year. Each position maps to a year and zero-based month, and that
 * month's grid of CalendarDay cells (week rows by seven columns) is built on first request and
 * cached by year and month. A grid can also hold the previous month's days before day one and the
 * next month's days after the last day, plus whole extra weeks on either side. Setters that change
 * these settings or the selection clear the cache and notify the list, and day clicks from a view
 * reach the controller before the selection is updated.
 */
package com.prileria.layouts.widgets.datetime;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.Arrays;
import java.util.Calendar;

public class SimpleMonthAdapter extends BaseAdapter implements SimpleMonthView.OnDayClickListener {
	private static final String TAG = "SimpleMonthAdapter";
	static final int MONTHS_IN_YEAR = 12;
	static int DAYS_AWEEK = 7;
	private final Context mContext;
	private final DatePickerController mController;

	private CalendarDay mSelectedDay;
	/**
	 * Cache from year to month (0 to 11) to grid; a null cell in a grid is an empty slot that
	 * nothing filled.
	 */
	private ArrayMap<Integer, ArrayMap<Integer, CalendarDay[][]>> data = null;
	private boolean mFillPreMonthInFirstWeek = false;
	private boolean mFillNextMonthInLastWeek = false;
	private int mPreWeek = 0;
	private int mNextWeek = 0;

	private int mNumDays = DAYS_AWEEK;
	private int mWeekStart = Calendar.SUNDAY;

	public SimpleMonthAdapter(Context context, DatePickerController controller, CalendarDay selectedDay) {
		super();
		this.mContext = context;
		this.mController = controller;
		this.mSelectedDay = selectedDay;
		// The capacity is only an initial size hint, since the map grows as years are added. The
		// map must exist before setSelectedDay runs, because that method clears it.
		data = new ArrayMap<Integer, ArrayMap<Integer, CalendarDay[][]>>(mController.getMaxYear() - mController.getMinYear());
		setSelectedDay(selectedDay);
		mPreWeek = controller.getPreWeek();
		if (mPreWeek > 0) {
			mFillPreMonthInFirstWeek = true;
		}
		mNextWeek = controller.getSuffixWeek();
		if (mNextWeek > 0) {
			mFillNextMonthInLastWeek = true;
		}
	}

	public SimpleMonthAdapter(Context context, DatePickerController controller) {
		this(context, controller, controller.getSelectedDay());
	}
	
	/**
	 * A positive count also switches prefix filling on, but zero does not switch it off. Changing
	 * the count invalidates every cached grid.
	 */
	public SimpleMonthAdapter preWeek(int week) {
		if (mPreWeek != week) {
			if (week > 0) {
				showPrefixDays(true);
			}
			this.mPreWeek = week;
			data.clear();
			notifyDataSetChanged();
		}
		return this;
	}
	
	public SimpleMonthAdapter nextWeek(int week) {
		if (mNextWeek != week) {
			if (week > 0) {
				showSubfixDays(true);
			}
			this.mNextWeek = week;
			data.clear();
			notifyDataSetChanged();
		}
		return this;
	}

	public SimpleMonthAdapter showPrefixDays(boolean show) {
		// XOR is true only when the flag changes, so passing the current value keeps the cache.
		if (mFillPreMonthInFirstWeek ^ show) {
			this.mFillPreMonthInFirstWeek = show;
			data.clear();
			notifyDataSetChanged();
		}
		return this;
	}

	public SimpleMonthAdapter showSubfixDays(boolean show) {
		if (mFillNextMonthInLastWeek ^ show) {
			this.mFillNextMonthInLastWeek = show;
			data.clear();
			notifyDataSetChanged();
		}
		return this;
	}

	private boolean isSelectedDayInMonth(int year, int month) {
		return mSelectedDay.year == year && mSelectedDay.month == month;
	}

	@Override
	public int getCount() {
		// Example: min year 2000 and max year 2001 give 2 × 12 = 24 positions.
		int years = mController.getMaxYear() - mController.getMinYear() + 1;
		return years * MONTHS_IN_YEAR;
	}

	@Override
	public Object getItem(int position) {
		return getDayInMoth(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleMonthView view;
		// Recycled views already have this adapter as their click listener, so only new views get
		// it.
		if (convertView != null) {
			view = (SimpleMonthView) convertView;
		} else {
			view = new SimpleMonthView(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			view.setClickable(true);
			view.setOnDayClickListener(this);
		}

		view.dayInMonth(getDayInMoth(position));
		return view;
	}

	@Override
	public void onDayClick(IMonthView simpleMonthView, CalendarDay day) {
		// A null day means an empty cell. The controller hears of the pick before setSelectedDay
		// rebuilds the grids.
		if (day != null) {
			mController.tryVibrate();
			mController.onDayOfMonthSelected(day.year, day.month, day.day);
			setSelectedDay(day);
		}
	}

	public void setSelectedDay(CalendarDay day) {
		this.mSelectedDay = day;
		// Cached grids carry the old selected flags, so they are rebuilt.
		data.clear();
		this.notifyDataSetChanged();
	}

	private CalendarDay[][] getDayInMoth(int position) {
		// Example: position 13 with min year 2000 gives month 1 (February, as Calendar months are
		// zero-based) of 2001.
		final int month = position % MONTHS_IN_YEAR;
		final int year = position / MONTHS_IN_YEAR + mController.getMinYear();
		final ArrayMap<Integer, CalendarDay[][]> monthInYear;
		// Grids are built once per month and cached; changing fill settings or the selected day
		// clears the cache so they are rebuilt.
		if (data.containsKey(year) == false) {
			monthInYear = new ArrayMap<Integer, CalendarDay[][]>(MONTHS_IN_YEAR);
			data.put(year, monthInYear);
		} else {
			monthInYear = data.get(year);
		}

		final CalendarDay[][] dayInMonth;
		if (monthInYear.containsKey(month) == false) {
			Calendar calendarMonth = Calendar.getInstance();
			calendarMonth.set(Calendar.YEAR, year);
			calendarMonth.set(Calendar.MONTH, month);
			calendarMonth.set(Calendar.DAY_OF_MONTH, 1);
			
			// compute the offset of the first day of month to the right
			final int firstDayOffset = computeFistDayOffsetInMonth(calendarMonth);
			// the number of days in this month
			final int mNumCells = Utils.getDaysInMonth(month, year);
			// numRows is the total number of rows this calendar requires.
			final int mNumRows = calculateNumRowsInMonth(firstDayOffset, mNumCells);
			// create CalendarDay of all cells
			dayInMonth = new CalendarDay[mNumRows][DAYS_AWEEK];
			
			int curr_day = 1;
			int dayOffset = firstDayOffset;
			int daySelected = -1;
			int startRow = 0;

			// setUp CalendarDay of days of pre month
			if (mFillPreMonthInFirstWeek) {
				final int preDays = Utils.getDaysInPreMonth(month, year);

				final int offset = firstDayOffset - 1;
				
				final int[] preYearMonth = Utils.getPreMonth(month, year);
				
				if (mPreWeek > 0) {
					dayOffset = 0;
					startRow = 0;
					// The start day is chosen so that the previous month fills firstDayOffset
					// cells plus mPreWeek whole rows from row 0, column 0. Example: a 31-day
					// previous month, offset 3 and one week give days 22 to 28 in row 0 and days
					// 29 to 31 in row 1, leaving startRow at 1 for the current month.
					for (int preDay = preDays - firstDayOffset - mPreWeek * mNumDays + 1; preDay <= preDays; preDay++) {
						dayInMonth[startRow][dayOffset] = new CalendarDay(preYearMonth[0], preYearMonth[1], preDay);
						dayOffset++;
						if (dayOffset == mNumDays) {
							dayOffset = 0;
							startRow++;
						}
					}
				} else {
					// Without extra weeks, only the cells left of day one are filled, right to
					// left with descending days; offset 3 after a 30-day month puts 28, 29 and 30
					// in columns 0 to 2.
					for(int temp_day = preDays, offsetInFirstRow = offset; offsetInFirstRow >= 0; offsetInFirstRow--, temp_day--) {
						dayInMonth[startRow][offsetInFirstRow] = new CalendarDay(preYearMonth[0], preYearMonth[1], temp_day);
					}
				}
			}
			
			// setUp CalendarDay of current month, starting at its weekday column
			dayOffset = firstDayOffset;
			if (isSelectedDayInMonth(year, month)) {
				daySelected = mSelectedDay.day;
			}

			while (curr_day <= mNumCells) {
				CalendarDay aday = new CalendarDay(year, month, curr_day);
				// Only the selected day of the selected month is flagged, because daySelected
				// stays -1 for every other month.
				aday.setSelected(daySelected == aday.day);
				dayInMonth[startRow][dayOffset] = aday;

				++curr_day;
				++dayOffset;
				if (dayOffset == mNumDays) {
					dayOffset = 0;
					startRow++;
				}
			}
			
			// setUp CalendarDay of days of next month
			if (mFillNextMonthInLastWeek) {
				curr_day = 1;
				final int[] nextYearMonth = Utils.getNextMonth(month, year);
				int diffWeek = mNextWeek > 0 ? mNextWeek * mNumDays : 0;
				// The count covers the rest of the last row plus the extra weeks. Example: a month
				// ending in column 3 leaves dayOffset at 4, so one extra week gives 7 - 4 + 7 = 10
				// days.
				final int maxDay = mNumDays - dayOffset + diffWeek;
				
				Log.d(TAG, Arrays.toString(nextYearMonth));
				// The row bound stops the loop when the month ended exactly at a row end and no
				// extra week was added, since startRow then equals the row count.
				for (;curr_day <= maxDay && startRow < dayInMonth.length; curr_day++) {
					dayInMonth[startRow][dayOffset] = new CalendarDay(nextYearMonth[0], nextYearMonth[1], curr_day);
					dayOffset++;
					if (dayOffset == mNumDays) {
						dayOffset = 0;
						startRow++;
					}
				}
			}

			monthInYear.put(month, dayInMonth);
		} else {
			dayInMonth = monthInYear.get(month);
		}

		return dayInMonth;
	}

	private int computeFistDayOffsetInMonth(Calendar calendarMonth) {
		// dayOfWeek is one-based Sunday = 1; Saturday = 7
		int mDayOfWeekStart = calendarMonth.get(Calendar.DAY_OF_WEEK);

		// compute the offset of the first day of month to the right
		if (mDayOfWeekStart < mController.getFirstDayOfWeek()) {
			// Weekdays before the week start wrap into the next week: Sunday (1) with a Monday
			// start (2) becomes 8 - 2 = 6, the last column.
			mDayOfWeekStart += mNumDays;
		}

		// Example: a month starting on Wednesday (4) gives 4 - 1 = 3 with a Sunday start, and
		// 4 - 2 = 2 with a Monday start.
		return mDayOfWeekStart - mController.getFirstDayOfWeek();
	}

	private int calculateNumRowsInMonth(int firstDayOffset, int mNumCells) {
		// The row count is the ceiling of cells over seven; offset 3 plus 31 days is 34, giving 4
		// full rows and 1 more.
		int rows = (firstDayOffset + mNumCells) / mNumDays;
		int mod = (firstDayOffset + mNumCells) % mNumDays;
		rows += (mod > 0 ? 1 : 0);

		// extra rows for the weeks shown after and before the month
		rows += mNextWeek > 0 ? mNextWeek : 0;
		rows += mPreWeek > 0 ? mPreWeek : 0;
		return rows;
	}
}
