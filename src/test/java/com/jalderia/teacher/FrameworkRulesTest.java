/*
 * Checks the shared framework packages directly rather than through the app's screens. It covers
 * the JSON executors, run against the stub server and against an echoing HttpServer, and the async
 * task's handling of HTTP errors. It also covers event dispatch, the authentication manager's
 * choice of provider, the data buffer's store and reload, the cookie store and date format, and
 * several widgets. Most tests build their own objects; the login and buffer tests also use the
 * stub server and the BufService singleton. Widgets are measured and laid out by hand through
 * layout, so their sizes and positions are fixed numbers that can be worked out from the sizes
 * passed in.
 */
package com.jalderia.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalderia.support.databuffer.BufService;
import com.jalderia.teacher.asclient.course.GetCourseListExecutor;
import com.jalderia.teacher.asclient.orm.IBufResultNotifyListener;
import com.jalderia.teacher.asclient.record.GetTotalCountOfUserUnReadRecordExecutor;
import com.jalderia.teacher.asclient.security.UserLoginExecutor;
import com.jalderia.teacher.entity.EduCommonListResponse;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.entity.course.CourseList;
import com.jalderia.teacher.entity.record.OrmUserUnReadRecord;
import com.jalderia.teacher.entity.record.OrmUserUnReadRecordList;
import com.jalderia.teacher.entity.record.UserUnReadRecord;
import com.jalderia.teacher.param.rest.course.GetCourseListParam;
import com.jalderia.teacher.param.rest.user.LoginParam;
import com.jalderia.teacher.record.GetTotalCountOfUserUnReadRecordParam;
import com.jalderia.teacher.security.AuthenticationRole;
import com.jalderia.teacher.security.EndTeacherUserPrincipal;
import com.prileria.android.events.Event;
import com.prileria.android.events.FilteredListener;
import com.prileria.android.events.Listener;
import com.prileria.android.events.ListenerContext;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.AuthenticateProvider;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.security.LoginEvent;
import com.prileria.android.security.LogoutEvent;
import com.prileria.layouts.delegates.DelegateChildViewToParentClickListener;
import com.prileria.layouts.tilelayout.TileLayout;
import com.prileria.layouts.widgets.AlphabetNavigator;
import com.prileria.layouts.widgets.DelegatePasswdShowContentable;
import com.prileria.layouts.widgets.PasswordCellEditText;
import com.prileria.layouts.widgets.datetime.CalendarDay;
import com.prileria.layouts.widgets.datetime.SimpleMonthAdapter;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.http.InMemoryCookieStore;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Issue 2: the rules the framework packages carry for every job. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts in a new process, including the stub server state and buffer that later
        // tests log in to or fill.
        AppHost.newProcess();
    }

    private static TeacherUser login() throws Exception {
        // The executor runs on the test thread and returns the parsed reply.
        return new UserLoginExecutor(new LoginParam("zhanglei", "123456")).execute();
    }

    @Test
    public void getExecutorSendsTheWholeBeanAndReadsTheReplyAsTheResultType() throws Exception {
        TeacherUser me = login();
        assertTrue(me.isSuccess());
        assertEquals("T1001", me.getUserId());
        // token (EduCommRequest), pageNo and pageSize (EduCommListRequest): the stub pages what the token's teacher has
        CourseList two = new GetCourseListExecutor(new GetCourseListParam(me.getToken(), 0, 2, null, null, null, null)).execute();
        // Page index 1 with a size of 1 gives the second course overall, so it must equal the
        // second item of the first two-item page.
        CourseList second = new GetCourseListExecutor(new GetCourseListParam(me.getToken(), 1, 1, null, null, null, null)).execute();
        assertEquals(2, two.getDatas().size());
        assertEquals(1, second.getDatas().size());
        assertEquals(two.getDatas().get(1).getCourseId(), second.getDatas().get(0).getCourseId());

        // the exact query of a Date field, seen by a server that echoes it back as the (String) reply
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler writes the raw query back as the body, with its exact byte length, so the
        // executor's String result is the query it sent.
        echo.createContext("/", ex -> {
            byte[] body = ex.getRequestURI().getRawQuery().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        echo.start();
        try {
            GetTotalCountOfUserUnReadRecordParam param = new GetTotalCountOfUserUnReadRecordParam("M 1001",
                    new GregorianCalendar(2026, 2, 5, 14, 7).getTime(), "tk");
            String query = new GetServiceClientExecutor<GetTotalCountOfUserUnReadRecordParam, String>(
                    "http://127.0.0.1:" + echo.getAddress().getPort() + "/unread.do", param) {
                // The anonymous executor reads the reply as a plain String, sends no extra headers
                // and ignores the reply's headers.
                protected Type getResultType() {
                    return String.class;
                }

                protected Header[] headers() {
                    return null;
                }

                protected void header(Header[] headers) {
                }
            }.execute();
            // The expected query gives the fields in this order: the space is encoded as +, and
            // the date is sent as year-month-day hour:minute with the colon encoded as %3A.
            assertEquals(Arrays.asList("token=tk", "mobileUserId=M+1001", "lastFetchTime=2026-03-05+14%3A07"),
                    Arrays.asList(query.split("&")));
        } finally {
            // The server is stopped in finally so its port is released even when an assertion
            // fails.
            echo.stop(0);
        }
    }

    @Test
    public void aNon2xxReplyEndsAsExecuteExceptionKeepingTheRepliedText() throws Exception {
        try {
            // The stub server refuses a wrong password with status 400.
            new UserLoginExecutor(new LoginParam("zhanglei", "wrong")).execute();
            fail("a refused login must throw");
        } catch (ExecuteException e) {
            // The executor wraps the HTTP failure, which keeps the status code and the reply's
            // text.
            HttpResponseException reply = (HttpResponseException) e.getCause();
            assertEquals(400, reply.getErrorcode());
            // The replied text is also passed as the assertion message, so a failure prints it.
            assertTrue(reply.getErrmsg(), reply.getErrmsg().contains("用户名或密码错误"));
        }
    }

    @Test
    public void a400Or500ReplyWithoutResultMessageIsShownAndReachesNoPopulate() throws Exception {
        // A plain activity built through Robolectric gives the task a screen to show its toasts
        // on.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> populated = new ArrayList<String>();
        // The two arrays are paired by index: 500 must give the first text and 400 the second.
        String[] shown = {"服务器内部错误", "请求有误"};
        int[] status = {500, 400};
        for (int i = 0; i < status.length; i++) {
            final int code = status[i];
            new StandarJsonServiceAsyncTask<String>(new IExecutor<String>() {
                public String execute() throws ExecuteException {
                    // The body is HTML rather than JSON with a result message, so the task falls
                    // back to a message of its own for each status.
                    throw new ExecuteException(new HttpResponseException(code, "<html>Bad Gateway</html>"));
                }
            }, new IDataPopulate<String>() {
                public void onData(IExecutor<String> provider, String result) {
                    populated.add(result);
                }
            }, screen, "test").execute();
            final String expected = shown[i];
            // Each toast is awaited before the next status is tried, so the toast checked belongs
            // to that status.
            AppHost.waitFor("the toast " + expected, new Callable<Boolean>() {
                public Boolean call() {
                    return expected.equals(AppHost.toast());
                }
            });
        }
        // onData is never called for a failed request.
        assertTrue(populated.isEmpty());
    }

    @Test
    public void typedListenersSeeOnlyTheirEventsAndOneMayDetachWhileCalled() {
        final ListenerContext context = new ListenerContext();
        final List<String> seen = new ArrayList<String>();
        context.attach(new FilteredListener<LoginEvent>() {
            protected void handleTypedEvent(LoginEvent event) {
                seen.add("login");
                // The listener detaches itself during its own first call, so it sees only the
                // first login event.
                context.detach(this);
            }
        });
        context.attach(new FilteredListener<LogoutEvent>() {
            protected void handleTypedEvent(LogoutEvent event) {
                seen.add("logout");
            }
        });
        context.attach(new Listener() {
            public void onEvent(Event event) {
                seen.add("any");
            }
        });
        context.dispatch(LoginEvent.create());
        context.dispatch(LoginEvent.create());
        context.dispatch(LogoutEvent.create());
        // The first login reaches the login and catch-all listeners, the second only the catch-all
        // one, and the logout the logout and catch-all ones, in the order they were attached.
        assertEquals(Arrays.asList("login", "any", "any", "logout", "any"), seen);
    }

    /** Records its calls; accepts only the test's own authentication type, which the app's providers refuse. */
    private static class Provider extends AuthenticateProvider {
        /**
         * The name goes into every call recorded, and calls is the list shared with the test that
         * checks them.
         */
        private final String name;
        private final boolean accepts;
        private final List<String> calls;

        Provider(String name, boolean accepts, List<String> calls) {
            this.name = name;
            this.accepts = accepts;
            this.calls = calls;
        }

        public boolean isAppreciate(IAuthentication<?, ?> authentication) {
            return accepts && authentication instanceof TestAuthentication;
        }

        protected void authenticateInternal(IAuthentication<?, ?> authentication) {
            // Only records the call, so the test can see which provider logged in.
            calls.add("login " + name);
        }

        protected void unAuthenticateInternal() {
            // Only records the call, so the test can see which provider the logout reached.
            calls.add("logout " + name);
        }
    }

    private static class TestAuthentication extends AuthenticationRole<TeacherUser> {
        TestAuthentication() {
            // The principal is built from the same credentials the other tests log in with.
            super(new EndTeacherUserPrincipal("zhanglei", "123456"));
        }
    }

    @Test
    public void theFirstProviderThatAcceptsAnAuthenticationIsUsedAndKeptForLogout() {
        List<String> calls = new ArrayList<String>();
        // The providers are passed in this order: one refusing, then two that accept.
        AuthenticateManager manager = AuthenticateManager.onCreate(new Provider("refusing", false, calls),
                new Provider("first", true, calls), new Provider("second", true, calls));
        manager.authenticate(new TestAuthentication(), RuntimeEnvironment.getApplication());
        manager.unAuthenticate(RuntimeEnvironment.getApplication());
        // Only the first accepting provider handles the login, and the logout goes to that same
        // provider.
        assertEquals(Arrays.asList("login first", "logout first"), calls);
    }

    @Test
    public void bufServiceStoresAFetchedListAndLoadsItBackThroughDatabaseHelper() throws Exception {
        TeacherUser me = login();
        final List<Boolean> saved = new ArrayList<Boolean>();
        IBufResultNotifyListener listener = new IBufResultNotifyListener() {
            // Records each save result the buffer reports.
            public void onBufIsSuccess(boolean isSuccess) {
                saved.add(isSuccess);
            }
        };
        // No last-fetch time is given, and the user's id and token come from the login.
        GetTotalCountOfUserUnReadRecordParam param = new GetTotalCountOfUserUnReadRecordParam(me.getUserId(), null, me.getToken());
        EduCommonListResponse<UserUnReadRecord> fetched =
                new GetTotalCountOfUserUnReadRecordExecutor(param, BufService.get(), false, listener).execute();
        // Exactly one save is reported, and it succeeded.
        assertEquals(Arrays.asList(true), saved);
        assertFalse(BufService.get().isExpireBuf(OrmUserUnReadRecordList.class));

        AppHost.server().reset(); // the token is gone: only the buffer can answer now
        EduCommonListResponse<UserUnReadRecord> loaded =
                new GetTotalCountOfUserUnReadRecordExecutor(param, BufService.get(), false, listener).execute();
        assertTrue(loaded.isSuccess());
        assertEquals(fetched.size(), loaded.size());
        // More than one item is required so that the loop compares several entries.
        assertTrue(loaded.size() > 1);
        for (int i = 0; i < fetched.size(); i++) {
            assertEquals(fetched.get(i).getCount(), loaded.get(i).getCount());
            // Each entry's count and last record id must survive the trip through the buffer.
            assertEquals(fetched.get(i).getLastRecord().getId(), loaded.get(i).getLastRecord().getId());
        }
    }

    @Test
    public void aFieldValuesQueryLeavesTheBuffersSharedConnectionSourceOpen() {
        BufService buf = BufService.get();
        // The table is cleared first so that exactly one row can match.
        buf.clearTables(OrmUserUnReadRecord.class);
        OrmUserUnReadRecord row = new OrmUserUnReadRecord();
        row.setJsonValue("first");
        buf.bufdata(OrmUserUnReadRecord.class, row);
        Map<String, Object> match = new HashMap<String, Object>();
        match.put("jsonValue", "first");
        assertEquals(1, buf.bufdatesForFieldValuesArgs(OrmUserUnReadRecord.class, match).size());
        // The shared connection source must still be open after the query.
        assertTrue(buf.getDataBaseHelper().getConnectionSource().isOpen(null));
    }

    @Test
    public void aChildTapReachesTheListenerAsItsParent() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(context);
        parent.setId(7);
        View child = new View(context);
        parent.addView(child);
        final List<Integer> ids = new ArrayList<Integer>();
        // The delegate is given the parent, the listener and the children to redirect.
        new DelegateChildViewToParentClickListener(parent, new View.OnClickListener() {
            public void onClick(View v) {
                ids.add(v.getId());
            }
        }, new View[]{child});
        child.performClick();
        parent.performClick();
        // A tap on the child reaches the listener with the parent, so both taps report the
        // parent's id 7.
        assertEquals(Arrays.asList(7, 7), ids);
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY measure specs force the given size, so layout results do not depend on the
        // view's own preferences.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void tileLayoutFitsItsChildrenToTheCurrentTilesInsideItsPadding() {
        Context context = RuntimeEnvironment.getApplication();
        TileLayout<ListAdapter> tiles = new TileLayout<ListAdapter>(context,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.padding, "10px").build());
        // The landscape profile is 3 columns by 2 rows.
        tiles.decile(3, 2, Configuration.ORIENTATION_LANDSCAPE);
        tiles.setAdapter(new ArrayAdapter<String>(context, 0, Arrays.asList("1", "2", "3", "4", "5", "6")) {
            public View getView(int position, View convertView, ViewGroup parent) {
                return new View(getContext());
            }
        });
        layout(tiles, 320, 220); // 300 x 200 inside the padding: 3 x 2 tiles of 100 x 100
        assertEquals(6, tiles.getChildCount());
        assertEquals(100, tiles.getChildAt(0).getMeasuredWidth());
        assertEquals(100, tiles.getChildAt(0).getMeasuredHeight());

        // the portrait profile at the same size: 2 x 3 tiles of 150 x 67
        Configuration portrait = new Configuration();
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        tiles.onMyConfigurationChanged(portrait);
        layout(tiles, 320, 220);
        // The second child starts after the 10px padding and one 150px tile: 10 + 150 = 160.
        assertEquals(160, tiles.getChildAt(1).getLeft());
        assertEquals(150, tiles.getChildAt(1).getMeasuredWidth());

        // fewer tiles than children before: one child per tile
        tiles.decile(2, 2, Configuration.ORIENTATION_PORTRAIT);
        layout(tiles, 320, 220);
        // A 2 by 2 profile gives 4 children for the 6 items of the adapter.
        assertEquals(4, tiles.getChildCount());
        assertEquals(160, tiles.getChildAt(3).getLeft());
        // The fourth child is the bottom-right tile: left 10 + 150 = 160, and top 10 + 200 / 2 =
        // 110.
        assertEquals(110, tiles.getChildAt(3).getTop());
    }

    @Test
    public void alphabetNavigatorTouchedBeforeItsListHasAnAdapterDoesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        AlphabetNavigator strip = new AlphabetNavigator(context);
        strip.setAlphabet("ABC".toCharArray());
        strip.setTextSize(20);
        // The list is given no adapter before the touch.
        strip.setListView(new ListView(context));
        strip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 25, 0));
        // The touch must not throw, and the selection reads 'A' afterwards.
        assertEquals('A', strip.getSelectedSection());
    }

    @Test
    public void passwordFieldsShowThePasswordOnRequest() {
        Context context = RuntimeEnvironment.getApplication();
        PasswordCellEditText cells = new PasswordCellEditText(context);
        cells.setText("1234");
        layout(cells, 300, 60);
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888));
        cells.setShowPassword(true);
        cells.draw(canvas);
        cells.setShowPassword(false);
        // The field is drawn with the password both shown and hidden; neither draw may throw, and
        // nothing is asserted on the pixels.
        cells.draw(canvas);

        LinearLayout parent = new LinearLayout(context);
        EditText field = new EditText(context);
        field.setId(R.id.dpsc_et_password);
        View toggle = new View(context);
        toggle.setId(R.id.dpsc_btn_password_showhide);
        parent.addView(field);
        parent.addView(toggle);
        // The delegate finds the field and the toggle under the parent by these ids.
        new DelegatePasswdShowContentable(parent);
        toggle.performClick();
        // One tap on the toggle turns the field into visible-password text input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType());
    }

    /** The date picker's controller (a package-private interface) for the months of 2026. */
    private static Object monthController(final int firstDayOfWeek, final CalendarDay selected) throws Exception {
        // The interface is loaded by name because it is package-private; a Proxy implements it
        // with fixed answers.
        Class<?> type = Class.forName("com.prileria.layouts.widgets.datetime.DatePickerController");
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("getSelectedDay")) {
                    return selected;
                } else if (name.equals("getMinYear") || name.equals("getMaxYear")) {
                    return 2026;
                } else if (name.equals("getFirstDayOfWeek")) {
                    return firstDayOfWeek;
                } else if (name.equals("getPreWeek") || name.equals("getSuffixWeek")) {
                    return 0;
                }
                // Any method not listed above answers null.
                return null;
            }
        });
    }

    private static CalendarDay day(CalendarDay[][] month, int day) {
        for (CalendarDay[] week : month) {
            for (CalendarDay d : week) {
                // Null cells are the empty places before the first day of a month or after its
                // last.
                if (d != null && d.day == day) {
                    return d;
                }
            }
        }
        return null;
    }

    @Test
    public void monthAdapterStartsWeeksOnTheControllersDayAndMovesTheSelection() throws Exception {
        // The selected day uses the same zero-based month number as getItem, so it appears in
        // getItem(3).
        Object controller = monthController(Calendar.MONDAY, new CalendarDay(2026, 3, 5));
        // The constructor is looked up through the proxy's only interface, because the test cannot
        // name that type.
        SimpleMonthAdapter months = SimpleMonthAdapter.class.getConstructor(Context.class, controller.getClass().getInterfaces()[0])
                .newInstance(RuntimeEnvironment.getApplication(), controller);
        CalendarDay[][] february = (CalendarDay[][]) months.getItem(1); // 1 February 2026 is a Sunday
        // Weeks start on Monday, so a month that opens on a Sunday puts day 1 in the last column
        // of the first row, and day 2 opens the second row.
        assertEquals(1, february[0][6].day);
        assertEquals(2, february[1][0].day);
        CalendarDay[][] april = (CalendarDay[][]) months.getItem(3); // 1 April 2026 is a Wednesday
        assertEquals(1, april[0][2].day);
        assertTrue(day(april, 5).isSelected());

        // A day click with a null view still moves the selection, and getItem reflects it when
        // asked again.
        months.onDayClick(null, new CalendarDay(2026, 3, 10));
        april = (CalendarDay[][]) months.getItem(3);
        assertTrue(day(april, 10).isSelected());
        assertFalse(day(april, 5).isSelected());
    }

    @Test
    public void aRenewedCookieReplacesTheOldOne() {
        InMemoryCookieStore store = new InMemoryCookieStore();
        for (String value : new String[]{"old", "new"}) {
            BasicClientCookie cookie = new BasicClientCookie("JSESSIONID", value);
            cookie.setDomain("127.0.0.1");
            cookie.setPath("/");
            store.addCookie(cookie);
        }
        // Two cookies with the same name, domain and path leave a single entry, which holds the
        // later value.
        assertEquals(1, store.getCookies().size());
        assertEquals("new", store.getCookies().get(0).getValue());
    }

    @Test
    public void convertMDPrintsAfternoonHoursOnTheTwentyFourHourClock() {
        // The expected text is the month and day, three spaces, then the time, with 14 kept as is
        // rather than turned into 02.
        assertEquals("03-05   14:07", DateUtils.convertMD(new GregorianCalendar(2026, 2, 5, 14, 7).getTime()));
    }
}
