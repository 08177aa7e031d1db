package fly.fish.asdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import fly.fish.tools.AESSecurity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneFlowsTest extends SdkTestSupport {

	@Test
	public void newPhoneUserSignsUpAndIsLoggedIn() throws Exception {
		PhonePutNumActivity putNum = launch(PhonePutNumActivity.class, new Intent());
		type(putNum, "phone_num", "13800000010");
		putNum.Next(null);

		PhonePutMsgActivity putMsg = next(PhonePutMsgActivity.class);
		type(putMsg, "phone_num", putMsg.getIntent().getStringExtra("verifycode"));
		putMsg.Next(null);

		PhoneSetPasswordActivity setPassword = next(PhoneSetPasswordActivity.class);
		type(setPassword, "password", "secret10");
		type(setPassword, "password_true", "secret10");
		setPassword.StartGame(null);
		assertEquals("0", gameLogin(setPassword).getString("status"));
		assertEquals("13800000010;secret10", AESSecurity.decryptResult(FileService.getStringFromSdcard(Appconstants.PHONEFILENAME)));

		// the number is taken now: the sign-up hands it to the phone login
		PhonePutNumActivity again = launch(PhonePutNumActivity.class, new Intent());
		type(again, "phone_num", "13800000010");
		again.Next(null);
		assertEquals("13800000010", next(ChangePhoneLoginActivity.class).getIntent().getStringExtra("phonenum"));
	}

	@Test
	public void forgottenPasswordIsResetAndThenLogsIn() throws Exception {
		registerPhone("13800000011", "oldpass11");
		ForgetPasswordPutNumActivity putNum = launch(ForgetPasswordPutNumActivity.class, new Intent());
		type(putNum, "et_num", "13800000011");
		putNum.Next(null);

		ForgetPasswordPutMsgActivity putMsg = next(ForgetPasswordPutMsgActivity.class);
		type(putMsg, "phone_num", "000000");
		assertToast("验证码错误，请重新输入！", () -> putMsg.Next(null));
		type(putMsg, "phone_num", putMsg.getIntent().getStringExtra("verifycode"));
		putMsg.Next(null);

		ForgetPasswordResetPasswordActivity reset = next(ForgetPasswordResetPasswordActivity.class);
		type(reset, "reset_password", "newpass11");
		type(reset, "reset_password_true", "newpass11");
		reset.StartGame(null);
		assertEquals("0", gameLogin(reset).getString("status"));

		ChangePhoneLoginActivity login = launch(ChangePhoneLoginActivity.class, new Intent().putExtra("phonenum", "13800000011"));
		type(login, "et_password", "oldpass11");
		assertToast("密码错误", () -> login.StartGame(null));
		type(login, "et_password", "newpass11");
		login.StartGame(null);
		assertEquals("0", gameLogin(login).getString("status"));
	}

	@Test
	public void forgottenPasswordOfAnUnknownNumberToasts() throws Exception {
		ForgetPasswordPutNumActivity putNum = launch(ForgetPasswordPutNumActivity.class, new Intent());
		type(putNum, "et_num", "13800000012");
		assertToast("您好！该手机号码未注册，请确认后输入！", () -> putNum.Next(null));
	}
}
