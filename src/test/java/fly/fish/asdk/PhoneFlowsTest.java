/*
 * Robolectric tests of the phone flows, screen by screen, through the helpers of SdkTestSupport.
 * Sign-up goes number, code, password and ends logged in with the phone user saved. A password
 * reset goes number, code, new password, after which only the new password logs in. An unknown
 * number is refused at the first step.
 */
package fly.fish.asdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Environment;

import fly.fish.tools.AESSecurity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhoneFlowsTest extends SdkTestSupport {

	@Test
	public void newPhoneUserSignsUpAndIsLoggedIn() throws Exception {
		PhonePutNumActivity putNum = launch(PhonePutNumActivity.class, new Intent());
		type(putNum, "phone_num", "16600000010");
		// Next moves on to the code screen, and next() picks up that screen.
		putNum.Next(null);

		// the server checks the code typed in, not the one it sent
		PhonePutMsgActivity putMsg = next(PhonePutMsgActivity.class);
		type(putMsg, "phone_num", "000000");
		assertToast("验证码错误", () -> putMsg.Next(null));
		// The code that was sent is read from the code screen's intent extra "verifycode".
		type(putMsg, "phone_num", putMsg.getIntent().getStringExtra("verifycode"));
		putMsg.Next(null);

		PhoneSetPasswordActivity setPassword = next(PhoneSetPasswordActivity.class);
		type(setPassword, "password", "secret10");
		type(setPassword, "password_true", "secret10");
		setPassword.StartGame(null);
		assertEquals("0", gameLogin(setPassword).getString("status"));
		// The phone user is saved encrypted as "number;password" and read back through
		// FileService.
		assertEquals("16600000010;secret10", AESSecurity.decryptResult(FileService.getStringFromSdcard(Appconstants.PHONEFILENAME)));
		// The saved file must not be agame/ plus PHONEFILENAME under external storage, the
		// directory that HttpUtils downloads into.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "agame/" + Appconstants.PHONEFILENAME).exists());

		// the number is taken now: the sign-up hands it to the phone login
		PhonePutNumActivity again = launch(PhonePutNumActivity.class, new Intent());
		type(again, "phone_num", "16600000010");
		again.Next(null);
		assertEquals("16600000010", next(ChangePhoneLoginActivity.class).getIntent().getStringExtra("phonenum"));
	}

	@Test
	public void forgottenPasswordIsResetAndThenLogsIn() throws Exception {
		registerPhone("17700000011", "oldpass11");
		ForgetPasswordPutNumActivity putNum = launch(ForgetPasswordPutNumActivity.class, new Intent());
		type(putNum, "et_num", "17700000011");
		putNum.Next(null);

		ForgetPasswordPutMsgActivity putMsg = next(ForgetPasswordPutMsgActivity.class);
		// a wrong code is refused by the server when the password is reset; back on the code screen it is typed again
		type(putMsg, "phone_num", "000000");
		// A wrong code is still accepted at this step; the error appears only when the new
		// password is submitted.
		putMsg.Next(null);
		ForgetPasswordResetPasswordActivity wrong = next(ForgetPasswordResetPasswordActivity.class);
		type(wrong, "reset_password", "newpass11");
		type(wrong, "reset_password_true", "newpass11");
		assertToast("验证码错误", () -> wrong.StartGame(null));
		// The test returns to the same code screen and types the code that was sent, which opens a
		// new reset screen.
		type(putMsg, "phone_num", putMsg.getIntent().getStringExtra("verifycode"));
		putMsg.Next(null);

		ForgetPasswordResetPasswordActivity reset = next(ForgetPasswordResetPasswordActivity.class);
		type(reset, "reset_password", "newpass11");
		type(reset, "reset_password_true", "newpass11");
		reset.StartGame(null);
		assertEquals("0", gameLogin(reset).getString("status"));

		ChangePhoneLoginActivity login = launch(ChangePhoneLoginActivity.class, new Intent().putExtra("phonenum", "17700000011"));
		type(login, "et_password", "oldpass11");
		// After the reset the old password is refused and the new one logs in.
		assertToast("密码错误", () -> login.StartGame(null));
		type(login, "et_password", "newpass11");
		login.StartGame(null);
		assertEquals("0", gameLogin(login).getString("status"));
	}

	@Test
	public void forgottenPasswordOfAnUnknownNumberToasts() throws Exception {
		ForgetPasswordPutNumActivity putNum = launch(ForgetPasswordPutNumActivity.class, new Intent());
		type(putNum, "et_num", "13800000012");
		// Only a registered number can start a reset; any other number toasts at the first step.
		assertToast("您好！该手机号码未注册，请确认后输入！", () -> putNum.Next(null));
	}
}
