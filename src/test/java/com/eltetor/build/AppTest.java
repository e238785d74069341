/*
 * Robolectric tests that drive the screens end to end, with real requests through ApiManager and
 * FileDownloadTask. Each activity is started through an ActivityController kept in started, which
 * the @After hook tears down. waitFor polls by idling the main looper until a value appears,
 * because network callbacks come from other threads. The helpers log in directly through
 * ApiViewModel, click a view and read the toast it produces, or follow the next activity the app
 * asked to start.
 */
package com.eltetor.build;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.pushsdk.data.MPPushMsg;
import com.eltetor.build.activities.*;
import com.eltetor.build.adapter.QuestionAdapter;
import com.eltetor.build.api.*;
import com.eltetor.build.entities.netbean.NetProblemBean;
import com.eltetor.build.utils.*;

import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyActivities() {
        // Runs pause, stop and destroy in lifecycle order, so each BaseActivity leaves the shared
        // stack and HomeActivity unregisters from EventBus.
        started.forEach(controller -> controller.pause().stop().destroy());
    }

    private static <T> T waitFor(Supplier<T> value) {
        // Polls for up to 10 seconds, parking 20 ms between tries.
        for (long end = System.currentTimeMillis() + 10_000; ; LockSupport.parkNanos(20_000_000)) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            // Both null and Boolean.FALSE mean "not yet", so a supplier can return either a
            // condition or the awaited object itself.
            if (result != null && !Boolean.FALSE.equals(result)) return result;
            // The deadline is checked after the poll, so a value that arrives at the last moment
            // still counts; after that the test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass gives a fresh intent, or one captured from the app, its target component. setup
        // then runs the activity through create, start and resume.
        started.add(Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup());
        return type.cast(started.get(started.size() - 1).get());
    }

    private <T extends Activity> T startNext(Class<T> type) {
        // Waits until the app has asked to start an activity, then checks that it is the expected
        // one.
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static String click(Activity activity, int id) {
        // Clears old toasts first, so the toast waited for is the one this click produced.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        return waitFor(ShadowToast::getTextOfLatestToast);
    }

    private static TextView view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void login(String account, String password) {
        ApiViewModel viewModel = new ApiViewModel();
        viewModel.login(account, password);
        // The saved data holds the token ApiManager sends on later requests; this login must
        // succeed, or the saved data is null.
        Constant.INSTANCE.saveLoginInfo(waitFor(() -> viewModel.getLoginResp().getValue()).data);
    }

    private static QuestionAdapter list(Activity activity, int id) {
        return (QuestionAdapter) ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    private static CheckBox fixedBox(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_question_layout);
        // Waits until the RecyclerView has laid out row 0.
        return waitFor(() -> list.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.cb_fixed);
    }

    @Test
    public void agreeDownloadsTheConfigAndOpensLogin() {
        // Agreeing in the first dialog starts the config download. The test waits for the expected
        // app name to appear, then advances the clock 3 s, after which LoginActivity must have
        // been started.
        SplashActivity splash = start(SplashActivity.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        waitFor(() -> view(splash, R.id.tv_app_name).getText().toString().equals("重点项目巡查"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        startNext(LoginActivity.class);
    }

    @Test
    public void disagreeClosesTheApp() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // Disagreeing must finish the splash screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_un_agree).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedDownloadAlertsAndLeavesNoFile() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        File file = new File(splash.getFilesDir(), "none.json");
        // The splash screen serves as the callback. A missing file must end in the failure alert
        // with no file left behind, matching FileDownloadTask deleting the file on failure.
        ApiManager.INSTANCE.downLoadFile("https://www.config-host.example/none.json", file, splash).execute();
        TextView alert = waitFor(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
        assertEquals("资源文件下载失败!", alert.getText().toString());
        assertFalse(file.exists());
    }

    @Test
    public void loginThenUserPageThenLogout() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        view(login, R.id.et_account).setText("zhangsan");
        view(login, R.id.et_password).setText("wrong");
        // A wrong password must produce the server's error toast and no navigation.
        assertEquals("账号或密码错误", click(login, R.id.btn_login));
        view(login, R.id.et_password).setText("123456");
        // The right password must open HomeActivity, whose mine tab shows the name, department and
        // roles from the login reply.
        login.findViewById(R.id.btn_login).performClick();
        HomeActivity home = startNext(HomeActivity.class);
        home.findViewById(R.id.tv_tab_mine).performClick();
        assertEquals("张三", waitFor(() -> view(home, R.id.tv_name_one)).getText().toString());
        assertEquals("所属:质量安全部", view(home, R.id.tv_dept).getText().toString());
        assertEquals("巡查员,整改员", view(home, R.id.tv_choose_role).getText().toString());
        // Logout must reopen LoginActivity, finish home and clear the stored info, which
        // getLocalLoginInfo reloads from preferences.
        home.findViewById(R.id.tv_login_out).performClick();
        startNext(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertNull(Constant.INSTANCE.getLocalLoginInfo());
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        // Logs in first so the requests carry a token. An empty old password must be refused with
        // the server's message, and the right one must succeed and close the screen.
        login("lisi", "654321");
        UpdatePswActivity update = start(UpdatePswActivity.class, new Intent());
        view(update, R.id.et_new_psw).setText("abc123");
        assertEquals("原密码错误", click(update, R.id.btn_submit));
        view(update, R.id.et_old_psw).setText("654321");
        assertEquals("修改成功", click(update, R.id.btn_submit));
        assertTrue(update.isFinishing());
    }

    @Test
    public void listLoadsSearchesAndMarksFixed() {
        login("zhangsan", "123456");
        HomeActivity home = start(HomeActivity.class, new Intent());
        QuestionAdapter adapter = list(home, R.id.rv_question_layout);
        // Ticking row 0 must make its bean fixed; three problems are expected.
        fixedBox(home).performClick();
        waitFor(() -> adapter.mData.get(0).getFixed());
        assertEquals(3, adapter.getItemCount());

        // Puts a problem id into row 0 that the server does not know. The click must toast an
        // error and leave the box unchecked.
        adapter.mData.set(0, new NetProblemBean("unknown", "1", "未知问题", false, "p1"));
        adapter.notifyItemChanged(0);
        fixedBox(home).performClick();
        assertEquals("问题不存在", waitFor(ShadowToast::getTextOfLatestToast));
        assertFalse(fixedBox(home).isChecked());

        // A search by project name text must leave one row, from project p2.
        view(home, R.id.et_search_input).setText("城东");
        home.findViewById(R.id.tv_search).performClick();
        assertEquals(1, adapter.getItemCount());
        assertEquals("p2", adapter.mData.get(0).getProjectId());
    }

    @Test
    public void filteredListShowsOnlyUnfixedProblems() {
        login("zhangsan", "123456");
        // A "filter_fixed" extra of false must give a list in which no problem is fixed.
        QuestionAdapter adapter = list(start(QuestionFilterListActivity.class, new Intent().putExtra("filter_fixed", false)), R.id.rv_list);
        waitFor(() -> adapter.getItemCount() > 0);
        adapter.mData.forEach(bean -> assertFalse(bean.getFixed()));
    }

    @Test
    public void pushTokenIsKeptAndAClickedMessageOpensItsUrl() {
        // initThird starts the push service with a new token, and replaying that intent must store
        // the token in Constant.
        BaseApplication.mInstance.initThird();
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PushMsgService.class, push).create().startCommand(0, 1);
        assertEquals(push.getStringExtra("token"), Constant.INSTANCE.getPushToken());

        // Sets the isUsedApp preference and logs in, then replays a clicked push message. Its
        // launch intent opens the splash screen, which after 3 s goes to HomeActivity, and the
        // message url must end up loaded in WebActivity.
        PreferenceUtil.INSTANCE.putBoolean("isUsedApp", true);
        login("zhangsan", "123456");
        String url = "https://www.portal.example/assets/i18n/privacy";
        Intent click = new Intent().putExtra("mp_push_msg", new MPPushMsg("open", url, null)).putExtra("click", true);
        Robolectric.buildService(PushMsgService.class, click).create().startCommand(0, 1);
        SplashActivity splash = startNext(SplashActivity.class);
        waitFor(() -> view(splash, R.id.tv_app_name).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        startNext(HomeActivity.class);
        WebActivity web = startNext(WebActivity.class);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
