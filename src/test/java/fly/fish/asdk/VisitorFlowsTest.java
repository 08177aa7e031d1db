/*
 * Runs guest login and the two ways a guest account is upgraded, through the real screens against
 * the account server that SdkTestSupport starts. Each flow launches a screen or reaches one with
 * next(), types into fields found by id, and calls the screen's handler with null in place of a
 * clicked view. It ends with gameLogin, whose accountid is compared with the accountId the first
 * screen was given. Saved credentials are read back from the SD card files and decrypted with
 * AESSecurity.
 */
package fly.fish.asdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import fly.fish.tools.AESSecurity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class VisitorFlowsTest extends SdkTestSupport {

	@Test
	public void guestIsRegisteredSavedAndLoggedInAgain() throws Exception {
		// The first launch must register a guest: status "0" reaches the game, and the visitor
		// file holds an encrypted ";"-separated record whose second field starts with "guest".
		VisitorActivity visitor = launch(VisitorActivity.class, new Intent().putExtra("type", -1));
		view(visitor, "visitor_login").performClick();
		Bundle first = gameLogin(visitor);
		assertEquals("0", first.getString("status"));
		String[] saved = AESSecurity.decryptResult(FileService.getStringFromSdcard(Appconstants.VISITORFILENAME)).split(";");
		assertTrue(saved[1].startsWith("guest"));

		// A second launch with type 1 must log in from the saved record, so the same accountid
		// reaches the game.
		VisitorActivity again = launch(VisitorActivity.class, new Intent().putExtra("type", 1));
		view(again, "visitor_login").performClick();
		assertEquals(first.getString("accountid"), gameLogin(again).getString("accountid"));
	}

	@Test
	public void guestBecomesANamedAccount() throws Exception {
		VisitorSelectActivity select = launch(VisitorSelectActivity.class, new Intent());
		select.Account(null);
		AccountPutNameActivity putName = next(AccountPutNameActivity.class);
		type(putName, "account_name", "1player07");
		// "1player07" must be refused with that toast; the accepted name then moves on to the
		// password screen.
		assertToast("用户名不符合要求，请重新输入", () -> putName.Turn(null));
		type(putName, "account_name", "player07");
		putName.Turn(null);

		AccountPutPasswordActivity putPassword = next(AccountPutPasswordActivity.class);
		type(putPassword, "account_password", "secret07");
		type(putPassword, "account_password_true", "secret07");
		putPassword.Turn(null);
		// The accountId extra that putName was started with is the one expected in the game's
		// bundle.
		assertEquals(putName.getIntent().getStringExtra("accountId"), gameLogin(putPassword).getString("accountid"));
		// The named account replaces the guest: the account file holds "name;password", and the
		// visitor file reads back as empty.
		assertEquals("player07;secret07", AESSecurity.decryptResult(FileService.getStringFromSdcard(Appconstants.ACCOUNTFILENAME)));
		assertEquals("", FileService.getStringFromSdcard(Appconstants.VISITORFILENAME));
	}

	@Test
	public void guestBecomesAPhoneAccount() throws Exception {
		VisitorSelectActivity select = launch(VisitorSelectActivity.class, new Intent());
		select.Phone(null);
		VisitorPhonePutNumActivity putNum = next(VisitorPhonePutNumActivity.class);
		type(putNum, "phone_num", "19900000020");
		putNum.Next(null);

		VisitorPhonePutMsgActivity putMsg = next(VisitorPhonePutMsgActivity.class);
		// The code sent for the number comes in as the "verifycode" intent extra and is typed into
		// this screen's "phone_num" field.
		type(putMsg, "phone_num", putMsg.getIntent().getStringExtra("verifycode"));
		putMsg.Next(null);

		VistorPhoneSetPasswordActivity setPassword = next(VistorPhoneSetPasswordActivity.class);
		type(setPassword, "password", "secret20");
		type(setPassword, "password_true", "secret20");
		setPassword.StartGame(null);
		assertEquals(putNum.getIntent().getStringExtra("accountId"), gameLogin(setPassword).getString("accountid"));
		// The phone file must hold "number;password" encrypted, in the same format as the account
		// file.
		assertEquals("19900000020;secret20", AESSecurity.decryptResult(FileService.getStringFromSdcard(Appconstants.PHONEFILENAME)));
	}

	@Test
	public void aNetworkErrorIsToastedForItsOwnRequestOnly() throws Exception {
		VisitorPhonePutNumActivity putNum = launch(VisitorPhonePutNumActivity.class, new Intent());
		type(putNum, "phone_num", "13900000021");
		// With the server stopped, Next must toast "exception IO"; the finally block restarts the
		// server even if that assert fails, so the rest of the test runs against a live server.
		AccountServer.stop();
		try {
			assertToast("exception IO", () -> putNum.Next(null));
		} finally {
			AccountServer.start();
		}
		// After the reset, a second Next must reach the message screen without a new IO toast, so
		// the earlier failure is not reported again for this request.
		ShadowToast.reset();
		putNum.Next(null);
		next(VisitorPhonePutMsgActivity.class);
		// One more idle pass lets any late toast appear before it is checked.
		waitFor(() -> true);
		assertFalse(ShadowToast.showedToast("exception IO"));
	}
}
