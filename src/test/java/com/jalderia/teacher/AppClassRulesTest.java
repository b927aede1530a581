/*
 * Robolectric tests of app-class rules that other code relies on, run against the stub school
 * server, with each test starting from a fresh app process. They cover message pages fetched
 * newest-first and in time order, Gson parsing of a bare JSON array and of a refusal object into
 * EduCommonListResponse, a silent login filling the security context, the Monday-to-Sunday week
 * from DateUtil, decimal checks on hour text, and RadioButtonGroup keeping one button checked.
 */
package com.jalderia.teacher;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.google.gson.reflect.TypeToken;
import com.jalderia.teacher.asclient.record.GetMessageExecutor;
import com.jalderia.teacher.asclient.security.UserLoginExecutor;
import com.jalderia.teacher.entity.EduCommonListResponse;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.entity.record.Message;
import com.jalderia.teacher.param.rest.user.LoginParam;
import com.jalderia.teacher.record.GetMessageParam;
import com.jalderia.teacher.security.AuthenticationSilent;
import com.jalderia.teacher.security.EndTeacherUserPrincipal;
import com.jalderia.teacher.utils.NumberValidationUtils;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.layouts.RadioButtonGroup;
import com.prileria.layouts.widgets.datetime.DateUtil;
import com.quanodex.app.communication.jsonclient.GsonFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 3: rules of the app classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppClassRulesTest {

    @Before
    public void setUp() throws Exception {
        // Waits out the last test's background tasks, resets the stub data and app singletons, and
        // reruns the application's onCreate, so no login or cached state carries over between
        // tests.
        AppHost.newProcess();
    }

    /**
     * Tests compare message ids in list order rather than whole objects.
     */
    private static List<String> ids(List<Message> messages) {
        List<String> ids = new ArrayList<String>();
        for (Message m : messages) {
            ids.add(m.getId());
        }
        return ids;
    }

    @Test
    public void listRepliesAreReadAndOlderPagesSortIntoTimeOrderAsTheConversationSortsThem() throws Exception {
        // The login supplies the user id and token that the message query needs; the two queries
        // ask for the same conversation and differ only in the sort argument.
        TeacherUser me = new UserLoginExecutor(new LoginParam("zhanglei", "123456")).execute();
        EduCommonListResponse<Message> newestFirst = new GetMessageExecutor(
                new GetMessageParam(me.getMobileUserId(), "CONVERSATION", "SE5001", 0, 0, me.getToken(), "desc")).execute();
        EduCommonListResponse<Message> timeOrder = new GetMessageExecutor(
                new GetMessageParam(me.getMobileUserId(), "CONVERSATION", "SE5001", 0, 0, me.getToken(), "asc")).execute();
        assertTrue(newestFirst.isSuccess());
        assertEquals("好的，今天上课麻烦多讲讲几何。", newestFirst.get(0).getMsgContent());

        // Sorting by the reverse of Message's natural order must turn the newest-first page into
        // exactly the page fetched in time order.
        Collections.sort(newestFirst, Collections.reverseOrder()); // as ConversationFragment sorts a page after the first
        assertEquals(Arrays.asList("MS6001", "MS6002", "MS6003"), ids(newestFirst));
        assertEquals(ids(timeOrder), ids(newestFirst));

        TypeToken<EduCommonListResponse<Message>> type = new TypeToken<EduCommonListResponse<Message>>() {
        };
        // A bare array without the success wrapper still parses as a successful response whose
        // items are the array elements.
        EduCommonListResponse<Message> bare = GsonFactory.SingleTon.create().fromJson("[{\"id\":\"a\"},{\"id\":\"b\"}]", type.getType());
        assertTrue(bare.isSuccess());
        assertEquals(Arrays.asList("a", "b"), ids(bare));
        // A refusal object keeps its message, and a null datas reads as an empty list rather than
        // a null one.
        EduCommonListResponse<Message> refused = GsonFactory.SingleTon.create()
                .fromJson("{\"success\":false,\"resultMessage\":\"未登录\",\"datas\":null}", type.getType());
        assertFalse(refused.isSuccess());
        assertEquals("未登录", refused.getResultMessage());
        assertTrue(refused.isEmpty());
    }

    @Test
    public void theLoginRequestCarriesThePrincipalsLoginAndPassword() throws Exception {
        // The silent login finishes asynchronously, so waitFor runs the main looper until the
        // security context holds an authentication.
        AuthenticateManager.get().authenticate(new AuthenticationSilent(new EndTeacherUserPrincipal("amylee", "amy2026")),
                RuntimeEnvironment.getApplication());
        AppHost.waitFor("the silent login", () -> SecurityContextHolder.getContext().getAuthentication() != null);
        IAuthentication<?, ?> auth = SecurityContextHolder.getContext().getAuthentication();
        assertEquals("T1002", ((TeacherUser) auth.getPrincipal()).getUserId());
        // getUsername returns the principal object that was passed in, while getPrincipal is the
        // user the server returned.
        assertEquals("amylee", ((EndTeacherUserPrincipal) auth.getUsername()).getLogin());
        assertEquals("amy2026", auth.getPasswd());
    }

    @Test
    public void weeksRunMondayToSundayAcrossTheYearsEnd() {
        String monday = DateUtil.getNowWeekBeginDate();
        String sunday = DateUtil.getNowWeekEndDate();
        String today = DateUtil.getDate();
        // getWeekOfDate gives 1 for Monday and 0 for Sunday; the fixed-width year-month-day
        // strings compare in time order, which the range check on today relies on.
        assertEquals(1, DateUtil.getWeekOfDate(monday));
        assertEquals(0, DateUtil.getWeekOfDate(sunday));
        assertEquals(sunday, DateUtil.addDay(monday, 6));
        assertTrue(monday.compareTo(today) <= 0 && today.compareTo(sunday) <= 0);
        // A week starting late in one year must end, six days later, on a Sunday in the next year.
        assertEquals("2026-01-04", DateUtil.addDay("2025-12-29", 6));
        assertEquals(0, DateUtil.getWeekOfDate("2026-01-04"));
    }

    @Test
    public void onlyNumbersAreHoursTheLeaveNamesAreNot() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Whole and fractional non-negative numbers pass; a leave name, a negative number and null
        // do not, so only numeric text counts as hours.
        assertTrue(NumberValidationUtils.isDecimal("2"));
        assertTrue(NumberValidationUtils.isDecimal("1.5"));
        assertFalse(NumberValidationUtils.isDecimal(ctx.getString(R.string.studentLeave)));
        assertFalse(NumberValidationUtils.isDecimal("-1"));
        assertFalse(NumberValidationUtils.isDecimal(null));
    }

    @Test
    public void radioButtonGroupKeepsOneCheckedAndReportsOnlyCheckedButtons() {
        Context ctx = RuntimeEnvironment.getApplication();
        RadioButton day = new RadioButton(ctx);
        RadioButton week = new RadioButton(ctx);
        // Distinct ids are needed because the group listener reports the checked button's id.
        day.setId(1);
        week.setId(2);
        final List<String> seen = new ArrayList<String>();
        RadioButtonGroup group = new RadioButtonGroup();
        group.add(day, (CompoundButton b, boolean checked) -> seen.add("day " + checked));
        group.add(week, null);
        group.setOnChangeListener((RadioButtonGroup g, int id) -> seen.add("group " + id));
        // Trace: checking day records "day true" and "group 1"; checking week unchecks day without
        // a "day false" and records "group 2"; unchecking week records nothing.
        day.setChecked(true);
        week.setChecked(true);
        week.setChecked(false);
        assertFalse(day.isChecked());
        assertEquals(Arrays.asList("day true", "group 1", "group 2"), seen);
    }
}
