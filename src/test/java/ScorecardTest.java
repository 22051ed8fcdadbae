/*
 * Drives the real MIDlet through its pages in a headless MicroEmulator phone while a local
 * ScoreServer serves copies of the sample data, so each test can rewrite a served file mid-run and
 * watch the canvas pick it up. serve must run before launch, because launch writes the descriptor
 * into the data folder and reads the server's port. Every step ends in a waitFor poll on the
 * canvas's fields, since frames and requests run on the emulator's own threads. The stop method
 * shuts down the canvas loop and the server after each test, so no test inherits a running app.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Runs MainMidlet in MicroEmulator's headless phone against the stand-in score server, one
 * test per job of the app, pressing keys as the phone delivers them.
 */
public class ScorecardTest
{
	/**
	 * Key codes as the full-screen canvas receives them: the soft keys arrive as -6 and -7, and
	 * STAR deletes the last typed character, as loginTypesChecksAndRefuses shows.
	 */
	static final int LEFT = -6, RIGHT = -7, UP = -1, DOWN = -2, STAR = '*';
	/**
	 * Collects the text of every emulator message. It is never cleared, so a contains check also
	 * sees messages left by earlier tests.
	 */
	static final StringBuffer messages = new StringBuffer();

	static {
		// Registered once when the class loads, so the listener is not added again by each test.
		Message.addListener((level, title, text, error) -> messages.append(text).append('\n'));
	}

	File data;
	HttpServer server;
	/**
	 * The canvas of the current launch; waitFor skips its painting checks while this is null.
	 */
	ScorecardCanvas canvas;

	@After
	public void stop()
	{
		// Clearing running first, then stopping the server with no grace delay, keeps a frame loop
		// from outliving its test.
		if (canvas != null) canvas.running = false;
		if (server != null) server.stop(0);
	}

	/** Copies the sample data with the given files (name, text) replaced and starts the server. */
	void serve(String... files) throws Exception
	{
		data = Files.createTempDirectory("scorecard").toFile();
		for (File f : new File("stubs/data").listFiles())
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		// Arguments come in name, text pairs, so an odd count fails on files[i + 1].
		for (int i = 0; i < files.length; i += 2) write(files[i], files[i + 1]);
		// Port 0 lets the system pick a free port, and base() reads it back.
		server = ScoreServer.start(0, data);
	}

	/** Starts the MIDlet with a descriptor whose BaseUrl is the server. */
	void launch(String version) throws Exception
	{
		// A relaunch within one test first ends the previous canvas's frame loop.
		if (canvas != null) canvas.running = false;
		File jad = new File(data, "test.jad");
		write("test.jad", "MIDlet-Name: Scorecard\nMIDlet-Vendor: Scorecard\nMIDlet-Version: " + version
				+ "\nMIDlet-1: Scorecard, , MainMidlet\nBaseUrl: " + base() + "\n");
		// Clearing display means the wait below cannot pass on the previous launch's canvas.
		MainMidlet.display = null;
		Headless.main(new String[]{"--appclassloader", "system", "--propertiesjad", jad.getPath(), "MainMidlet"});
		waitFor(() -> MainMidlet.display != null && MainMidlet.display.getCurrent() instanceof ScorecardCanvas);
		canvas = (ScorecardCanvas) MainMidlet.display.getCurrent();
	}

	void start(String... files) throws Exception
	{
		serve(files);
		// Version 1.0 matches the latestVersion in the sample settings, so start reaches the login
		// page (1) and not the update page (19) that a 0.9 descriptor gets.
		launch("1.0");
		page(1);
	}

	String base()
	{
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	void write(String name, String text) throws Exception
	{
		// ISO-8859-1 is the charset ScoreServer decodes and encodes with, so its ${server}
		// replacement sees the same characters these writes produce.
		Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
	}

	String read(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.ISO_8859_1);
	}

