/*
 * Checks the two lesson history pages of the main screen against the stub server. The one-to-one
 * test first records an attendance over plain HTTP through get(), then opens the logged-in main
 * activity. It finds the page's fragment with the recursive find() and waits until the lesson
 * shows before reading the page's texts. The mini-class test builds its expected row list from the
 * date two days back and waits until the page shows exactly that list.
 */
package com.jalderia.teacher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalderia.teacher.fragment.ClassComsumeOneToOneFragment;
import com.jalderia.teacher.fragment.MiniClassComsumeFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J31 one-to-one consumption by week, J32 this month's mini-class consumption. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    @Test
    public void oneToOnePageListsChargedLessonsByWeekWithOneJustAttended() throws Exception {
        // today's 09:00 lesson is attended from another client (as the course tab's J14 would do it)
        String token = new JSONObject(get("login.do?account=zhanglei&passwordMd5=123456")).getString("token");
        get("submitCourseAttendance.do?token=" + token + "&courseId=C3004&realHours=2");
        // Started only after the attendance call, so the page's first request already sees today's
        // lesson as charged.
        MainActivity main = AppHost.startLoggedIn("zhanglei", "123456");
        Fragment page = find(main.getSupportFragmentManager(), ClassComsumeOneToOneFragment.class);
        LocalDate today = LocalDate.now();
        // Waits for today's slot before reading the texts, so the assertions below never run on a
        // page whose request hasn't returned yet.
        AppHost.waitFor("the lessons", () -> AppHost.texts(page.getView()).contains(today + " 09:00-11:00"));
        List<String> texts = AppHost.texts(page.getView());
        // Moves back to the Monday of the current ISO week. On a Wednesday that is two days back
        // and the heading runs to the Sunday four days ahead; on a Sunday it is six days back.
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        assertEquals(monday + " ~ " + monday.plusDays(6), texts.get(0));
        // The four texts must sit next to each other in this order. The index must be above 0
        // because index 0 holds the week heading checked above.
        assertTrue(Collections.indexOfSubList(texts, Arrays.asList("李明", "初二数学一对一", "2.0", today + " 09:00-11:00")) > 0);
        assertTrue(texts.contains(monday.minusDays(7) + " ~ " + monday.minusDays(1)));
    }

    @Test
    public void miniClassPageListsThisMonthsLessonsByDate() throws Exception {
        MainActivity main = AppHost.startLoggedIn("zhanglei", "123456");
        Fragment page = find(main.getSupportFragmentManager(), MiniClassComsumeFragment.class);
        // the stub's only charged mini-class lesson was two days ago: this month's unless today is the 1st or 2nd
        LocalDate day = LocalDate.now().minusDays(2);
        // Example: on the 2nd, two days back is the last day of the previous month, so the months
        // differ and the page must be empty.
        List<String> expected = day.getMonth() == LocalDate.now().getMonth()
                ? Arrays.asList(day.toString(), "18:30-20:30", "数学", "已结算") : Collections.<String>emptyList();
        // Uses equals on the whole list, so an extra row or a missing one both keep the wait from
        // ending.
        AppHost.waitFor("this month's lessons", () -> AppHost.texts(page.getView()).equals(expected));
    }

    /**
     * Depth-first search through the manager's fragments and each one's child manager; returns the
     * first instance of cls, or null when none matches or the list is empty.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            T found = cls.isInstance(f) ? cls.cast(f) : find(f.getChildFragmentManager(), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String get(String call) throws Exception {
        // The "\A" delimiter makes the whole response one token, so next() returns the full body.
        // The try-with-resources closes the stream.
        try (Scanner in = new Scanner(new URL(AppHost.server().apiBase() + call).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
