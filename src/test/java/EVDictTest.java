/*
 * Drives the EVDict MIDlet inside a headless MicroEmulator that is started once for the whole
 * class, so every test shares one MIDlet, its screens and its HISTORY record store. Helpers call
 * commandAction directly, without key events, and then poll Display until another screen becomes
 * current. Tests leave the search form current when they finish, so the next test can start from
 * it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Exit can run once in a JVM (isEndInstanceRunning is static): its test's name sorts last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EVDictTest
{
	static EVDict midlet;
	static Displayable firstScreen;
	static Displayable screenAfterSplash;

	@BeforeClass
	public static void startInHeadlessEmulator() throws Exception
	{
		// Starts the emulator with EVDict as the MIDlet and record stores kept in files; the next
		// line relies on the MIDlet being reachable through MIDletBridge once this returns.
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "EVDict"});
		midlet = (EVDict) MIDletBridge.getCurrentMIDlet();
		// The first non-null screen is expected to be the splash; the second wait then spans its
		// roughly two-second delay before the search form appears.
		firstScreen = waitForCurrentOtherThan(null);
		screenAfterSplash = waitForCurrentOtherThan(firstScreen);
	}

	/**
	 * Polls up to 100 times at 50 ms, about five seconds. It returns whatever is current even if
	 * nothing changed, so a timeout surfaces as a failed assertion in the caller, not as an
	 * exception.
	 */
	static Displayable waitForCurrentOtherThan(Displayable old) throws InterruptedException
	{
		Display display = Display.getDisplay(midlet);
		for (int i = 0; i < 100 && display.getCurrent() == old; i++)
		{
			Thread.sleep(50);
		}
		return display.getCurrent();
	}

	static void showAndWait(Runnable action) throws InterruptedException
	{
		// The screen is read before the action runs, so a switch made synchronously inside the
		// action still ends the wait at once; an action that changes nothing costs the full five
		// seconds.
		Displayable old = Display.getDisplay(midlet).getCurrent();
		action.run();
		waitForCurrentOtherThan(old);
	}

	static DictionaryEntry search(String word) throws InterruptedException
	{
		midlet.searchField.setString(word);
		command(midlet.searchCommand, midlet.searchForm);
		assertSame(midlet.resultScreen, Display.getDisplay(midlet).getCurrent());
		return midlet.resultScreen.entry;
	}

	static void command(final Command c, final Displayable from) throws InterruptedException
	{
		showAndWait(new Runnable() { public void run() { midlet.commandAction(c, from); } });
	}

	static void clearHistory() throws Exception
	{
		try
		{
			// A store that does not exist yet already counts as cleared.
			RecordStore.deleteRecordStore("HISTORY");
		}
		catch (RecordStoreNotFoundException notYetMade)
		{
		}
	}

	static void back() throws InterruptedException
	{
		showAndWait(new Runnable() { public void run() { midlet.resultScreen.commandAction(midlet.resultScreen.backCommand, midlet.resultScreen); } });
		assertSame(midlet.searchForm, Display.getDisplay(midlet).getCurrent());
	}

	@Test
	public void startShowsSplashThenSearchForm() throws Exception
	{
		assertTrue(firstScreen instanceof SplashScreen);
		assertSame(midlet.searchForm, screenAfterSplash);
		assertEquals("Input word to search", midlet.searchField.getLabel());
	}

	@Test
	public void searchShowsWordAndMeaningThenBackReturnsToForm() throws Exception
	{
		DictionaryEntry entry = search("Apple");
		// The search was for "Apple", but the entry holds "apple".
		assertEquals("apple", entry.word);
		assertEquals("\n\nسیب\r\n", entry.meaning);
		back();
		// After Back the search field is expected to be empty again.
		assertEquals("", midlet.searchField.getString());
	}

	@Test
	public void notFoundShowsTheWholeMessageWrappedToTheScreen() throws Exception
	{
		// The message has two spaces before the bracket.
		assertEquals("The word  [zzz] is not found write correct word.", search("zzz").meaning);
		back();
		String message = search("bop").meaning;
		assertEquals("The word  [bop] is not found write correct word.", message);
		Font font = Font.getDefaultFont();
		Vector lines = ResultScreen.wrapLines(message, font, midlet.resultScreen.getWidth());
		assertTrue(lines.size() > 1);
		StringBuffer shown = new StringBuffer();
		for (int i = 0; i < lines.size(); i++)
		{
			assertTrue(font.stringWidth((String) lines.elementAt(i)) <= midlet.resultScreen.getWidth());
			shown.append(lines.elementAt(i)).append(' ');
		}
		// Spaces are removed before comparing because wrapLines drops the space at each break, so
		// this checks that no other character is lost.
		assertEquals(message.replace(" ", ""), shown.toString().replace(" ", ""));
		back();
	}

	@Test
	public void oneLetterWordIsFound() throws Exception
	{
		assertEquals("\n\nایک\r\n", search("a").meaning);
		back();
	}

	@Test
	public void historyListsFoundWordsOnceAndSearchesAgainFromTheList() throws Exception
	{
		clearHistory();
		command(midlet.historyCommand, midlet.searchForm);
		// Called directly rather than through command(): with an empty history the list stays
		// current, and command() would wait the full five seconds.
		midlet.commandAction(midlet.searchFromHistoryCommand, midlet.historyList);
		assertSame(midlet.historyList, Display.getDisplay(midlet).getCurrent());
		command(midlet.historyBackCommand, midlet.historyList);
		// Searching "apple" twice and the unknown "zzz" should leave two entries, so a repeated
		// word is stored once and a word that is not found is not stored.
		search("apple");
		back();
		search("book");
		back();
		search("apple");
		back();
		search("zzz");
		back();
		command(midlet.historyCommand, midlet.searchForm);
		assertSame(midlet.historyList, Display.getDisplay(midlet).getCurrent());
		assertEquals(2, midlet.historyList.size());
		// The order of the list is not asserted, so "book" may sit at either index.
		int book = midlet.historyList.getString(0).equals("book") ? 0 : 1;
		assertEquals("book", midlet.historyList.getString(book));
		midlet.historyList.setSelectedIndex(book, true);
		command(midlet.searchFromHistoryCommand, midlet.historyList);
		assertSame(midlet.resultScreen, Display.getDisplay(midlet).getCurrent());
		assertEquals("book", midlet.resultScreen.entry.word);
		back();
		command(midlet.historyCommand, midlet.searchForm);
		command(midlet.historyBackCommand, midlet.historyList);
		assertSame(midlet.searchForm, Display.getDisplay(midlet).getCurrent());
	}

	static void checkInfoScreen(Command open, Form form, StringItem text, String textStart, Command history, Command back) throws Exception
	{
		Display display = Display.getDisplay(midlet);
		assertSame(form, display.getCurrent());
		assertTrue(text.getText().startsWith(textStart));
		command(history, form);
		assertSame(midlet.historyList, display.getCurrent());
		command(open, midlet.searchForm);
		command(back, form);
		assertSame(midlet.searchForm, display.getCurrent());
	}

	@Test
	public void helpAndAboutShowTheirTextsAndTheirBackAndHistoryCommandsWork() throws Exception
	{
		command(midlet.helpCommand, midlet.searchForm);
		checkInfoScreen(midlet.helpCommand, midlet.helpForm, midlet.helpText, " =>To search word", midlet.helpHistoryCommand, midlet.helpBackCommand);
		command(midlet.aboutCommand, midlet.searchForm);
		checkInfoScreen(midlet.aboutCommand, midlet.aboutForm, midlet.aboutText, "This is Demo English to Urdu dictionary", midlet.aboutHistoryCommand, midlet.aboutBackCommand);
	}

	@Test
	public void rulesHistoryKeepsTheNewestFiftyWords() throws Exception
	{
		clearHistory();
		// Saves 51 words, word0 to word50, then word50 again; 50 entries with word0 gone shows
		// that the oldest word is dropped and the repeat adds nothing.
		for (int i = 0; i <= 50; i++)
		{
			midlet.saveHistory("word" + i);
		}
		midlet.saveHistory("word50");
		midlet.loadHistory();
		assertEquals(50, midlet.historyList.size());
		assertFalse(midlet.historyContains("word0"));
		assertTrue(midlet.historyContains("word1"));
		assertTrue(midlet.historyContains("word50"));
	}

	@Test
	public void rulesLastEntryOfAFileAndAnEmptyWord()
	{
		// findMean is called directly, so no screen changes and no waiting is needed.
		assertEquals("april", midlet.findMean("april").word);
		assertEquals("\n\nپانی\r\n", midlet.findMean("water").meaning);
		assertEquals("Please write something and then search", midlet.findMean("").meaning);
	}

	@Test
	public void zExitEndsTheMidlet() throws Exception
	{
		midlet.commandAction(midlet.exitCommand, midlet.searchForm);
		// Exit runs through VservManager.showAtEnd, which calls notifyDestroyed; the loop polls
		// until MIDletBridge reports a different current MIDlet.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
		{
			Thread.sleep(50);
		}
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