	static String sample(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File("stubs/data", name).toPath()), StandardCharsets.ISO_8859_1);
	}

	/** Waits until the condition holds between two frames. */
	void waitFor(BooleanSupplier condition) throws Exception
	{
		// The poll gives up after 15 seconds, checking every 5 ms.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			// painting is checked both before and after the condition, so a value read in the
			// middle of a frame is not accepted.
			if ((canvas == null || !canvas.painting) && condition.getAsBoolean() && (canvas == null || !canvas.painting))
				return;
		}
		// On timeout the condition is checked once more, so a success at the last moment still
		// passes; otherwise the test fails with "timed out".
		assertTrue("timed out", condition.getAsBoolean());
	}

	void page(int state) throws Exception
	{
		// The page counts as reached only when pageState matches and requestState is not 1.
		waitFor(() -> ScorecardCanvas.pageState == state && canvas.requestState != 1);
	}

	/** A quick press: down and up before the next frame reads them. */
	void press(int... keys) throws Exception
	{
		for (int i = 0; i < keys.length; i++) {
			canvas.keyPressed(keys[i]);
			canvas.keyReleased(keys[i]);
			// Waiting until both key counters are back at zero keeps two quick presses of one key
			// from being read in the same frame.
			waitFor(() -> canvas.pendingKeys == 0 && canvas.releasedKeys == 0);
		}
	}

	/** OPTIONS, down to the item, SELECT. */
	void option(int item) throws Exception
	{
		press(LEFT);
		assertTrue(canvas.menuOpen);
		// For example, option(2) presses LEFT, DOWN, DOWN, LEFT.
		for (int i = 0; i < item; i++) press(DOWN);
		press(LEFT);
	}

	void login() throws Exception
	{
		// UP moves to the ID field. One press of 5, 2 or 6 gives j, a and m, so the ID is "jam"
		// and the password "tap"; LEFT submits, and the menu is page 2.
		press(UP, '5', '2', '6', DOWN, '8', '2', '7', LEFT);
		page(2);
	}

	/** From the menu: row, OPTIONS > SELECT, and the page it opens. */
	void open(int row, int state) throws Exception
	{
		// Counts from the top row, which is where the menu opens after login.
		for (int i = 0; i < row; i++) press(DOWN);
		option(0);
		page(state);
	}

	String text()
	{
		StringBuffer sb = new StringBuffer();
		// Each item is a String[] whose parts are joined with "|", one item per line, which is the
		// form the assertions compare.
		for (int i = 0; i < canvas.items.size(); i++)
			sb.append(String.join("|", (String[]) canvas.items.elementAt(i))).append('\n');
		return sb.toString();
	}

	void assertExited() throws Exception
	{
		// The app has exited once the emulator's current MIDlet is no longer a MainMidlet.
		waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet));
	}

	@Test
	public void startFetchesSettings() throws Exception
	{
		start();
		assertEquals(30, canvas.refreshIntervalSec);
		assertEquals("1.0", canvas.latestVersion);
		assertTrue(canvas.loginRequired);
		assertEquals(base() + "login.pl?username=&password=", canvas.loginUrlTemplate);
		assertNotNull(canvas.loadingAnim.images[0]);
		// The bold font table holds one entry per glyph character.
		assertEquals(ScorecardCanvas.glyphChars.length(), ScorecardCanvas.boldFontTable.length);
	}

	@Test
	public void olderVersionOffersUpdate() throws Exception
	{
		serve();
		launch("0.9");
		// A descriptor version of 0.9 against the latestVersion of 1.0 leads to the update page.
		// LEFT exits and reports the download URL as a message, while RIGHT exits without it.
		page(19);
		assertEquals("NEW VERSION", canvas.titleLines[0]);
		press(LEFT);
		assertExited();
		waitFor(() -> messages.toString().contains(base() + "download\n"));

		launch("0.9");
		page(19);
		press(RIGHT);
		assertExited();
	}

	@Test
	public void loginTypesChecksAndRefuses() throws Exception
	{
		start();
		press('5', '2', '6');
		assertEquals("jam", canvas.loginId);
		press(LEFT);
		// With the password still empty, LEFT sends no request and the page stays at 1.
		assertEquals(0, canvas.requestState);
		assertEquals(1, ScorecardCanvas.pageState);

		// A second press of 7 moves from p to q, giving "taq".
		press(DOWN, '8', '2', '7', '7');
		assertEquals("taq", canvas.password);
		press(STAR);
		assertEquals("ta", canvas.password);
		press('7');
		assertEquals("tap", canvas.password);
		press(STAR, LEFT);
		waitFor(() -> canvas.showingError && canvas.requestState != 1);
		assertEquals("Wrong password for jam", String.join("", canvas.errorLines));
		press(LEFT);
		assertFalse(canvas.showingError);

		login();
		assertEquals("MENU", canvas.titleLines[0]);
	}

	@Test
	public void menuListsTodaysMatches() throws Exception
	{
		start();
		login();
		assertEquals("_lcIND v AUS, 2nd ODI, Mohali (live)\n_dcKEN v ZIM starts 14:30\n_lcCRICKET NEWS\n"
				+ "_lcRECENT MATCHES\n_lcFORTHCOMING MATCHES\n", text());
		assertEquals(4, canvas.menuItems.length);
		assertEquals("_brEXIT", canvas.backCommands[0]);

		// The row that is not live opens nothing: the page stays at 2 and no request is made.
		open(1, 2);
		assertEquals(0, canvas.requestState);

		write("matches.xml", read("matches.xml").replace("starts 14:30", "abandoned"));
		// OPTIONS item 1 reloads the menu from the rewritten matches.xml.
		option(1);
		waitFor(() -> text().contains("KEN v ZIM abandoned"));

		write("matches.xml", "<TD></TD><P></P><F></F>");
		option(1);
		// With all three sections empty, only the three fixed rows remain.
		waitFor(() -> canvas.items.size() == 3);
		assertEquals("There are no matches", canvas.titleLines[1]);
	}

	@Test
	public void recentMatchOpensResult() throws Exception
	{
		start();
		login();
		open(3, 7);
		assertEquals("RECENT MATCHES", canvas.titleLines[0]);
		press(LEFT);
		page(10);
		String text = text();
		assertTrue(text.contains("_nlENG won by 121 runs\n_nlMan of the match: Cook\n_nlMan of the series: Anderson"));
		assertFalse(text.contains("needs"));
		press(RIGHT);
		page(7);
		press(RIGHT);
		page(2);

		// BACK while the match loads, then the live match: its reply, not the late one, is shown.
		server.createContext("/sumary.pl", exchange -> {
			try { Thread.sleep(1000); } catch (InterruptedException e) {}
			new ScoreServer(data).handle(exchange);
		});
		open(3, 7);
		// BACK is pressed before the delayed reply arrives.
		press(LEFT, RIGHT);
		page(2);
		option(0);
		page(10);
		assertEquals("IND v AUS", canvas.titleLines[0]);
	}

	@Test
	public void forthcomingIsViewOnly() throws Exception
	{
		start();
		login();
		open(4, 9);
		assertEquals("_lcSA v NZ, 3rd ODI, 21 Dec\n_lcWI v SL, T20, 24 Dec\n", text());
		// A forthcoming match opens nothing: LEFT sends no request.
		press(LEFT);
		assertEquals(0, canvas.requestState);
		press(RIGHT);
		page(2);
	}

	@Test
	public void summaryOpensNewestInnings() throws Exception
	{
		start();
		login();
		open(0, 10);
		// currentUrl holds the match id that the summary was loaded for.
		assertEquals("102", canvas.currentUrl);
		assertEquals("IND v AUS", canvas.titleLines[0]);
		assertEquals("2nd ODI, Mohali", canvas.titleLines[1]);
		assertTrue(text().contains("_nlHussey\nRuns 30|4s:2 6s:0\n_blPonting\nRuns 78|4s:8 6s:1\n"
				+ "_nlAUS needs: \n_nl96 runs in 72 balls\n_nl6 wickets in hand\n_nlReqd Run Rate: 8.00\n"));
		assertEquals(16775424, canvas.backgroundColor);
		assertEquals("Ponting 78 not out, Australia need 96 from 72 balls", canvas.marqueeText);
		assertEquals("_blIND Innings", canvas.menuItems[4]);
		press(RIGHT);
		page(2);
	}

	@Test
	public void fullScorecardShowsBatsmen() throws Exception
	{
		start();
		login();
		open(0, 10);
		option(1);
		page(12);
		String text = text();
		assertTrue(text.startsWith("_blGilchrist\n_nlc Dhoni b Zaheer\nRuns 42(38)|4s:6 6s:1\n"));
		assertTrue(text.contains("_blWatson\n_nlAUS 190/4 (38.0 ov)\n_nlExtras: 10 (lb 4, w 5, nb 1)\n"
				+ "_nlRun Rate: 5.00\n_nlPowerplay1: 58/1 (10 ov)\n_nlPowerplay2: 31/0 (5 ov)\n"));
		// A powerplay that is absent from the data gets no line.
		assertFalse(text.contains("Powerplay3"));
	}

	@Test
	public void bowlingShowsFigures() throws Exception
	{
		start();
		login();
		open(0, 10);
		option(2);
		page(13);
		assertTrue(text().startsWith("_nlZaheer\n_nl(8-1-38-1)\n_nlPathan\n_nl(8-0-45-1)\n"));
	}

	@Test
	public void fallOfWicketsSplitsScores() throws Exception
	{
		start();
		login();
		open(0, 10);
		option(3);
		page(14);
		assertTrue(text().startsWith("_nl1-60\n_nl (Gilchrist 9.3)\n_nl 2-98\n_nl (Hayden 17.2)\n"));
	}

	@Test
	public void tossShowsAndRefreshesItself() throws Exception
	{
		start();
		login();
		open(0, 10);
		// The second-last OPTIONS item opens the toss page.
		option(canvas.menuItems.length - 2);
		page(15);
		assertEquals("TOSS", canvas.titleLines[0]);
		assertTrue(text().startsWith("_blIndia won the toss "));
		assertEquals(41441, canvas.backgroundColor);

		write("toss-102.xml", read("toss-102.xml").replace("chose to bat", "chose to field"));
		option(0);
		waitFor(() -> text().contains("field"));
		// A refresh keeps the toss page in place without showing an error.
		assertEquals(15, ScorecardCanvas.pageState);
		assertFalse(canvas.showingError);
	}

	@Test
	public void optionsSwitchViewsAndInnings() throws Exception
	{
		start();
		login();
		open(0, 10);
		option(1);
		page(12);
		option(1);
		page(10);
		// Item 4 is the other innings ("_blIND Innings"), so currentUrl becomes 101.
		option(4);
		waitFor(() -> "101".equals(canvas.currentUrl));
		page(10);
		assertTrue(text().startsWith("_nlIND 285/7 (50.0 ov)\n"));
		option(canvas.menuItems.length - 1);
		assertExited();
	}

	@Test
	public void liveMatchFromMenuRefreshes() throws Exception
	{
		// The refresh interval is cut to 1 second so that refreshes show within the test.
		start("settings.xml", sample("settings.xml").replace("<RF>30</RF>", "<RF>1</RF>"));
		login();
		open(3, 7);
		press(LEFT);
		page(10);
		write("sumary-90.xml", read("sumary-90.xml").replace("by 121 runs", "by 122 runs"));
		Thread.sleep(2500);
		// After two refresh intervals the finished match still shows the old result, so it is not
		// reloaded.
		assertTrue(text().contains("by 121 runs"));
		press(RIGHT);
		page(7);
		press(RIGHT);
		page(2);

		option(0);
		page(10);
		write("sumary-102.xml", read("sumary-102.xml").replace("190/4", "194/4"));
		// The live match picks up the change without any key press.
		waitFor(() -> text().contains("AUS 194/4"));
	}

	@Test
	public void newsListsHeadlines() throws Exception
	{
		start();
		login();
		open(2, 17);
		assertEquals("CRICKET NEWS", canvas.titleLines[0]);
		assertEquals("_lcPonting leads the chase in Mohali with a fine fifty\n_lcSelectors name squad for the tour\n", text());
		write("headline.xml", read("headline.xml").replace("Selectors", "Board"));
		option(1);
		waitFor(() -> text().contains("Board name squad"));
		// OPTIONS item 2 goes back to the menu.
		option(2);
		page(2);
		open(2, 17);
		// RIGHT on the news page exits the app.
		press(RIGHT);
		assertExited();
	}

	@Test
	public void articleShowsTextAndPicture() throws Exception
	{
		start();
		login();
		open(2, 17);
		option(0);
		page(18);
		assertEquals("Ponting leads the chase in Mohali", String.join("", canvas.titleLines));
		assertEquals(64, ScorecardCanvas.downloadedImage.getWidth());
		// The first article has a 64-pixel-wide picture and three picture rows.
		assertTrue(text().startsWith("_nl17 Dec 2026\n_il0\n_il1\n_il2\n_nlRicky Ponting "));
		press(LEFT);
		page(17);
		press(DOWN);
		option(0);
		page(18);
		// The second article has no picture, so the earlier image is cleared.
		assertNull(ScorecardCanvas.downloadedImage);
		assertTrue(text().startsWith("_nl16 Dec 2026\n_nlThe selectors "));
	}

	@Test
	public void helpAndAboutPages() throws Exception
	{
		start();
		login();
		option(2);
		page(4);
		assertEquals("HELP", canvas.titleLines[0]);
		assertEquals(10, canvas.items.size());
		press(RIGHT);
		page(2);
		option(3);
		page(5);
		assertEquals("ABOUT", canvas.titleLines[0]);
		press(RIGHT);
		page(2);
	}

	@Test
	public void errorsShowBoxOrPage() throws Exception
	{
		// Match 555 has no file, so the server answers 404. Match 556 has a file but lacks the
		// elements the parser requires.
		start("matches.xml", "<TD><M u='555'><T>Missing</T></M><M u='556'><T>Broken</T></M></TD><P></P><F></F>",
				"sumary-556.xml", "<T>Broken</T>");
		login();
		option(0);
		waitFor(() -> canvas.showingError);
		assertEquals("ERROR IN CONNECTION", String.join(" ", canvas.errorLines));
		press(LEFT);
		assertFalse(canvas.showingError);
		open(1, 2);
		waitFor(() -> canvas.showingError);
		assertEquals("ERROR IN DATA", String.join(" ", canvas.errorLines));

		// With the server gone, the settings fetch at launch fails and shows the error page (16).
		server.stop(0);
		launch("1.0");
		page(16);
		assertEquals("ERROR IN CONNECTION", String.join(" ", canvas.errorLines));

		// A settings reply with none of the expected elements also ends on page 16, from which
		// LEFT exits.
		serve("settings.xml", "<html>not found</html>");
		launch("1.0");
		page(16);
		press(LEFT);
		assertExited();
	}

	@Test
	public void listsWrapAndPagesScroll() throws Exception
	{
		start();
		login();
		// Moving up from the top row wraps to the last row (index 4), and moving down from there
		// wraps back to 0.
		press(UP);
		assertEquals(4, canvas.selectedIndex);
		press(DOWN);
		assertEquals(0, canvas.selectedIndex);
		// Keys 8 and 2 move down and up like the arrow keys.
		press('8');
		assertEquals(1, canvas.selectedIndex);
		press('2');
		assertEquals(0, canvas.selectedIndex);
		// Over the next frames the selected row's text scrolls left.
		waitFor(() -> canvas.scrollOffset < -5);

		option(0);
		page(10);
		option(1);
		page(12);
		press(DOWN);
		assertEquals(1, canvas.firstVisibleIndex);
		int x = canvas.marqueeX;
		// Holding DOWN without releasing it scrolls on each frame until the last page.
		canvas.keyPressed(DOWN);
		waitFor(() -> canvas.firstVisibleIndex == canvas.items.size() - canvas.visibleRows);
		canvas.keyReleased(DOWN);
		assertTrue(x != canvas.marqueeX);
		press(UP);
		assertEquals(canvas.items.size() - canvas.visibleRows - 1, canvas.firstVisibleIndex);

		// A frame that throws leaves the next frames running.
		waitFor(() -> { try { canvas.paint(null); return false; } catch (NullPointerException e) { return true; } });
		press(UP);
		assertEquals(canvas.items.size() - canvas.visibleRows - 2, canvas.firstVisibleIndex);
	}

	@Test
	public void exitLeavesFromMenu() throws Exception
	{
		start();
		login();
		press(RIGHT);
		assertExited();
		// Exiting from the menu also clears the canvas's running flag.
		assertFalse(canvas.running);
	}

	@Test
	public void parsersRefuseMissingElements() throws Exception
	{
		start();
		String[][] cases = {
			{"settings.xml", "auth"}, {"matches.xml", "TD"}, {"sumary-102.xml", "rrr"},
			{"scorecard-102.xml", "PP3"}, {"bowling-102.xml", "ad"}, {"fow-102.xml", "T"},
			{"toss-102.xml", "result"}, {"headline.xml", "t"}, {"news-1.xml", "DESC"}};
		for (int i = 0; i < cases.length; i++) {
			// Removes the named element with all its content: (?s) lets .*? span lines, and the
			// lazy match stops at the first closing tag. For example, "auth" removes <auth
			// ...>...</auth> from settings.xml.
			String xml = read(cases[i][0]).replaceAll("(?s)<" + cases[i][1] + "[ >].*?</" + cases[i][1] + ">", "");
			ScorecardParser parser = new ScorecardParser(canvas);
			int result;
			switch (i) {
				case 0: result = parser.parseSettingsPage(xml); break;
				case 1: result = parser.parseSectionRows(xml, 0); break;
				case 2: result = parser.parseMatchResultPage(xml); break;
				case 3: result = parser.parseScorecardPage(xml); break;
				case 4: result = parser.parseBowlingPage(xml); break;
				case 5: result = parser.parseFallOfWicketsPage(xml); break;
				case 6: result = parser.parseTossPage(xml); break;
				case 7: result = parser.parseHeadlinesPage(xml); break;
				default: result = parser.parseArticlePage(xml); break;
			}
			// Each parser must return 0 once its element is gone; the element name labels any
			// failure.
			assertEquals(cases[i][1], 0, result);
		}
	}

	@Test
	public void wrapTextBreaksLines() throws Exception
	{
		start();
		String[] lines = UrlHelper.wrapText("one^^two three four five six seven eight nine ten eleven twelve", 0, 80);
		assertEquals("one", lines[0]);
		// "^^" forces a break, leaving an empty line after "one".
		assertEquals("", lines[1]);
		assertTrue(lines.length > 3);
		for (int i = 2; i < lines.length; i++)
			assertTrue(lines[i], ScorecardCanvas.measureText(lines[i].trim(), 0) < 80);
		assertTrue(lines[lines.length - 1].endsWith("twelve"));
		// A word wider than the width is kept whole on a line of its own.
		lines = UrlHelper.wrapText("Supercalifragilistic", 0, 20);
		assertEquals("Supercalifragilistic", lines[lines.length - 1]);
	}
}
