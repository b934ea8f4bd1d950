/*
 * A MIDP MIDlet for word lookup: the user types a word on a search form, the word is found in
 * bundled text resources, and the matching entry is shown on a result screen, while each found
 * word is kept in a record store as history. Control enters through startApp, which either calls
 * startMainApp to build the screens and texts or, while VservManager.startMainApp is false, builds
 * a configuration table and passes it to VservManager.showAtStart. Every screen sends its commands
 * to commandAction, which switches displays or runs doOk and historyDoOk. Both of those call
 * findMean, which reads a resource, cuts out the entry and records the word through saveHistory.
 * Screens and commands are created lazily by getters and cached in public fields, and
 * commandAction compares against those fields by reference.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class EVDict extends MIDlet implements CommandListener
{

	
	/**
	 * Set by startMainApp, and doOk and historyDoOk both use it, so startMainApp must have run
	 * before any search.
	 */
	public ResultScreen resultScreen;
	public Form searchForm;
    public TextField searchField;
    public Command searchCommand;
    public Command historyCommand;
	public Command helpCommand;
    public Command aboutCommand;
    public Command exitCommand;
    public List historyList;
	public Command historyBackCommand;
	public Command searchFromHistoryCommand;
	public Command helpBackCommand;
	public Command helpExitCommand;
    public Command helpHistoryCommand;
    public Command aboutBackCommand;
    public Command aboutExitCommand;
    public Command aboutHistoryCommand;
    public Form aboutForm;
    public Form helpForm;
    public StringItem helpText;
    public StringItem aboutText;
    public ImageItem logoItem;
    public Image logoImage;
	    	    
    /**
     * Shared by startApp and the three exit paths in commandAction; each path replaces it with a
     * fresh table before passing it to a new VservManager.
     */
    static Hashtable configHashTable;
    /**
     * Set to this MIDlet by the exit paths just before the end configuration is built.
     */
    static MIDlet vservMidlet;
    /**
     * Nothing in this class resets these static guards. Once startApp has taken the configuration
     * branch, later calls that reach it return at once, and the end flag does the same for the
     * exit paths. Only the first Exit builds and passes a configuration.
     */
    static boolean isStartInstanceRunning;
    static boolean isEndInstanceRunning;
	
	
	/**
	 * Dispatches first on the screen that raised the command, then on the command itself. Because
	 * the screen fields are compared by reference, the screens must be the instances cached by the
	 * getters. Commands that match nothing here are ignored.
	 */
	public void commandAction(Command c, Displayable d) 
	{ 
	    if (d == aboutForm)
	    { 
	    	 if (c == aboutBackCommand)
			 {
	    		    Display.getDisplay(this).setCurrent(getSearchForm());
	    		
	         } 
	    	 
	    	 else if (c == aboutExitCommand)
			 {
	    	    // This exit sequence repeats for the about, help and search screens: blank the
	    	    // display, call destroyApp (empty here), then pass the end configuration to
	    	    // VservManager.showAtEnd unless an earlier exit already did so.
	    	    Display.getDisplay(this).setCurrent(null);
	  		    destroyApp(true); 
	 			vservMidlet = this;
	 			if(isEndInstanceRunning)
	    			return;
		        
		        else
		        	isEndInstanceRunning = true;
		        
	  			configHashTable = new Hashtable();
	  			configHashTable.put("staticAdOnlyOnFailure","false");
	  			configHashTable.put("zoneId","41010c72");
	  			configHashTable.put("viewMandatory","true");
	  			configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
	  			configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
	  			configHashTable.put("staticAdPosition","0");
	  			configHashTable.put("staticAdTemplate","staticAd_end.txt");
	  			configHashTable.put("showAds","true");

	  			VservManager vservManager = new VservManager(vservMidlet,configHashTable);
	  		    vservManager.showAtEnd();	
	  	    	
	  		    
			} 
			
			else if (c == aboutHistoryCommand)
			 {
	    		    // History is reloaded from the record store each time the list is shown, so
	    		    // words saved since the last view appear.
	    		    loadHistory();
		    		Display.getDisplay(this).setCurrent(getHistoryList());
	    		
	         } 
	    } 
	    
	    else if (d == helpForm)
	    { 
	    	 if (c == helpBackCommand)
			 {
	    		    Display.getDisplay(this).setCurrent(getSearchForm());
	    		
	         } 
	    	 
	    	 else if (c == helpExitCommand)
			 {
	    	    Display.getDisplay(this).setCurrent(null);
	  		    destroyApp(true); 
	 			vservMidlet = this;
	 			if(isEndInstanceRunning)
	    			return;
		        
		        else
		        	isEndInstanceRunning = true;
		        
	  			configHashTable = new Hashtable();
	  			configHashTable.put("staticAdOnlyOnFailure","false");
	  			configHashTable.put("zoneId","41010c72");
	  			configHashTable.put("viewMandatory","true");
	  			configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
	  			configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
	  			configHashTable.put("staticAdPosition","0");
	  			configHashTable.put("staticAdTemplate","staticAd_end.txt");
	  			configHashTable.put("showAds","true");

	  			VservManager vservManager = new VservManager(vservMidlet,configHashTable);
	  		    vservManager.showAtEnd();	
	  	    	
	  		    
			} 
			
			else if (c == helpHistoryCommand)
			 {
	    		    loadHistory();
		    		Display.getDisplay(this).setCurrent(getHistoryList());
	    		
	         } 
	    } 
	    
	    else if (d == searchForm)
	    { 
	    	    if (c == aboutCommand)
				{
					Display.getDisplay(this).setCurrent(getAboutForm());
				} 
				
				else if (c == exitCommand) 
				{
					Display.getDisplay(this).setCurrent(null);
	  		    destroyApp(true); 
	 			vservMidlet = this;
	 			if(isEndInstanceRunning)
	    			return;
		        
		        else
		        	isEndInstanceRunning = true;
		        
	  			configHashTable = new Hashtable();
	  			configHashTable.put("staticAdOnlyOnFailure","false");
	  			configHashTable.put("zoneId","41010c72");
	  			configHashTable.put("viewMandatory","true");
	  			configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
	  			configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
	  			configHashTable.put("staticAdPosition","0");
	  			configHashTable.put("staticAdTemplate","staticAd_end.txt");
	  			configHashTable.put("showAds","true");

	  			VservManager vservManager = new VservManager(vservMidlet,configHashTable);
	  		    vservManager.showAtEnd();	
	  	    	
	  		    
					
				} 
				
				else if (c == helpCommand) 
				{
					Display.getDisplay(this).setCurrent(getHelpForm());
				} 
				
				else if (c == historyCommand) 
				{
				    loadHistory(); 
					Display.getDisplay(this).setCurrent(getHistoryList());
				} 
				
				else if (c == searchCommand) 
				{
					 doOk();
				} 
	    } 
	    
	    else if (d == historyList)
	    {
	    	    if ( c == historyBackCommand)
				{
					Display.getDisplay(this).setCurrent(getSearchForm());
				} 
				
				else if ( c == searchFromHistoryCommand)
				{
					 historyDoOk();
				} 
	    }
	 
	}

	
	
	
		
	/**
	 * Built once with the search field and the logo in that order, the five commands, and this
	 * MIDlet as listener. Later calls return the same form, which keeps the identity checks in
	 * commandAction valid.
	 */
	private Form getSearchForm() {
    	if (searchForm == null) 
    	{
    	
        searchForm = new Form(null, new Item[] 
    			    { getSearchField(),getLogoItem() }); 
    			searchForm.addCommand(getSearchCommand());
				searchForm.addCommand(getHistoryCommand());
				searchForm.addCommand(getHelpCommand());
    			searchForm.addCommand(getAboutCommand());
    			searchForm.addCommand(getExitCommand());
    			searchForm.setCommandListener(this);
    	}
        return searchForm;
    }
   /**
    * Accepts any characters, up to 120 of them.
    */
   private TextField getSearchField() {
        if (searchField == null)
        { 		    			
    	searchField = new TextField("Input word to search", "",120, TextField.ANY);
        }
        return searchField;
    }
   
   /**
    * Like each command getter below, this creates the command on the first call and then returns
    * the cached object; commandAction relies on that for its reference comparisons.
    */
   private Command getSearchCommand()
    {
    	if(searchCommand == null)
    	{
    		searchCommand = new Command("Search", Command.OK, 1);
    	}
    	
    	return searchCommand;
    }
   
   private Command getHistoryCommand()
    {
    	if(historyCommand == null)
    	{
    		historyCommand = new Command("View History", Command.SCREEN, 1);
    	}
    	
    	return historyCommand;
    }
   
   
   private Command getHelpCommand()
    {
    	if(helpCommand == null)
    	{
    		helpCommand = new Command("Help", Command.HELP, 1);
    	}
    	
    	return helpCommand;
    }
   
   private Command getAboutCommand()
    {
    	if(aboutCommand == null)
    	{
    		aboutCommand = new Command("About Dict", Command.SCREEN, 1);
    	}
    	
    	return aboutCommand;
    }
   
   private Command getExitCommand()
    {
    	if(exitCommand == null)
    	{
    		exitCommand = new Command("Exit", Command.EXIT, 1);
    	}
    	
    	return exitCommand;
    }
   
   /**
    * An implicit list that starts with no entries and is filled by loadHistory. Its Back and
    * Search commands are routed to commandAction.
    */
   private List getHistoryList()
   {
   	  if(historyList == null)
   	  {
   	     historyList = new List("History",List.IMPLICIT,new String[]{},new Image[]{});
   	     historyList.addCommand(getHistoryBackCommand()); 
   	     historyList.addCommand(getSearchFromHistoryCommand());
   	     historyList.setCommandListener(this);
   	     historyList.setSelectedFlags(new boolean[]{});
   	  }
   	  return historyList;
   }
   
   private Command getHistoryBackCommand()
    {
    	if(historyBackCommand == null)
    	{
    		historyBackCommand = new Command("Back", Command.BACK, 1);
    	}
    	
    	return historyBackCommand;
    }
   
   private Command getSearchFromHistoryCommand()
    {
    	if(searchFromHistoryCommand == null)
    	{
    		searchFromHistoryCommand = new Command("Search", Command.OK, 1);
    	}
    	
    	return searchFromHistoryCommand;
    }
    private Command getHelpBackCommand()
    {
    	if(helpBackCommand == null)
    	{
    		helpBackCommand = new Command("Back", Command.BACK, 1);
    	}
    	
    	return helpBackCommand;
    }
   
   
    private Command getHelpExitCommand()
    {
    	if(helpExitCommand == null)
    	{
    		helpExitCommand = new Command("Exit", Command.EXIT, 1);
    	}
    	
    	return helpExitCommand;
    }
   
   private Command getHelpHistoryCommand()
    {
    	if(helpHistoryCommand == null)
    	{
    		helpHistoryCommand = new Command("History", Command.SCREEN, 1);
    	}
    	
    	return helpHistoryCommand;
    }
   
   private Command getAboutBackCommand()
    {
    	if(aboutBackCommand == null)
    	{
    		aboutBackCommand = new Command("Back", Command.BACK, 1);
    	}
    	
    	return aboutBackCommand;
    }
   
   
   private Command getAboutExitCommand()
    {
    	if(aboutExitCommand == null)
    	{
    		aboutExitCommand = new Command("Exit", Command.EXIT, 1);
    	}
    	
    	return aboutExitCommand;
    }
   
   private Command getAboutHistoryCommand()
    {
    	if(aboutHistoryCommand == null)
    	{
    		aboutHistoryCommand = new Command("History", Command.SCREEN, 1);
    	}
    	
    	return aboutHistoryCommand;
    }
   
   /**
    * The about and help forms are each built once around a text item whose text is filled in later
    * by startMainApp.
    */
   private Form getAboutForm() {
    	if (aboutForm == null) 
    	{
    	
			aboutForm = new Form("ABOUT", new Item[] 
					{ getAboutText() }); 
			aboutForm.addCommand(getAboutExitCommand());
			aboutForm.addCommand(getAboutBackCommand());
			aboutForm.addCommand(getAboutHistoryCommand());
			aboutForm.setCommandListener(this);
    	}
        return aboutForm;
    }
   
   private Form getHelpForm() {
    	if (helpForm == null) 
    	{
    	
			helpForm = new Form("HELP", new Item[] 
					{ getHelpText() }); 
			helpForm.addCommand(getHelpBackCommand());
			helpForm.addCommand(getHelpExitCommand());
			helpForm.addCommand(getHelpHistoryCommand());
			helpForm.setCommandListener(this);
    	}
        return helpForm;
    }
	
    /**
     * Created empty; startMainApp sets its text.
     */
    private StringItem getHelpText()
	{
    	if (helpText == null)
    	{
    	helpText = new StringItem("","");
    	}
    	return helpText;
	}
	
	private StringItem getAboutText()
	{
    	if (aboutText == null)
    	{
    	aboutText = new StringItem("","");
    	}
    	return aboutText;
	}
	
	private ImageItem getLogoItem()
	{
    	if (logoItem == null)
    	{
    		// ImageItem accepts a null image, so a logo that failed to load gives an empty item
    		// rather than an error.
    		logoItem = new ImageItem("", getLogoImage(), Item.LAYOUT_DEFAULT, null);
    	}
    	return logoItem;
	}
	
	/**
	 * If the resource cannot be read, the IOException is swallowed and null is returned. The field
	 * stays null, so the next call tries the load again.
	 */
	private Image getLogoImage()
	{
    	if (logoImage == null)
    	{
    		try
    		{
    			logoImage = Image.createImage("/images/sp.png");
    		}
    		catch (IOException e)
    		{		
    		}
    	}
    	return logoImage;
	}
	
	    /**
	     * Called from startApp once VservManager.startMainApp is set. It creates a SplashScreen
	     * with the display and the search form, then creates the result screen that doOk and
	     * historyDoOk need. Finally it fills the about and help texts.
	     */
	    public void startMainApp()
    {
		new SplashScreen(Display.getDisplay(this),getSearchForm(),true);
		 resultScreen = new ResultScreen(Display.getDisplay(this),getSearchForm());		
		 getAboutText().setText("This is Demo English to Urdu dictionary for java mobiles..\n     DEVELOPED BY\nALEX EXAMPLE\nfrom \nSAMPLE COLONY \nSAMPLE CAMPUS\nEXAMPLE CITY\n\nFor more applications \nvisit!\nwww.devsite.example\nwww.devapps.example\n\nfeed back on..\nfeedback@devsite.example\n"); 
		 getHelpText().setText(" =>To search word\nwrote word in the box then click on search your word will be shown..\n=>For more applications\n=>  visit!\nwww.devsite.example\nwww.devapps.example\n\nFor feedback Email us on.\nfeedback@devsite.example\n\n"); 
		
		   
    }
    
    /**
     * Trims and lower-cases the input, then shows a placeholder in the field while findMean runs.
     * It puts the entry on the result screen and switches to it, then clears the field for the
     * next word.
     */
    public void doOk()
    {
    	String sWord;
    	if((sWord = getSearchField().getString().trim().toLowerCase()) != "")
    		{
				getSearchField().setString("Searching....");
				 resultScreen.setEntry(findMean(sWord));	
				Display.getDisplay(this).setCurrent(resultScreen);
				resultScreen.repaint();
				getSearchField().setString("");
    		}
    }
    
    /**
     * getSelectedIndex returns -1 when the list is empty, and that is checked before the string is
     * read. The stored word is passed unchanged because findMean lower-cases it itself.
     */
    public void historyDoOk()
    {
    	String sWord;
    	if(getHistoryList().getSelectedIndex() != -1 && (sWord = getHistoryList().getString(getHistoryList().getSelectedIndex())) != "")
    		{
				 resultScreen.setEntry(findMean(sWord));	
				Display.getDisplay(this).setCurrent(resultScreen);
				
    		}
    }
	
    /**
     * Looks a word up and builds a DictionaryEntry. For blank input, a missing resource, a read
     * error or no match, it returns the word with a message in place of a meaning. Only a
     * successful match is saved to history.
     */
    public DictionaryEntry findMean(String key) {
		String sPlainText = null;
		String sWord = key.toLowerCase();
		String sNotFound = "The word  [" + sWord + "] is not found write correct word.";
		if (sWord.trim().equals("")) {
			return new DictionaryEntry(sWord,"Please write something and then search");
		} else {
			try {
				// Dictionary data is split into files named after the first one or two letters of the word
				InputStream oIS = null;
				// Example: "a" reads data/ev_a.txt and "apple" reads data/ev_ap.txt. The path has
				// no leading slash, so it is resolved relative to this class's package.
				if(sWord.length() == 1)
				{
				oIS = getClass().getResourceAsStream("data/ev_" + sWord.charAt(0) + ".txt");
				}
				else
				{
				oIS = getClass().getResourceAsStream("data/ev_" + sWord.charAt(0)+sWord.charAt(1) + ".txt");
				}
				if (oIS == null) {
					return new DictionaryEntry(sWord,sNotFound);
				}
				// The whole stream goes into one buffer sized by available() and is decoded as
				// UTF-8.
				byte[] binaryFileData = new byte[oIS.available()];
				oIS.read(binaryFileData, 0, oIS.available());
				sPlainText = new String(binaryFileData, "UTF-8");
			} catch (IOException e1) {
				
				return new DictionaryEntry(sWord,sNotFound);
			}
			// Each entry starts with '@' followed by the word, its meaning follows on the next lines
			int startIndex = sPlainText.indexOf("@" + sWord);
			if (startIndex == -1) {
				return new DictionaryEntry(sWord,sNotFound);
			} else {
				// The entry ends where the next '@' begins.
				int endIndex = sPlainText.indexOf("@", startIndex + 1);
				if(endIndex == -1) {
					return new DictionaryEntry(sWord,sNotFound);
				}
				String sWordAndMeaning = sPlainText.substring(startIndex, endIndex);
				int delimIndex = sWordAndMeaning.indexOf('\n');
				// Example: for "cat" in "@cat\r\nmeaning\n@catch", the slice is
				// "@cat\r\nmeaning\n" and delimIndex is 5. The word becomes "cat", taken from
				// index 1 up to but not including 4, which drops the '@' and the character before
				// the newline. The meaning is "meaning\n".
				String sWordOnly = sWordAndMeaning.substring(1,delimIndex-1);
				String sMeaningOnly = sWordAndMeaning.substring(delimIndex+1);
				
				saveHistory(sWordOnly);
				return new DictionaryEntry(sWordOnly,"\n\n"+sMeaningOnly);
			}
		}
	}
	
	
	/**
	 * Opens the store with create set to true, so the store exists before historyContains opens it
	 * without create; otherwise that call would throw and report false. Words already stored are
	 * not added again, and any record store error is swallowed.
	 */
	public final void saveHistory(String sWordOnly)
	{
		try
	   {
		RecordStore store = RecordStore.openRecordStore("HISTORY", true);
		
		boolean alreadySaved = historyContains(sWordOnly);
		// Keep at most 50 entries by dropping the oldest one
		if (store.getNumRecords() >= 50 && !alreadySaved)
			{
			// MIDP record IDs grow as records are added, so the smallest ID belongs to the oldest
			// word. At 50 records that one is deleted before the new word is added, which keeps
			// the count at 50.
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			int oldestId = Integer.MAX_VALUE;
			while (records.hasNextElement())
			{
				oldestId = Math.min(oldestId, records.nextRecordId());
			}
			store.deleteRecord(oldestId);
			}
    	  
    	   if(!alreadySaved)
    		store.addRecord(sWordOnly.getBytes(), 0, sWordOnly.length());
		
		store.closeRecordStore();
 		
 		
 		
	   }
       catch(Exception exception)
	   {	
   	
   	   }
	}
       
    /**
     * Compares each stored record, decoded with the platform default charset, against the word.
     * Any failure, including a store that does not exist yet, yields false.
     */
    public final boolean historyContains(String sWordOnly)
	{
		try
	   {
		RecordStore store = RecordStore.openRecordStore("HISTORY", false);
		
		RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
 
		
		while(enumeration.hasNextElement())
		{
			if(sWordOnly.equals(new String(enumeration.nextRecord())))
			{
				store.closeRecordStore();
				return true;
			}
		}
		
		store.closeRecordStore();
 		
 		
 		
	   }
       catch(Exception exception)
	   {	
   	
   	   }
   	   return false;
	}
    
	/**
	 * Clears the list before opening the store. On a first run with no store, the open throws, the
	 * exception is swallowed and the list stays empty. Entries are appended in enumeration order,
	 * which MIDP does not tie to insertion order when no comparator is given.
	 */
	public final void loadHistory()
	{
		try
	   {
		getHistoryList().deleteAll();
		
		RecordStore store = RecordStore.openRecordStore("HISTORY", false);
		
		RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
 
    	while(enumeration.hasNextElement())
    	{
    		getHistoryList().append(new String(enumeration.nextRecord()),null);
    	}
		
		store.closeRecordStore();
 		
 		
 		
	   }
       catch(Exception exception)
	   {	
   	
   	   }
	}
	
    public void pauseMainApp() {

    }

    public void destroyApp(boolean unconditional)
    {
    	
    }

    /**
     * Forwards to pauseMainApp only once VservManager.startMainApp is set; before that, pausing
     * does nothing.
     */
    public void pauseApp()
    {
    	if(!VservManager.startMainApp)
    	{
    	    return;
    	}
    	
        pauseMainApp();
    }

	
	
	public void constructorMainApp()
    {
		
		
    
    }
	
	/**
	 * Once the flag is set, every call runs startMainApp, which makes a new splash screen and
	 * result screen each time. Otherwise the start configuration is built and passed to
	 * showAtStart at most once per class load.
	 */
	protected void startApp()
	{
		if(VservManager.startMainApp)
		{
		startMainApp();
		}
		else
		{
		
		if(isStartInstanceRunning)
    	{
    		return;
    	}
    	else
    	{
    	    isStartInstanceRunning = true;
    	}
		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure","false");
		configHashTable.put("staticAdTemplate","staticAd_start.txt");
		configHashTable.put("zoneId","41010c72");
		configHashTable.put("viewMandatory","true");
		configHashTable.put("staticAdPosition","0");
		configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("showAds","true");

		VservManager vservManager = new VservManager(this,configHashTable);
	    vservManager.showAtStart();	
    	}
	}		
}
