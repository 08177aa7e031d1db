/*
 * Calls the SDK's network and crypto helpers directly, against the account server that
 * SdkTestSupport starts before each test. Each task test installs recorder() as the application's
 * callback and starts a task with a URL and a flag. It then uses waitFor, which idles the main
 * looper, until calls reaches the expected size, and checks the flag, result and parameter of that
 * entry. The postMethod and getWebMethod failures are checked for their error strings, and
 * AESSecurity for a round trip.
 */
package fly.fish.asdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fly.fish.tools.AESSecurity;
import fly.fish.tools.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest extends SdkTestSupport {
	/**
	 * Each test appends an action name after "gameparam=", the same way registerPhone builds its
	 * URLs from Appconstants.getUrL().
	 */
	private static final String URL = "http://app0.sdk.example/api/index.php/gameparam=";
	/**
	 * Entries are {flag, result, par} in arrival order, so entry n is the (n+1)th reply and each
	 * wait targets the next size.
	 */
	private final List<String[]> calls = new ArrayList<String[]>();

	/**
	 * Installed as httpback or httpbackkjava, so that whichever task runs hands its reply to this
	 * list.
	 */
	private HttpCallBack recorder() {
		return new HttpCallBack() {
			public void httpcallback(String flag, String result, String par) {
				calls.add(new String[] {flag, result, par});
			}
		};
	}

	@Test
	public void httpAsynTaskPostsAndHandsTheUrlFlagToLua() throws Exception {
		MyApplication.getAppContext().httpback = recorder();
		new HttpAsynTask().execute(URL + "sendagreement", "{}", "utf-8");
		// The reply arrives through the main looper, so waitFor must idle it; the test fails if no
		// entry appears within the 500 tries.
		waitFor(() -> calls.size() == 1);
		// The flag handed on is the URL text after "gameparam=", and the third value is the posted
		// body "{}" as it was sent.
		assertEquals("sendagreement", calls.get(0)[0]);
		assertTrue(calls.get(0)[1].contains("\"agreestr\""));
		assertEquals("{}", calls.get(0)[2]);
	}

	@Test
	public void kjavaAsynTaskRoutesItsFlags() throws Exception {
		MyApplication.getAppContext().httpbackkjava = recorder();
		// The second argument chooses how KjavaAsynTask treats the URL; with "1" the reply text
		// comes back under that flag.
		new KjavaAsynTask().execute(URL + "getorder", "1");
		waitFor(() -> calls.size() == 1);
		assertEquals("1", calls.get(0)[0]);
		assertTrue(calls.get(0)[1].contains("\"orderid\""));

		// 4 downloads into the SD card's agame folder and hands on the path
		new KjavaAsynTask().execute(URL + "sendagreement", "4");
		waitFor(() -> calls.size() == 2);
		// For "4" the result is a file path rather than a reply body.
		File file = new File(calls.get(1)[1]);
		assertEquals("agame", file.getParentFile().getName());
		assertTrue(file.length() > 0);

		// 5 posts the query to the address before "?"
		new KjavaAsynTask().execute(URL + "getguestaccountlist?imei=none", "5");
		waitFor(() -> calls.size() == 3);
		assertTrue(calls.get(2)[1].contains("\"accountlist\":\"\""));

		// without "?" the whole URL is the address and the body is empty
		new KjavaAsynTask().execute(URL + "getorder", "5");
		waitFor(() -> calls.size() == 4);
		assertTrue(calls.get(3)[1].contains("\"orderid\""));

		// With "8" the test expects flag "error" and a null result.
		new KjavaAsynTask().execute(URL + "getorder", "8");
		waitFor(() -> calls.size() == 5);
		assertEquals("error", calls.get(4)[0]);
		assertNull(calls.get(4)[1]);
	}

	@Test
	public void postMethodAnswersFailuresWithTheErrorStrings() {
		// Failures come back as strings rather than exceptions: an unreachable host gives
		// "exception IO", and an address without a scheme gives "exception MalformedURL".
		assertEquals("exception IO", HttpUtils.postMethod("http://nowhere.sdk.example/api", "{}", "utf-8"));
		assertEquals("exception MalformedURL", HttpUtils.postMethod("app0.sdk.example/api", "{}", "utf-8"));
		assertEquals("exception IO", HttpUtils.getWebMethod("http://nowhere.sdk.example/api", 2));
	}

	@Test
	public void savedCredentialsDecryptToWhatWasWritten() {
		// The encrypted text must differ from the input and decrypt back to it exactly, while text
		// that was never encrypted must decrypt to null.
		String saved = AESSecurity.encryptionResult("13800000000;secret");
		assertNotEquals("13800000000;secret", saved);
		assertEquals("13800000000;secret", AESSecurity.decryptResult(saved));
		assertNull(AESSecurity.decryptResult("not saved by the SDK"));
	}
}
