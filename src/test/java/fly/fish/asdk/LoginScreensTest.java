/*
 * Robolectric tests of the account-login screens against AccountServer, using the helpers of
 * SdkTestSupport. A successful login must hand the game status "0", non-empty account and session
 * ids and custominfo "game-42". The pager must open the right screen for each entry, the account
 * screen must save and prefill its user, and the text screen must show the terms or the privacy
 * text.
 */
package fly.fish.asdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import fly.fish.tools.AESSecurity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends SdkTestSupport {

	private LoginPagerActivity pager() {
		// callBackData "game-42" is the value assertLoggedIn expects back as custominfo.
		return launch(LoginPagerActivity.class, new Intent().putExtra("callBackData", "game-42"));
	}

	/**
	 * got is the Bundle the game received through gameLogin.
	 */
	private void assertLoggedIn(android.os.Bundle got) {
		assertEquals("0", got.getString("status"));
		assertTrue(got.getString("accountid").length() > 0);
		assertTrue(got.getString("sessionid").length() > 0);
		assertEquals("game-42", got.getString("custominfo"));
	}

	@Test
	public void pagerLogsInWithTheSavedPhoneUser() throws Exception {
		registerPhone("13800000001", "secret1");
		// The phone user is stored encrypted as "number;password", the same format LoginActivity
		// writes for accounts. With it saved, the phone entry logs straight in.
		FileService.saveInfoToSDcard(Appconstants.PHONEFILENAME, AESSecurity.encryptionResult("13800000001;secret1"));
		LoginPagerActivity pager = pager();
		view(pager, "phone").performClick();
		assertLoggedIn(gameLogin(pager));
	}

	@Test
	public void pagerOpensItsOtherEntries() throws Exception {
		LoginPagerActivity pager = pager();
		view(pager, "visitor_login").performClick();
		// The visitor_login entry opens LoginActivity and passes callBackData along.
		assertEquals("game-42", next(LoginActivity.class).getIntent().getStringExtra("callBackData"));
		view(pager, "qh_phone").performClick();
		next(ChangePhoneLoginActivity.class);
		view(pager, "visitor").performClick();
		next(VisitorActivity.class);
		// without a saved phone user the phone entry opens the sign-up
		view(pager, "phone").performClick();
		next(PhonePutNumActivity.class);
	}

	@Test
	public void accountLoginSavesAndPrefillsTheAccount() throws Exception {
		registerPhone("13800000002", "secret2");
		Intent intent = new Intent().putExtra("callBackData", "game-42");
		// LoginActivity reads custominfo from this stored value and not from its intent, so the
		// test stores "game-42" first.
		Appconstants.saveShowText(Appconstants.CUSTOMINFO, "game-42");
		LoginActivity login = launch(LoginActivity.class, intent);
		type(login, "account", "13800000002");
		type(login, "password", "secret2");
		// Login does not use its View argument, so null is enough.
		login.Login(null);
		assertLoggedIn(gameLogin(login));

		// A second launch finds the account filled in from the encrypted file that the first login
		// saved.
		LoginActivity again = launch(LoginActivity.class, intent);
		assertEquals("13800000002", ((TextView) view(again, "account")).getText().toString());
		type(again, "password", "wrong");
		// A wrong password gets a code other than "0", and the server's msg "wrong password" is
		// toasted.
		assertToast("密码错误", () -> again.Login(null));
		type(again, "password", "");
		// An empty password is refused on the screen, before any request is made.
		assertToast("您好，请输入帐号和密码！", () -> again.Login(null));
	}

	@Test
	public void phoneLoginChecksNumberAndRegistration() throws Exception {
		registerPhone("13800000003", "secret3");
		ChangePhoneLoginActivity login = launch(ChangePhoneLoginActivity.class, new Intent().putExtra("phonenum", "13800000003"));
		type(login, "et_password", "secret3");
		// A correct password for a registered number logs in with status "0".
		login.StartGame(null);
		assertEquals("0", gameLogin(login).getString("status"));

		type(login, "ed_phone_num", "12345");
		// A number of the wrong length is refused with "wrong phone number", and an unregistered
		// number with "not registered".
		assertToast("手机号码有误！请重新输入！", () -> login.StartGame(null));
		type(login, "ed_phone_num", "13899999999");
		assertToast("您好！该手机号码未注册，请确认后输入！", () -> login.StartGame(null));

		view(login, "new_user").performClick();
		next(PhonePutNumActivity.class);
		view(login, "forget").performClick();
		next(ForgetPasswordPutNumActivity.class);
	}

	@Test
	public void textScreenShowsTheFetchedTermsOrPrivacy() throws Exception {
		LoginPagerActivity pager = pager();
		// The stored "fuwu" text is cleared first, and the screen must then show
		// AccountServer.TERMS.
		Appconstants.saveShowText("fuwu", null);
		view(pager, "fuwu").performClick();
		TextActivity terms = next(TextActivity.class);
		assertEquals(AccountServer.TERMS, ((TextView) view(terms, "text_fu")).getText().toString());
		assertEquals(View.GONE, view(terms, "text_yinsi").getVisibility());

		// The extra text=2 selects the privacy text, and the terms view is hidden.
		TextActivity privacy = launch(TextActivity.class, new Intent().putExtra("text", 2));
		assertEquals(AccountServer.PRIVACY, ((TextView) view(privacy, "text_yinsi")).getText().toString());
		assertEquals(View.GONE, view(privacy, "text_fu").getVisibility());
	}
}
