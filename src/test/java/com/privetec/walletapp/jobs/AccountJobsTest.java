/*
 * Drives the account screens end to end under Robolectric: each test starts from the launcher
 * activity, types into fields, clicks buttons and waits on dialogs, toasts and newly started
 * activities through TestSupport helpers. It then checks what is shown, the token kept by SPUtils
 * and, where a session should have ended, how the server answers the old token. Tests share no
 * state of their own. Most register a fresh phone through TestSupport; the registration test makes
 * its own with newPhone, and the empty-fields check needs none. openSettings reaches
 * SettingActivity through Home's Me tab for the two settings tests.
 */
package com.privetec.walletapp.jobs;

import static com.privetec.walletapp.TestSupport.PASSWORD;
import static com.privetec.walletapp.TestSupport.clickOk;
import static com.privetec.walletapp.TestSupport.idle;
import static com.privetec.walletapp.TestSupport.later;
import static com.privetec.walletapp.TestSupport.next;
import static com.privetec.walletapp.TestSupport.signIn;
import static com.privetec.walletapp.TestSupport.text;
import static com.privetec.walletapp.TestSupport.type;
import static com.privetec.walletapp.TestSupport.waitForDialog;
import static com.privetec.walletapp.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;

import com.privetec.walletapp.R;
import com.privetec.walletapp.TestSupport;
import com.privetec.walletapp.activities.ChangeTransactionPasswordActivity;
import com.privetec.walletapp.activities.ForgetPasswordActivity;
import com.privetec.walletapp.activities.HomeActivity;
import com.privetec.walletapp.activities.LoginActivity;
import com.privetec.walletapp.activities.RegisterActivity;
import com.privetec.walletapp.activities.SettingActivity;
import com.privetec.walletapp.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Register, log in, reset the password, settings and token expiry; "remember" with empty fields. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The replacement password in the three password-changing tests. It must differ from PASSWORD
     * so that the old password's rejection after a reset can be told apart from the new one's
     * success.
     */
    private static final String NEW_PASSWORD = "new12345";

    @Test
    public void registerWithSmsCountdownThenLogIn() {
        Activity login = TestSupport.launcher().get();
        login.findViewById(R.id.login_new_user_text).performClick();
        Activity register = next(login, RegisterActivity.class).get();
        String phone = TestSupport.newPhone();
        type(register, R.id.ledt_input_phone, phone);
        register.findViewById(R.id.tcdv_sms).performClick();
        // The countdown starts only after the SMS request returns, so the label is awaited rather
        // than read at once. The button stays disabled while the count runs.
        waitForText(register.getWindow().getDecorView(), R.id.tcdv_sms, "60s");
        assertFalse(register.findViewById(R.id.tcdv_sms).isEnabled());
        // One second on, the label drops from 60s to 59s. The further 59000 ms ends the 60-second
        // count, and the button is enabled again with its original "get code" label.
        later(1000);
        assertEquals("59s", text(register, R.id.tcdv_sms));
        later(59000);
        assertEquals("获取验证码", text(register, R.id.tcdv_sms));
        assertTrue(register.findViewById(R.id.tcdv_sms).isEnabled());

        String code = TestSupport.server().smsCode(phone);
        // Picks a code that can never match the one sent: 111111 if the real code is 000000, and
        // 000000 otherwise. This triggers the wrong-code dialog.
        type(register, R.id.ledt_sms, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.ledt_input_pas, PASSWORD);
        register.findViewById(R.id.register_checkbox_remember).performClick();
        register.findViewById(R.id.forget_button).performClick();
        waitForDialog("验证码错误");

        type(register, R.id.ledt_sms, code);
        register.findViewById(R.id.forget_button).performClick();
        clickOk(waitForDialog("注册成功，去登录！"));
        Activity again = next(register, LoginActivity.class).get();
        HomeActivity home = signIn(again, phone, PASSWORD).get();
        // The home screen masks the middle of the phone: the first three digits, four stars, then
        // everything from index 7. For example, 13900001234 becomes 139****1234.
        waitForText(home.getWindow().getDecorView(), R.id.home_text_phone, phone.substring(0, 3) + "****" + phone.substring(7));
    }

    @Test
    public void logInRemembersTheFieldsUntilUnticked() {
        String phone = TestSupport.registerAccount();
        Activity login = TestSupport.launcher().get();
        // The fields are filled before "remember" is ticked because ticking it with empty fields
        // only prompts and stores nothing, as the empty-fields test shows.
        type(login, R.id.ledt_input_phone, phone);
        type(login, R.id.ledt_input_pas, PASSWORD);
        login.findViewById(R.id.login_checkbox_remember).performClick();
        signIn(login, phone, PASSWORD);

        // A fresh launcher must restore both remembered values and the ticked box. The sign-in
        // button must already be enabled.
        Activity again = TestSupport.launcher().get();
        assertEquals(phone, text(again, R.id.ledt_input_phone));
        assertEquals(PASSWORD, text(again, R.id.ledt_input_pas));
        assertTrue(((CheckBox) again.findViewById(R.id.login_checkbox_remember)).isChecked());
        assertTrue(again.findViewById(R.id.email_sign_in_button).isEnabled());

        // Unticking clears what was stored, so the next launcher starts with an empty phone field.
        again.findViewById(R.id.login_checkbox_remember).performClick();
        assertEquals("", text(TestSupport.launcher().get(), R.id.ledt_input_phone));
    }

    @Test
    public void logInPromptsForAnEmptyOrShortPhoneAndAWrongPassword() {
        String phone = TestSupport.registerAccount();
        Activity login = TestSupport.launcher().get();
        type(login, R.id.ledt_input_pas, PASSWORD);
        // With only the password typed, the button stays disabled; the short-phone check can only
        // run once both fields are non-empty.
        assertFalse("no sign-in with an empty phone", login.findViewById(R.id.email_sign_in_button).isEnabled());

        // Seven digits: the field is non-empty, so the click goes through and the app's own length
        // check answers.
        type(login, R.id.ledt_input_phone, "1390000");
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitForDialog("请输入正确的手机号！");

        type(login, R.id.ledt_input_phone, phone);
        type(login, R.id.ledt_input_pas, "wrong123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitForDialog("密码错误");
        // A wrong password starts no activity and leaves the stored token empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SPUtils.getInstance().getString("token"));
    }

    /** Ticking "remember" with empty fields prompts and stores nothing. */
    @Test
    public void rememberWithEmptyFieldsPromptsAndStoresNothing() {
        Activity login = TestSupport.launcher().get();
        login.findViewById(R.id.login_checkbox_remember).performClick();
        // The "status_info" preferences are read with "no" as the default, so this passes whether
        // "keyyes" is absent or holds "no"; either way the remember flag was not set.
        assertEquals("no", login.getSharedPreferences("status_info", Context.MODE_PRIVATE).getString("keyyes", "no"));
        waitForDialog("手机号和密码不能为空！");
        // A fresh launcher shows the box unticked, so nothing was remembered.
        assertFalse(((CheckBox) TestSupport.launcher().get().findViewById(R.id.login_checkbox_remember)).isChecked());
    }

    @Test
    public void resetForgottenPasswordThenOnlyTheNewOneLogsIn() {
        String phone = TestSupport.registerAccount();
        Activity login = TestSupport.launcher().get();
        login.findViewById(R.id.login_text_forget_password).performClick();
        Activity reset = next(login, ForgetPasswordActivity.class).get();
        type(reset, R.id.ledt_input_phone, phone);
        reset.findViewById(R.id.tcdv_sms).performClick();
        waitForText(reset.getWindow().getDecorView(), R.id.tcdv_sms, "60s");
        type(reset, R.id.ledt_sms, TestSupport.server().smsCode(phone));
        type(reset, R.id.ledt_input_pas, NEW_PASSWORD);
        // The confirmation differs from NEW_PASSWORD only in its last character, which triggers
        // the mismatch dialog.
        type(reset, R.id.ledt_input_pas_agin, "new12346");
        reset.findViewById(R.id.forget_button).performClick();
        waitForDialog("两次密码不一致");

        type(reset, R.id.ledt_input_pas_agin, NEW_PASSWORD);
        reset.findViewById(R.id.forget_button).performClick();
        clickOk(waitForDialog("修改密码成功，去登录"));
        // Confirming the success dialog finishes the reset screen and starts the login screen.
        assertTrue(reset.isFinishing());
        Activity again = next(reset, LoginActivity.class).get();
        type(again, R.id.ledt_input_phone, phone);
        // The pre-reset password must now fail before the new one is accepted.
        type(again, R.id.ledt_input_pas, PASSWORD);
        again.findViewById(R.id.email_sign_in_button).performClick();
        waitForDialog("密码错误");
        signIn(again, phone, NEW_PASSWORD);
    }

    @Test
    public void settingsChangePasswordThenLogInWithTheNewOne() {
        String phone = TestSupport.registerAccount();
        SettingActivity setting = openSettings(TestSupport.login(phone)).get();
        setting.findViewById(R.id.seting_login_password).performClick();
        Activity change = next(setting, ChangeTransactionPasswordActivity.class).get();
        type(change, R.id.ledt_input_pas_old, "wrong123");
        type(change, R.id.ledt_input_pas_new, NEW_PASSWORD);
        type(change, R.id.ledt_input_pas_new_agant, NEW_PASSWORD);
        change.findViewById(R.id.change_password_btn).performClick();
        waitForDialog("原密码错误");

        type(change, R.id.ledt_input_pas_old, PASSWORD);
        change.findViewById(R.id.change_password_btn).performClick();
        Activity again = next(change, LoginActivity.class).get();
        // The success toast is read only after the login screen has been started.
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        signIn(again, phone, NEW_PASSWORD);
    }

    @Test
    public void settingsClearCacheThenLogOutLeavesOnlyTheLoginScreen() throws Exception {
        Activity login = TestSupport.launcher().get();
        ActivityController<HomeActivity> home = signIn(login, TestSupport.registerAccount(), PASSWORD);
        // The token is saved now so that, after logout, the server can be asked about it directly.
        String token = SPUtils.getInstance().getString("token");
        // Writes 4096 zero bytes into the cache directory. Settings shows the cache size as 4096 /
        // 1024 = "4.00KB"; after clearing it shows "0K" and the file is gone.
        File junk = new File(login.getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        ActivityController<SettingActivity> setting = openSettings(home.get());
        assertEquals("4.00KB", text(setting.get(), R.id.setting_make_password));
        setting.get().findViewById(R.id.setting_liner_data).performClick();
        waitForDialog("清除成功");
        assertEquals("0K", text(setting.get(), R.id.setting_make_password));
        assertFalse(junk.exists());

        setting.get().findViewById(R.id.login_out_sign_btn).performClick();
        clickOk(waitForDialog("是否立即退出"));
        ActivityController<LoginActivity> again = next(setting.get(), LoginActivity.class);
        // Logout finishes both Home and Settings. Destroying them afterwards must not take down
        // the login screen they started.
        assertTrue(home.get().isFinishing() && setting.get().isFinishing());
        home.pause().stop().destroy();
        setting.pause().stop().destroy();
        assertFalse("the login screen stays open", again.get().isFinishing());
        assertEquals("", SPUtils.getInstance().getString("token"));
        // The pre-logout token must be refused with code 401, so logout ended the session on the
        // server as well as locally.
        assertEquals(401, TestSupport.post("api/merchant/getPersonalInfo.do", token).get("code").getAsInt());
    }

    @Test
    public void revokedTokenPromptsAndReturnsToLogin() {
        HomeActivity home = TestSupport.loggedIn(false);
        // Ends the session on the server only; the app still holds the token in SPUtils, so its
        // next request is the first to learn it was revoked.
        TestSupport.post("api/merchant/logout.do", SPUtils.getInstance().getString("token"));
        // The change screen is built directly, since only its request matters here.
        Activity change = Robolectric.buildActivity(ChangeTransactionPasswordActivity.class).setup().get();
        type(change, R.id.ledt_input_pas_old, PASSWORD);
        type(change, R.id.ledt_input_pas_new, NEW_PASSWORD);
        type(change, R.id.ledt_input_pas_new_agant, NEW_PASSWORD);
        change.findViewById(R.id.change_password_btn).performClick();
        clickOk(waitForDialog("token已过期，请重新登录"));
        next(change, LoginActivity.class);
        // Confirming the expiry dialog finishes both Home and the change screen, and clears the
        // stored token.
        assertTrue(home.isFinishing() && change.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("token"));
    }

    /** Me tab -> 设置. */
    private static ActivityController<SettingActivity> openSettings(HomeActivity home) {
        // idle() between the two clicks lets the tab switch complete before the settings row
        // inside the Me page is clicked.
        home.findViewById(R.id.TabBtnMe).performClick();
        idle();
        home.findViewById(R.id.layout_setting).performClick();
        return next(home, SettingActivity.class);
    }
}
