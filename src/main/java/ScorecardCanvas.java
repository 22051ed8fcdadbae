/*
 * Runs a full-screen cricket score client. It shows a splash screen, an optional login, match
 * lists, match detail pages, headlines and news articles, all on one canvas. A render thread calls
 * repaint about eight times a second. Each paint first latches the keys pressed since the last
 * frame, then handleInput runs the state machine for pageState, then paintState draws the current
 * page, followed by the marquee, the loading bar and the error box. Fetches go through
 * HttpFetcher: startRequest sets requestState to 1, and handleInput polls connection.state each
 * frame. requestStep records which page the response is for. When the response arrives, setPage
 * hands the stored text to ScorecardParser, which fills the rows, titles and menus that the
 * painters read. Text is drawn with bitmap font sheets, located through tables indexed by a
 * character's position in glyphChars.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScorecardCanvas 
extends FullCanvas
implements Runnable {
  /**
   * Owning MIDlet, used here to read application properties, to exit and to hand a download
   * address to the platform.
   */
  MainMidlet midlet;
  Thread renderThread;
  
  /**
   * 0 while waiting for a news article's text, 1 while waiting for the image that the article
   * refers to.
   */
  public static int imageStep;
  /**
   * Decoded article image, or null when there is none. Rows whose style is 'i' draw slices of it.
   */
  static Image downloadedImage;
  /**
   * Id of the page being shown. The constants below name some ids; the numbers 12 to 15 and 18 are
   * used directly for the scorecard, bowling, fall-of-wickets, toss and article pages.
   */
  public static int pageState;

  //  app states
  public static final int PAGE_SPLASH = 0;
  public static final int PAGE_LOGIN = 1;
  public static final int PAGE_MATCH_LIST = 2;
  public static final int PAGE_EXIT = 6;
  public static final int PAGE_ERROR = 16;
  public static final int PAGE_UPDATE = 19;

  private static final int PAGE_RECENT_MATCHES = 7;
  private static final int PAGE_FORTHCOMING = 9;
  private static final int PAGE_SUMMARY = 10;
  private static final int PAGE_HELP = 4;
  private static final int PAGE_ABOUT = 5;
  
  private static final int PAGE_HEAD_LINES = 17;

  /**
   * Slots in the images array. Slots 12 and 11 hold the selected and unselected row backgrounds
   * for list pages.
   */
  private static final int IMAGE_TITLE_LOGO = 0;
  private static final int IMAGE_LOGIN_LOGO = 1;

  /**
   * Bitmap font sheets. drawGlyphs picks black or white by text type, and normal or bold by style.
   */
  private static final int IMAGE_BLACK_BOLD = 3;
  private static final int IMAGE_WHITE_BOLD = 5;

  private static final int IMAGE_BLACK_NORMAL = 4;
  private static final int IMAGE_WHITE_NORMAL = 6;

  /**
   * Scroll indicators. Each draw clips to a 7x4 window, so only the top or the lower part of the
   * image shows.
   */
  private static final int IMAGE_ARROW_BLACK = 8;
  private static final int IMAGE_ARROW_WHITE = 9;

  /**
   * Soft-key labels use the row prefix that drawLinesScrolling parses: "_", then a style letter,
   * then an alignment letter. A bare "_bl" or "_br" is an empty key, and paintSoftKeys draws no
   * button box for it.
   */
  private static final String CMD_EXIT = "_brEXIT";
  private static final String CMD_BACK = "_brBACK";
  private static final String CMD_LEFT = "_bl";

  // key masks as returned by UrlHelper.keyMask
  private static final int KEY_SELECT = 0xC000;
  /**
   * Bit masks, tested with & against keys and keysHeld. The same press can match several of them.
   */
  private static final int KEY_BACK = 0x10000;
  private static final int KEY_CLEAR = 0x40000;
  private static final int KEY_UP = 0x404;
  private static final int KEY_DOWN = 0x900;

  // states of the HttpFetcher
  private static final int FETCH_OK = 1;
  private static final int FETCH_ERROR = 3;

  /**
   * Set on the Graphics in every paint, so it is the font used by the drawString calls for the
   * login cursor and the error box.
   */
  static Font titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  Image[] images = new Image[13];
  /**
   * Header lines drawn at the top of content pages. Their count sets listTop on every page.
   */
  String[] titleLines;
  final static int TYPE_WHITE = 0;
  final static int TYPE_BLACK = 1;
  /**
   * Rows of the current page. Each row is a String[] whose entries may carry the "_" style and
   * alignment prefix.
   */
  Vector items;
  /**
   * Left soft key. With more than one entry it becomes an OPTIONS key that opens a menu, and
   * selectedMenuItem indexes into it.
   */
  String[] menuItems;
  /**
   * Right soft key label. It is shown unless an error or the options menu overrides it.
   */
  String[] backCommands;
  String[] errorLines;

  /**
   * While true, an error box is painted on top and every key except select is ignored.
   */
  boolean showingError;
  /**
   * Direction of the bouncing text in the selected list row: -1 moves left, 1 moves right.
   */
  int scrollDirection;
  /**
   * Horizontal shift of that bouncing text. handleInput resets it to 0 whenever the selection
   * moves.
   */
  int scrollOffset;
  boolean menuOpen;

  int selectedMenuItem;
  /**
   * Means the highlighted row on list pages, the top visible line on text pages, and the focused
   * field (0 is the id, 1 the password) on the login page.
   */
  int selectedIndex;
  /**
   * Page that BACK returns to from a match detail page, set when a list page is opened.
   */
  int refreshPage;
  /**
   * Index of the first row drawn. paintDataList draws at most visibleRows rows from here.
   */
  int firstVisibleIndex;
  /**
   * Y of the first row, computed as 33 + titleLines.length * 10 + 2 (or + 5 on list pages).
   */
  int listTop;
  int rowHeight;
  
  /**
   * Compared with the MIDlet-Version property once the settings page arrives. A difference leads
   * to the update page.
   */
  String latestVersion;

  String loginId = "";
  String password = "";
  /**
   * Goes up by one on each idle login frame. The text cursor shows on even counts, so it blinks
   * once every two frames.
   */
  int blinkCounter;

  /**
   * Key bits pressed since the previous frame, valid for one frame only. keysHeld keeps the bits
   * of keys still held down.
   */
  static int keys = 0;
  static int keysHeld = 0;
  /**
   * Filled by the key event callbacks between frames. updateKeys moves them into keys and
   * keysHeld, then clears them.
   */
  int pendingKeys = 0;
  int releasedKeys = 0;
  /**
   * One row per glyph, indexed by the glyph's position in glyphChars. Columns 0 to 3 are the
   * glyph's x and y in the sheet, its width and its height.
   */
  static int[][] boldFontTable;
  static int[][] normalFontTable;
  /**
   * Seconds between automatic reloads of match detail pages.
   */
  int refreshIntervalSec;
  /**
   * Time of the last page load or error. isRefreshTimeout measures the interval from here.
   */
  long lastRefreshTime;
  boolean loginRequired;
  /**
   * Login request address. The entered id and password are inserted right after its "username="
   * and "password=" markers.
   */
  String loginUrlTemplate;
  /**
   * Return value of the last ScorecardParser call. 0 means the data could not be parsed.
   */
  int parseResult;
  /**
   * Marks what the pending response is for. 1 means the settings or login response; other values
   * are the id of the page to open.
   */
  int requestStep;
  /**
   * 1 while a fetch is outstanding, 0 otherwise. isIdle and every response check read it.
   */
  int requestState;
  HttpFetcher connection;
  /**
   * Root of the server addresses. The constructor reads it from the BaseUrl property, and the
   * update page appends "download" to it.
   */
  static String baseUrl;
  /**
   * Raw response texts. Most are set to null by setPage once they have been parsed.
   */
  String matchListData;
  String fowData;
  String bowlingData;
  String scorecardData;
  String summaryData;
  String tossData;
  String settingsData;
  String headlinesData;
  String articleData;
  ScorecardParser parser;
  /**
   * Text scrolled along the bottom bar. null hides the bar and moves the soft keys down.
   */
  String marqueeText;
  int marqueeWidth;
  int marqueeX;
 
  /**
   * setMarquee turns a string equal to this into null, which hides the marquee.
   */
  final static String NOT_SELECTED = "";
  /**
   * Compared with countryCodes in applyColorScheme to pick page colours.
   */
  String selectedTeam;
  String[] countryCodes;
  int backgroundColor;
  int rowColorEven;
  int rowColorOdd;
  /**
   * TYPE_WHITE or TYPE_BLACK. Chooses which font sheet the page rows are drawn with.
   */
  int textColorMode;
  /**
   * Rows that fit between listTop and the soft keys: (getSoftKeyY() - listTop) / rowHeight.
   */
  int visibleRows;
  /**
   * Ids of the match's summary pages. The last one is taken as the newest and parsed as an int by
   * isUpToDate.
   */
  String[] inningsIds;
  String[] inningsLabels;
  /**
   * Id of the match page on screen. requestUrl holds the id being fetched and is copied here when
   * the response is used.
   */
  String currentUrl;
  String requestUrl;
  /**
   * Match ids by list row, read with selectedIndex. An empty id means the row cannot be opened.
   */
  String[] matchIds;
  String[] newsIds;
  Animation loadingAnim;

  /**
   * Loop condition of the render thread. exitApp clears it.
   */
  boolean running;

  /**
   * Multi-tap state: the time and mask of the last digit key, and the position within its
   * character set.
   */
  static long lastKeyTime = 0;
  static int lastKey = 0;
  static int cycleIndex;
  /**
   * Characters of the digit key in use. The picker draws them and cycleIndex indexes into them.
   */
  static String keyChars = "";
  /**
   * Text being edited on the login page. It is swapped with loginId or password when the focus
   * moves.
   */
  static String typedText = "";

  /**
   * Set for the duration of paint, so that a nested call returns at once instead of handling input
   * twice.
   */
  boolean painting = false;
  
  /**
   * A character's index here selects its row in both font tables. Characters not found draw as
   * gaps, 3 px for a space and 4 px otherwise.
   */
  static String glyphChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890.,'?!\"-()@/:_;+&%*=<>$[]{}/~^#|";
  
  /**
   * Fixed screen size. All layout coordinates assume it.
   */
  private final static int W = 176;
  private final static int H = 208;
  
  /**
   * Title lines start at y 33 and sit 10 px apart, so a second line is drawn at y 43.
   */
  private final static int TITLE_LINE_HEIGHT = 10;
  
  /**
   * Loads images, starts the settings fetch through setPage(PAGE_SPLASH), loads the font tables
   * and the loading animation, and only then starts the render thread. drawGlyphs and measureText
   * index the font tables, so they must be loaded before the first frame. Errors while loading are
   * only printed.
   */
  public ScorecardCanvas(MainMidlet midlet) {
    this.selectedTeam = "";
    
    this.rowColorEven = 9145989;
    this.rowColorOdd = 9145989;
    this.countryCodes = new String[]{"IND", "SL", "ENG", "Ken", "PAK", "AUS", "Zim", "BL", "SA", "WI", "NZ"};
      
    this.midlet = midlet;
    connection = new HttpFetcher();
    scrollDirection = -1;

    // A missing BaseUrl property falls back to a built-in address.
    ScorecardCanvas.baseUrl = midlet.getAppProperty("BaseUrl");
    
    if (ScorecardCanvas.baseUrl == null)
        ScorecardCanvas.baseUrl = "http://mobile.scoreline.example/x/cri/";
    
    try {
      images[IMAGE_TITLE_LOGO] = Image.createImage("/bgImage.png");
      images[12] = Image.createImage("/normaltextImage.png");
      images[11] = Image.createImage("/disabledtextImage.png");

      images[IMAGE_LOGIN_LOGO] = Image.createImage("/logo.png");
    }
    catch (Exception e)
    {
      System.out.println("creating BG image");
    }

    // Starts the settings request with requestStep 1. The response is picked up later by
    // handleInput in the PAGE_SPLASH case.
    setPage(PAGE_SPLASH);

    try {
      boldFontTable = loadFontTable("fontBold.cpl");
      normalFontTable = loadFontTable("fontNormal.cpl");

      Image scrImg = Image.createImage("/loading.png");
      this.loadingAnim = new Animation("/loading.anu", false);
      this.loadingAnim.initImages(scrImg);
      this.loadingAnim.setSequence(0);
    } 
    catch (Exception e) {
      System.out.println("err in readfin" + e);
    }

    refreshIntervalSec = 60;
    running = true;
    this.renderThread = new Thread(this);
    this.renderThread.start();
  }
  
  /**
   * Draws each title line bold and left-anchored at x 5, one every 10 px from y 33. On list pages
   * it forces black text first.
   */
  private void paintTitle(Graphics g) {
    if (isListState(pageState)) {
      this.textColorMode = TYPE_BLACK;
    }
    for (int t = 0; t < titleLines.length; ++t) {
      g.setClip(0, 0, W, H);
      this.drawTextStyled(g, titleLines[t], 5, (33 + t * TITLE_LINE_HEIGHT), Font.STYLE_BOLD, 1, textColorMode);
    }
  }
  
  /**
   * Title, rows and soft keys are drawn in separate try blocks, so an exception in one still lets
   * the others draw.
   */
  private void paintPage(Graphics g) {
    try {
       paintTitle(g);
    } catch (Exception e) {
      System.out.println("Error in painting title " + e);
    }
    
    try {
      paintDataList(g);
    } catch (Exception e) {
      System.out.println("Error in painting screen data " + e);
    }
    
    try {
      paintSoftKeys(g);
    } catch (Exception e) {
      System.out.println("exception in paint commands" + e);
    }
  }
  
  /**
   * List pages have selectable two-line rows that are 27 px high, with highlight images.
   */
  private static boolean isListState(int state) {
    switch (state) {
    case PAGE_MATCH_LIST:
    case PAGE_RECENT_MATCHES:
    case PAGE_FORTHCOMING:
    case PAGE_HEAD_LINES:
      return true;
    default:
      return false;
    } 
  }
  
  /**
   * Pages 10 and 12 to 15 are match detail pages whose rows get alternating stripe colours.
   */
  private static boolean isRefreshState(int state) {
    switch (state) {
    case PAGE_SUMMARY:
    case PAGE_SUMMARY + 2:
    case PAGE_SUMMARY + 3:
    case PAGE_SUMMARY + 4:
    case PAGE_SUMMARY + 5:
      return true;
    default:
      return false;
    } 
  }
  
  /**
   * Each loop calls repaint, then serviceRepaints, which waits until paint has run. Input handling
   * and network polling all happen inside paint, so this loop also sets how often they run. The
   * spin keeps every frame at least 125 ms long: a frame that took 40 ms waits another 85 ms.
   */
  public final void run() {
    try {
      while (this.running) {
        long ts = System.currentTimeMillis();

        repaint();
        serviceRepaints();

        if (!this.running)
          return; 

        // keep each frame at least 125 ms long
        if (System.currentTimeMillis() - ts < 125L) {
          while (System.currentTimeMillis() - ts < 125L) {
            Thread.sleep(0);
          } 
        }
      }
    } catch (Exception e) {
      System.out.println("exception   " + e);
    } 
  }
  
  /**
   * Clearing running lets the render loop end after the current frame.
   */
  private void exitApp() {
    this.running = false;
    this.midlet.exitApp();
  }
  
  /**
   * Picks the multi-tap character set for the digit-key bit in keys (1, 2, 4, up to 512) and
   * appends through appendKey. Any other value resets lastKey, so the next digit press starts a
   * new character.
   */
  private void handleNumericKey() {
    switch (keys) {
    case 1:
      keyChars = "0";
      appendKey(keys);
      return;
    case 2:
      keyChars = "1.,'?!\"-()@/:_;+&%*=<>$[]{}/~^#|";
      appendKey(keys);
      return;
    case 4:
      keyChars = "abc2ABC";
      appendKey(keys);
      return;
    case 8:
      keyChars = "def3DEF";
      appendKey(keys);
      return;
    case 16:
      keyChars = "ghi4GHI";
      appendKey(keys);
      return;
    case 32:
      keyChars = "jkl5JKL";
      appendKey(keys);
      return;
    case 64:
      keyChars = "mno6MNO";
      appendKey(keys);
      return;
    case 128:
      keyChars = "pqrs7PQRS";
      appendKey(keys);
      return;
    case 256:
      keyChars = "tuv8TUV";
      appendKey(keys);
      return;
    case 512:
      keyChars = "wxyz9WXYZ";
      appendKey(keys);
      return;
    } 

    lastKey = 0;
  }
  
  // multi-tap input: pressing the same key within a second cycles through its characters
  private static void appendKey(int numKey) {
    // With keyChars "abc2ABC", three presses of the same key within a second each give 'a', then
    // 'b', then 'c'. Each repeat replaces the last character of typedText. The eighth press wraps
    // back to 'a' through the modulo. A pause over 1000 ms, or another key, appends a new
    // character instead.
    long timeDiff = System.currentTimeMillis() - lastKeyTime;
    lastKeyTime = System.currentTimeMillis();
    if (lastKey == numKey) {
      if (timeDiff <= 1000) {
        cycleIndex++;
        cycleIndex %= keyChars.length();
        typedText = typedText.substring(0, typedText.length() - 1) + keyChars.charAt(cycleIndex);
      } else {
        cycleIndex = 0;
        typedText += keyChars.charAt(cycleIndex);
      }
    } else {
      cycleIndex = 0;
      typedText += keyChars.charAt(cycleIndex);
    }

    lastKey = numKey;
  }
  
  /**
   * Draws the multi-tap picker: grey bars of up to 11 cells, each cell 9 px wide and 12 px high,
   * with the current character in a black cell with a red border. For "abc2ABC" (7 characters)
   * there is one bar of 7 cells, 7*9+2 = 65 px wide. Character d goes in column d % 11 of row d /
   * 11.
   */
  private void drawTypedText(Graphics g, int x, int y) {
    int defaultBarLength = 11;

    g.setClip(0, 0, W, H);
    for (int j = 0; j <= keyChars.length() / defaultBarLength; ++j)
    {
        int barLen = defaultBarLength;
        if (keyChars.length() - j * defaultBarLength < defaultBarLength)
        {
            barLen = keyChars.length() - j * defaultBarLength;
        }
        
        int barWidth = barLen * 9 + 2;
      g.setClip(0, 0, W, H);
      
      g.setColor(150, 150, 150);
      g.fillRect(x - 1, y + j * 12, barWidth, 12);
      g.setColor(0);
      g.drawRect(x - 1, y + j * 12, barWidth, 12);
    }
    for (int d = 0; d < keyChars.length(); d++) {
      char c = keyChars.charAt(d);

      g.setClip(0, 0, W, H);

      if (cycleIndex == d) {
        g.setColor(0);
        g.fillRect(x + (d % defaultBarLength) * 9 - 1, y + (d / defaultBarLength) * 12, 10, 12);
        g.setClip(0, 0, W, H);
        
        g.setColor(0xff, 0, 0);
        g.drawRect(x + (d % defaultBarLength) * 9 - 1, y + (d / defaultBarLength) * 12, 10, 12);
        this.drawGlyphs(g, "" + c, x + 4 + (d % defaultBarLength) * 9, y + 2 + (d / defaultBarLength) * 12, 0, Font.STYLE_PLAIN, TYPE_WHITE);

      } else {
      g.setClip(0, 0, W, H);
      this.drawGlyphs(g, "" + c, x + 4 + (d % defaultBarLength) * 9, y + 2 + (d / defaultBarLength) * 12, 0, Font.STYLE_PLAIN, TYPE_BLACK);

      }
    }
  }
  
  /**
   * Fills with the page background colour, then draws the title image at the top-left corner.
   * Anchor 20 is TOP | LEFT.
   */
  private void paintBackground(Graphics g) {
    g.setColor(backgroundColor);
    g.fillRect(0, 0, W, H);
    g.setClip(0, 0, W, H);
    g.drawImage(this.images[IMAGE_TITLE_LOGO], 0, 0, 20);
  }
  
  /**
   * Draws only while a request is pending. The splash shows a "Loading..." label with the bar at
   * (96, 191); other pages show just the bar at the top-left corner.
   */
  private void paintLoading(Graphics g) {
    if (this.requestState == 1) {
      if (pageState == PAGE_SPLASH) {
        g.setClip(0, 0, W, H);
        this.drawGlyphs(g, "Loading...", W / 2 - measureText("Loading...", Font.STYLE_BOLD), 188, 3, Font.STYLE_BOLD, TYPE_BLACK);
        
        this.paintLoadingBar(g, 96, 191);
      } else {
        this.paintLoadingBar(g, 1, 2);
      }
    }
  }
  
  /**
   * The order matters. Keys are latched first so handleInput sees this frame's presses. Page
   * changes happen before paintState, so the new page is drawn in the same frame. The error box is
   * drawn last so it sits on top. The finally block clears the re-entry flag even when a step
   * throws.
   */
  final public void paint(Graphics graphics) {
    if (painting) {
      return;
    }

    painting = true;
    try {
      graphics.setFont(titleFont);
      
      updateKeys();
      
      handleInput();
      
      paintState(graphics);
      
      paintMarquee(graphics);
      
      paintLoading(graphics);
      
      if (this.showingError) {
        this.paintError(graphics);
      }
    } finally {
      painting = false;
    }
  }
  
  /**
   * Handles one frame of input and network results in phases. An error box captures select. Select
   * can open the options menu. An open menu takes up and down. Rows are scrolled by page type. A
   * failed fetch is turned into an error. Finally the current page handles its own keys and any
   * completed response.
   */
  private void handleInput() {
    if (this.showingError) {
      // Only select has any effect, and the early return skips all page logic and response polling
      // while the box shows.
      if ((keys & KEY_SELECT) != 0) {
        this.showingError = false;
      }
      return;
    } 
    
    // Returns right after opening, so the select press that opened the menu does not also run the
    // page action. The menu always opens on its first item.
    if ((keys & KEY_SELECT) != 0 && isIdle() && this.hasOptionMenu()) {
      this.menuOpen = true;
      selectedMenuItem = 0;
      return;
    } 
    
    // When a menu is open and no direction is pressed, control falls through to the page cases.
    // There, select acts on selectedMenuItem. hasOptionMenu is false while the menu is open, so
    // that press does not reopen it.
    if (this.menuOpen) {
      if ((keys & KEY_BACK) != 0) {
        this.menuOpen = false;
        return;
      } 
      // keys | keysHeld makes a held direction repeat on every frame. The selection is clamped to
      // the ends rather than wrapping.
      if (((keys | keysHeld) & (KEY_UP | KEY_DOWN)) != 0) {
        if (((keys | keysHeld) & KEY_UP) != 0) {
          --this.selectedMenuItem;
          this.selectedMenuItem = (this.selectedMenuItem < 0) ? 0 : this.selectedMenuItem;
          return;
        }
        ++this.selectedMenuItem;
        this.selectedMenuItem = this.selectedMenuItem > this.menuItems.length - 1 ? this.menuItems.length - 1 : this.selectedMenuItem;
        return;
      } 
    } 
    
    // The loading animation advances one step per frame while a fetch is pending.
    if (requestState == 1) {
      loadingAnim.update(true, 0);
    }
    switch (pageState) {
    case PAGE_MATCH_LIST:
    case PAGE_RECENT_MATCHES:
    case PAGE_FORTHCOMING:
    case PAGE_HEAD_LINES:
      // List navigation wraps and keeps the selection in view. Example: 5 rows, 3 visible, first 0
      // and selection 2. Down moves the selection to 3 and the first row to 1. Down from 4 wraps
      // to 0 with first 0. Up from 0 wraps to 4 with first 4-3+1 = 2.
      if (this.isIdle()) {
        
        if (((keysHeld | keys) & KEY_DOWN) != 0) {
          ++this.selectedIndex;
          
          if (this.selectedIndex > this.items.size() - 1) {
            this.selectedIndex = 0;
            this.firstVisibleIndex = this.selectedIndex;
          } 
          else if (this.selectedIndex > this.firstVisibleIndex + visibleRows - 1) {
            this.firstVisibleIndex = this.selectedIndex - visibleRows + 1;
            if (this.firstVisibleIndex < 0) this.firstVisibleIndex = 0;
          } 
          scrollOffset = 0;
        } 
        
        if (((keysHeld | keys) & KEY_UP) != 0) {
          --this.selectedIndex;
          
          if (this.selectedIndex < 0) {
            this.selectedIndex = this.items.size() - 1;

            this.firstVisibleIndex = this.selectedIndex - visibleRows + 1;
            if (this.firstVisibleIndex < 0) this.firstVisibleIndex = 0;
          } 
          else if (this.selectedIndex < this.firstVisibleIndex) {
            this.firstVisibleIndex = this.selectedIndex;
          } 
          scrollOffset = 0;
        }
        
        // Only the recent and forthcoming lists change the left key per row. A row whose first
        // entry has style 'd' gets an empty key, 'l' gets SELECT, and an empty list gets an empty
        // key.
        if (pageState != PAGE_RECENT_MATCHES && pageState != PAGE_FORTHCOMING) {
          break;
        }
        if (this.items.size() != 0) {
          String[] data = (String[]) this.items.elementAt(this.selectedIndex);
          if ((data[0]).charAt(1) == 'd') {
            this.menuItems = new String[]{CMD_LEFT};
            break;
          } 
          if ((data[0]).charAt(1) == 'l') {
            this.menuItems = new String[]{CMD_LEFT + "SELECT"};
          }
          break;
        }
        this.menuItems = new String[]{CMD_LEFT};
      }
      break;
    case PAGE_HELP:
    case PAGE_ABOUT:
    case PAGE_SUMMARY:
    case PAGE_SUMMARY + 2:
    case PAGE_SUMMARY + 3:
    case PAGE_SUMMARY + 4:
    case PAGE_SUMMARY + 5:
    case 18:
    case PAGE_UPDATE:
      // On text pages selectedIndex is the top line, and it is capped at items.size() -
      // visibleRows so the last screen stays full. Example: 20 lines with 8 visible cap it at 12.
      // When the page is shorter than the screen, the cap goes negative and firstVisibleIndex is
      // held at 0.
      if (((keysHeld | keys) & KEY_DOWN) != 0) {
        ++this.selectedIndex;
        
        this.selectedIndex = (this.selectedIndex > this.items.size() - this.visibleRows) ? (this.items.size() - this.visibleRows) : this.selectedIndex;
        
        this.firstVisibleIndex = this.selectedIndex;
        if (this.firstVisibleIndex < 0) {
          this.firstVisibleIndex = 0;
        }
      } 
      if (((keysHeld | keys) & KEY_UP) != 0) {
        --this.selectedIndex;
        this.selectedIndex = (this.selectedIndex < 0) ? 0 : this.selectedIndex;
        this.firstVisibleIndex = this.selectedIndex;
      } 
      break;
    } 
    
    // A failed fetch on any page shows a connection error. stopRequest is needed so the same
    // failure is not reported again on every frame. On the splash page the now-idle state then
    // leads to the error page below.
    if (this.requestState == 1 && this.connection.state == FETCH_ERROR) {
      showError(new String[]{"ERROR IN", "CONNECTION"});
      stopRequest();
    } 
    
    switch (pageState) {
    case PAGE_SPLASH:
      // While a request is pending the splash waits. stopRequest runs before any new startRequest,
      // so the new request's pending flag is not cleared afterwards.
      if (requestState == 1) {
        if (this.connection.state == FETCH_OK) {
          stopRequest();
          switch (requestStep) {
          case 1:
            settingsData = connection.response;
            parser = new ScorecardParser(this);
            // A settings page that fails to parse ends on the error page. Otherwise the order is:
            // version check, then login, then the match list fetch.
            int errorCheck = parser.parseSettingsPage(settingsData);
            if (errorCheck == 0) {
              setPage(PAGE_ERROR);
              return;
            }
            String curVer = midlet.getAppProperty("MIDlet-Version");
            // A missing MIDlet-Version property is treated as "0.1" for the comparison.
            if (curVer == null)
              curVer = "0.1";
            
            if (UrlHelper.differs(curVer, latestVersion)) {
              setPage(PAGE_UPDATE);
              return;
            }
            
            if (loginRequired)
            {
              setPage(PAGE_LOGIN);
              return;
            }
            requestStep = PAGE_MATCH_LIST;
            startRequest(UrlHelper.getMatchesUrl());
            return;
          // The match list response arrives here when no login was needed, and
          // setPage(PAGE_MATCH_LIST) parses it.
          case PAGE_MATCH_LIST:
            this.matchListData = this.connection.response;
            setPage(requestStep);
            return;
          }
        } 
        return;
      }
      // Reached whenever the splash has no request pending, for example after a connection error
      // cleared it.
      System.out.println("..........ERROR_EXIT_PAGE 2");
      stopRequest();
      setPage(PAGE_ERROR);
      return;
    case PAGE_LOGIN:
      
      // Editing runs only when idle. Bit 0x800 moves focus to the password field and 0x400 back to
      // the id field. Each move reloads typedText from the focused field, and zeroing lastKeyTime
      // ends any multi-tap in progress. At the end typedText is written back into the focused
      // field.
      if (this.isIdle()) {
        this.blinkCounter++;
        if ((keys & 0x800) != 0) {
          lastKeyTime = 0;
          this.selectedIndex++;
          this.selectedIndex = this.selectedIndex > 1 ? 1 : this.selectedIndex;
          switch (this.selectedIndex) {
          case 0:
            typedText = this.loginId;
            break;
          case 1:
            typedText = this.password;
            break;
          } 
        } else if ((keys & 0x400) != 0) {
          lastKeyTime = 0;
          this.selectedIndex--;
          this.selectedIndex = this.selectedIndex < 1 ? 0 : this.selectedIndex;
          switch (this.selectedIndex) {
          case 0:
            typedText = this.loginId;
            break;
          case 1:
            typedText = this.password;
            break;
          } 
        } else if ((keys & KEY_CLEAR) != 0) {
          lastKeyTime = 0;
          if (typedText.length() > 0) {
            typedText = typedText.substring(0, typedText.length() - 1);
          }
        } else if ((keys & KEY_SELECT) != 0) {
          if (this.password.length() > 0 && this.loginId.length() > 0) {
            // fill the credentials in after the "username=" and "password=" markers
            StringBuffer sb = new StringBuffer(loginUrlTemplate);
            // The second marker is searched for after the first insert, so the shift is taken into
            // account. Example: a template ending "username=&password=" with id "ab" and password
            // "cd" becomes "username=ab&password=cd".
            int pi = sb.toString().indexOf("username=") + "username=".length();
            sb = sb.insert(pi, this.loginId);
            int ri = sb.toString().indexOf("password=") + "password=".length();
            sb = sb.insert(ri, this.password);
            
            // requestStep 1 marks the response as a login reply, handled below.
            requestStep = 1;
            this.startRequest(sb.toString());
          }
        } else if (keys != 0) {
          handleNumericKey();
        } 
        switch (this.selectedIndex) {
        case 0:
          this.loginId = typedText;
          break;
        case 1:
          this.password = typedText;
          break;
        } 
      } 
      
      // BACK exits the app even while a login request is pending.
      if ((keys & KEY_BACK) != 0) {
        exitApp();
        return;
      } 
      
      // The login succeeds when "True" appears after "status". Otherwise the text after
      // "error_msg=", up to the next newline or the end, is wrapped to 166 px and shown.
      // setPage(PAGE_LOGIN) then clears both fields.
      if (requestState == 1 && connection.state == FETCH_OK) {
        this.stopRequest();
        switch (requestStep) {
        case 1:
          String res = connection.response;
          int index = res.indexOf("status");
          if (res.indexOf("True", index) == -1) {
            int errorIndex = res.indexOf("error_msg=");
            int endIndex = res.indexOf('\n', errorIndex);
            if (endIndex == -1) endIndex = res.length();
            this.showError(UrlHelper.wrapText(res.substring(errorIndex + "error_msg=".length(), endIndex), 1, 166));
            setPage(PAGE_LOGIN);
            return;
          } 
          // After a successful login, the match list is fetched in the same way as from the
          // splash.
          requestStep = PAGE_MATCH_LIST;
          startRequest(UrlHelper.getMatchesUrl());
          return;
        case PAGE_MATCH_LIST:
          this.matchListData = connection.response;
          setPage(requestStep);
          return;
        default:
          return;
        }
      } 
      break;
    // The last three rows are fixed entries: the last opens the forthcoming list, the one before
    // it the recent list, and the third from last fetches headlines. All other rows open the
    // summary for matchIds[selectedIndex]. Menu entries 1 to 3 reload, open help and open about.
    case PAGE_MATCH_LIST:
      if ((keys & KEY_BACK) != 0) {
        this.setPage(PAGE_EXIT);
        return;
      } 
      
      if ((keys & KEY_SELECT) != 0) {
        menuOpen = false;
        switch (this.selectedMenuItem) {
        case 0:
          if (selectedIndex == items.size() - 1) {
            setPage(PAGE_FORTHCOMING);
            return;
          }
          if (selectedIndex == items.size() - 2) {
            setPage(PAGE_RECENT_MATCHES);
            return;
          }
          if (selectedIndex == items.size() - 3) {
            if (!isIdle()) {
              return;
            }
            requestStep = PAGE_HEAD_LINES;
            this.startRequest(UrlHelper.getHeadlineUrl());
            return;
          }
          if (!isIdle()) {
            return;
          }
          if (matchIds[selectedIndex].equals("")) {
            return;
          } 
          requestStep = PAGE_SUMMARY;
          requestUrl = matchIds[selectedIndex];
          this.startRequest(UrlHelper.getSummaryUrl(requestUrl));
          return;
        case 1:
          if (isIdle()) {
            requestStep = PAGE_MATCH_LIST;
            this.startRequest(UrlHelper.getMatchesUrl());
          }
          return;
        case 2:
          setPage(PAGE_HELP);
          return;
        case 3:
          setPage(PAGE_ABOUT);
          return;
        } 
      } 
      
      // A refreshed list is reparsed through setPage. A summary is parsed here, because the newest
      // innings must be checked before the page is shown.
      if (this.requestState == 1 && connection.state == FETCH_OK) {
        stopRequest();
        switch (requestStep) {
        case PAGE_MATCH_LIST:
          matchListData = connection.response;
          break;
        case PAGE_SUMMARY:
          this.summaryData = connection.response;
          this.parser = new ScorecardParser(this);

          this.parseResult = parser.parseMatchResultPage(this.summaryData);
          if (this.parseResult == 0) {
            showError(new String[]{"ERROR IN", "DATA"});
            return;
          }
          currentUrl = requestUrl;
          // Example: currentUrl "101" while the last innings id is "103" gives 101 < 103, so "103"
          // is fetched. When that reply comes, currentUrl is 103 and the page is shown.
          if (!this.isUpToDate())
          {
            System.out.println("redirecting from " + currentUrl + "  " + this.inningsIds[this.inningsIds.length - 1]);
            requestStep = PAGE_SUMMARY;
            requestUrl = inningsIds[inningsIds.length - 1];
            startRequest(UrlHelper.getSummaryUrl(requestUrl));
            return;
          }
          currentUrl = requestUrl;
          
          // pageState is set directly rather than through setPage, because setPage would parse
          // summaryData again. With 2 title lines, listTop = 33+20+2 = 55 and visibleRows =
          // (197-55)/15 = 9.
          pageState = requestStep;
          this.parser.applyMatchInfo();

          this.selectedIndex = 0;
          this.firstVisibleIndex = 0;
          this.rowHeight = 15;
          this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 2;
          this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;

          this.menuOpen = false;
          
          // The auto-refresh timer restarts from this load.
          this.lastRefreshTime = System.currentTimeMillis();
          this.applyColorScheme();
          return;
        case PAGE_HEAD_LINES:
          headlinesData = connection.response;
          break;
        default:
          return;
        }
        setPage(requestStep);
      }
      return;
    case PAGE_HELP:
    case PAGE_ABOUT:
      if ((keys & KEY_BACK) != 0) {
        this.setPage(PAGE_MATCH_LIST);
        return;
      } 
      break;
    // BACK also abandons any pending fetch. Select opens a match only on the recent list and only
    // when idle; forthcoming rows cannot be opened.
    case PAGE_RECENT_MATCHES:
    case PAGE_FORTHCOMING:
      
      if ((keys & KEY_BACK) != 0) {
        this.setPage(PAGE_MATCH_LIST);
        this.stopRequest();
        return;
      } 
      
      if (pageState != PAGE_FORTHCOMING && (keys & KEY_SELECT) != 0) {
        if (matchIds.length != 0 && this.isIdle()) {
          if (matchIds[selectedIndex].equals("")) {
            return;
          } 
          requestStep = PAGE_SUMMARY;
          requestUrl = matchIds[selectedIndex];
          this.startRequest(UrlHelper.getSummaryUrl(requestUrl));
        }
        return;
      } 
      
      if (this.requestState == 1 && connection.state == FETCH_OK) {
        switch (requestStep) {
        case PAGE_SUMMARY:
          this.summaryData = connection.response;
          this.stopRequest();
          this.parser = new ScorecardParser(this);
          
          this.parseResult = this.parser.parseMatchResultPage(this.summaryData);
          if (this.parseResult == 0) {
            showError(new String[]{"ERROR IN", "DATA"});
            return;
          }
          
          currentUrl = requestUrl;
          if (!this.isUpToDate()) {
            System.out.println("redirecting from " + currentUrl + "  " + this.inningsIds[this.inningsIds.length - 1]);
            requestStep = PAGE_SUMMARY;
            requestUrl = inningsIds[inningsIds.length - 1];
            startRequest(UrlHelper.getSummaryUrl(requestUrl));
            return;
          }
          
          currentUrl = requestUrl;

          pageState = requestStep;
          this.parser.applyMatchInfo();
          
          this.selectedIndex = 0;
          this.firstVisibleIndex = 0;
          this.rowHeight = 15;
          this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 2;
          this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;

          this.menuOpen = false;
          
          this.lastRefreshTime = System.currentTimeMillis();
          this.applyColorScheme();
          return;
        } 
      } 
      return;
    // Summary page. It reloads itself after refreshIntervalSec when isPageRequiredToRefresh
    // allows. BACK returns to refreshPage. The menu maps 0 to reload, 1 to scorecard (12), 2 to
    // bowling (13), 3 to fall of wickets (14), 4 and up to one entry per innings id, the
    // second-to-last entry to toss (15) and the last to exit. Example: with 2 innings ids and 8
    // entries, 4 and 5 open innings, 6 is toss and 7 exits.
    case PAGE_SUMMARY:
      if (this.isRefreshTimeout() && this.isPageRequiredToRefresh() && this.isIdle()) {
        System.out.println("refreshgin.....");
        requestStep = PAGE_SUMMARY;
        requestUrl = currentUrl;
        this.startRequest(UrlHelper.getSummaryUrl(currentUrl));
      } 
      if ((keys & KEY_BACK) != 0) {
        this.setPage(refreshPage);
        this.stopRequest();
        return;
      }
      
      if ((keys & KEY_SELECT) != 0 && this.isIdle()) 
      {
        menuOpen = false;
        switch (selectedMenuItem) 
        {
        case 0:
          System.out.println("refreshgin.....");
          requestStep = PAGE_SUMMARY;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getSummaryUrl(currentUrl));
          return;
        case 1:
          requestStep = 12;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getScorecardUrl(currentUrl));
          return;
        case 2:
          requestStep = 13;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getBowlingUrl(currentUrl));
          return;
        case 3:
          requestStep = 14;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getFowUrl(currentUrl));
          return;
        default:
          if (selectedMenuItem - 4 < inningsIds.length)
          {
            requestStep = PAGE_SUMMARY;
            requestUrl = inningsIds[selectedMenuItem - 4];
            startRequest(UrlHelper.getSummaryUrl(requestUrl));
            return;
          }
          System.out.println(" leftCommandStrArr.length  " + menuItems.length + "  " + selectedMenuItem);
          if (selectedMenuItem == menuItems.length - 2)
          {
            requestStep = 15;
            requestUrl = currentUrl;
            startRequest(UrlHelper.getTossUrl(currentUrl));
            return;
          }
          if (selectedMenuItem == menuItems.length - 1)
          {
            System.out.println("  selectedMenuItem  " + selectedMenuItem);
            exitApp();
          }
          return;
        }
      } 
      
      // Stores the response in the field for its page. Then setPage parses it and switches page,
      // and currentUrl takes the fetched id.
      if (this.requestState == 1 && connection.state == FETCH_OK) {
        switch (requestStep) {
        case PAGE_SUMMARY:
          this.summaryData = connection.response;
          break;
        case 12:
          this.scorecardData = connection.response;
          break;
        case 13:
          this.bowlingData = connection.response;
          break;
        case 14:
          this.fowData = connection.response;
          break;
        case 15:
          this.tossData = connection.response;
          break;
        default:
          return;
        }
        currentUrl = requestUrl;
        setPage(requestStep);

        this.stopRequest();
      } 
      return;
    // Scorecard page. It follows the summary pattern, but menu entry 0 reloads the scorecard and
    // entry 1 goes to the summary.
    case 12:
      if (this.isRefreshTimeout() && this.isPageRequiredToRefresh() && this.isIdle()) {
        requestStep = 12;
        requestUrl = currentUrl;
        this.startRequest(UrlHelper.getScorecardUrl(currentUrl));
      } 
      
      if ((keys & KEY_BACK) != 0) {
        this.setPage(refreshPage);
        this.stopRequest();
        return;
      }
      
      if ((keys & KEY_SELECT) != 0 && this.isIdle()) 
      {
        menuOpen = false;
        switch (selectedMenuItem) 
        {
        case 0:
          System.out.println("refreshgin.....");
          requestStep = 12;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getScorecardUrl(currentUrl));
          return;
        case 1:
          requestStep = PAGE_SUMMARY;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getSummaryUrl(currentUrl));
          return;
        case 2:
          requestStep = 13;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getBowlingUrl(currentUrl));
          return;
        case 3:
          requestStep = 14;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getFowUrl(currentUrl));
          return;
        default:
          if (selectedMenuItem - 4 < inningsIds.length)
          {
            requestStep = PAGE_SUMMARY;
            requestUrl = inningsIds[selectedMenuItem - 4];
            startRequest(UrlHelper.getSummaryUrl(requestUrl));
            return;
          }
          System.out.println(" leftCommandStrArr.length  " + menuItems.length + "  " + selectedMenuItem);
          if (selectedMenuItem == menuItems.length - 2)
          {
            requestStep = 15;
            requestUrl = currentUrl;
            startRequest(UrlHelper.getTossUrl(currentUrl));
            return;
          }
          if (selectedMenuItem == menuItems.length - 1)
          {
            System.out.println("  selectedMenuItem  " + selectedMenuItem);
            exitApp();
          }
          return;
        }
      } 
      
      if (this.requestState == 1 && connection.state == FETCH_OK) {
        switch (requestStep) {
        case PAGE_SUMMARY:
          this.summaryData = connection.response;
          break;
        case 12:
          this.scorecardData = connection.response;
          break;
        case 13:
          this.bowlingData = connection.response;
          break;
        case 14:
          this.fowData = connection.response;
          break;
        case 15:
          this.tossData = connection.response;
          break;
        default:
          return;
        }
        currentUrl = requestUrl;
        setPage(requestStep);

        this.stopRequest();
      } 
      return;
    // Bowling page. Same pattern: entry 0 reloads bowling, and entries 1 to 3 open summary,
    // scorecard and fall of wickets.
    case 13:
      if (this.isRefreshTimeout() && this.isPageRequiredToRefresh() && this.isIdle()) {
        requestStep = 13;
        requestUrl = currentUrl;
        this.startRequest(UrlHelper.getBowlingUrl(currentUrl));
      } 
      
      if ((keys & KEY_BACK) != 0) {
        this.setPage(refreshPage);
        this.stopRequest();
        return;
      }
      
      if ((keys & KEY_SELECT) != 0 && this.isIdle()) 
      {
        menuOpen = false;
        switch (selectedMenuItem) {
        case 0:
          System.out.println("refreshgin.....");
          requestStep = 13;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getBowlingUrl(currentUrl));
          return;
        case 1:
          requestStep = PAGE_SUMMARY;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getSummaryUrl(currentUrl));
          return;
        case 2:
          requestStep = 12;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getScorecardUrl(currentUrl));
          return;
        case 3:
          requestStep = 14;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getFowUrl(currentUrl));
          return;
        default:
          if (selectedMenuItem - 4 < inningsIds.length)
          {
            requestStep = PAGE_SUMMARY;
            requestUrl = inningsIds[selectedMenuItem - 4];
            startRequest(UrlHelper.getSummaryUrl(requestUrl));
            return;
          }
          System.out.println(" leftCommandStrArr.length  " + menuItems.length + "  " + selectedMenuItem);
          if (selectedMenuItem == menuItems.length - 2)
          {
            requestStep = 15;
            requestUrl = currentUrl;
            startRequest(UrlHelper.getTossUrl(currentUrl));
            return;
          }
          if (selectedMenuItem == menuItems.length - 1)
          {
            System.out.println("  selectedMenuItem  " + selectedMenuItem);
            exitApp();
          }
          return;
        }
      } 
      
      if (this.requestState == 1 && connection.state == FETCH_OK) {
        switch (requestStep) {
        case PAGE_SUMMARY:
          this.summaryData = connection.response;
          break;
        case 12:
          this.scorecardData = connection.response;
          break;
        case 13:
          this.bowlingData = connection.response;
          break;
        case 14:
          this.fowData = connection.response;
          break;
        case 15:
          this.tossData = connection.response;
          break;
        default:
          return;
        }
        currentUrl = requestUrl;
        setPage(requestStep);

        this.stopRequest();
      } 
      return;
    // Fall-of-wickets page. Same pattern with entry 0 reloading it.
    case 14:
      if (this.isRefreshTimeout() && this.isPageRequiredToRefresh() && this.isIdle()) {
        requestStep = 14;
        requestUrl = currentUrl;
        this.startRequest(UrlHelper.getFowUrl(currentUrl));
      } 
      
      if ((keys & KEY_BACK) != 0) {
        this.setPage(refreshPage);
        this.stopRequest();
        return;
      }
      
      if ((keys & KEY_SELECT) != 0 && this.isIdle()) 
      {
        menuOpen = false;
        switch (selectedMenuItem) {
        case 0:
          System.out.println("refreshgin.....");
          requestStep = 14;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getFowUrl(currentUrl));
          return;
        case 1:
          requestStep = PAGE_SUMMARY;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getSummaryUrl(currentUrl));
          return;
        case 2:
          requestStep = 12;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getScorecardUrl(currentUrl));
          return;
        case 3:
          requestStep = 13;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getBowlingUrl(currentUrl));
          return;
        default:
          if (selectedMenuItem - 4 < inningsIds.length)
          {
            requestStep = PAGE_SUMMARY;
            requestUrl = inningsIds[selectedMenuItem - 4];
            startRequest(UrlHelper.getSummaryUrl(requestUrl));
            return;
          }
          System.out.println(" leftCommandStrArr.length  " + menuItems.length + "  " + selectedMenuItem);
          if (selectedMenuItem == menuItems.length - 2)
          {
            requestStep = 15;
            requestUrl = currentUrl;
            startRequest(UrlHelper.getTossUrl(currentUrl));
            return;
          }
          if (selectedMenuItem == menuItems.length - 1)
          {
            System.out.println("  selectedMenuItem  " + selectedMenuItem);
            exitApp();
          }
          return;
        }
      } 
      
      if (this.requestState == 1 && connection.state == FETCH_OK) {
        switch (requestStep) {
        case PAGE_SUMMARY:
          this.summaryData = connection.response;
          break;
        case 12:
          this.scorecardData = connection.response;
          break;
        case 13:
          this.bowlingData = connection.response;
          break;
        case 14:
          this.fowData = connection.response;
          break;
        case 15:
          this.tossData = connection.response;
          break;
        default:
          return;
        }
        currentUrl = requestUrl;
        setPage(requestStep);

        this.stopRequest();
      } 
      return;
    // Toss page. It has no automatic reload and one more fixed entry, so innings entries start at
    // index 5 and only the last entry exits.
    case 15:
      if ((keys & KEY_BACK) != 0) {
        this.setPage(refreshPage);
        this.stopRequest();
        return;
      }
      
      if ((keys & KEY_SELECT) != 0 && this.isIdle()) 
      {
        menuOpen = false;
        switch (selectedMenuItem) {
        case 0:
          System.out.println("refreshgin.....");
          requestStep = 15;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getTossUrl(currentUrl));
          return;
        case 1:
          requestStep = PAGE_SUMMARY;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getSummaryUrl(currentUrl));
          return;
        case 2:
          requestStep = 12;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getScorecardUrl(currentUrl));
          return;
        case 3:
          requestStep = 13;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getBowlingUrl(currentUrl));
          return;
        case 4:
          requestStep = 14;
          requestUrl = currentUrl;
          startRequest(UrlHelper.getFowUrl(currentUrl));
          return;
        default:
          if (selectedMenuItem - 5 < inningsIds.length)
          {
            requestStep = PAGE_SUMMARY;
            requestUrl = inningsIds[selectedMenuItem - 5];
            startRequest(UrlHelper.getSummaryUrl(requestUrl));
            return;
          }
          if (selectedMenuItem == menuItems.length - 1)
          {
            System.out.println("  selectedMenuItem  " + selectedMenuItem);
            exitApp();
          }
          return;
        }
      } 
      
      if (this.requestState == 1 && connection.state == FETCH_OK) {
        switch (requestStep) {
        case PAGE_SUMMARY:
          this.summaryData = connection.response;
          break;
        case 12:
          this.scorecardData = connection.response;
          break;
        case 13:
          this.bowlingData = connection.response;
          break;
        case 14:
          this.fowData = connection.response;
          break;
        case 15:
          this.tossData = connection.response;
          break;
        default:
          return;
        }
        currentUrl = requestUrl;
        setPage(requestStep);

        this.stopRequest();
      } 
      return;
    // The error page's only action is to exit on select.
    case PAGE_ERROR:
      if ((keys & KEY_SELECT) != 0) {
        exitApp();
        return;
      }
      break;
    // Headlines list. Menu entry 0 fetches the selected article with imageStep reset to 0, entry 1
    // reloads the list and entry 2 returns to the match list.
    case PAGE_HEAD_LINES:
      if ((keys & KEY_BACK) != 0) {
        exitApp();
        return;
      }
      if ((keys & KEY_SELECT) != 0) {
        menuOpen = false;
        if (this.isIdle()) {
          switch (selectedMenuItem) {
          case 0:
            requestStep = 18;
            imageStep = 0;
            this.startRequest(UrlHelper.getNewsUrl(newsIds[selectedIndex]));
            return;
          case 1:
            requestStep = PAGE_HEAD_LINES;
            this.startRequest(UrlHelper.getHeadlineUrl());
            return;
          case 2:
            this.setPage(PAGE_MATCH_LIST);
            return;
          } 
        }
      }
      
      if (this.requestState == 1 && connection.state == FETCH_OK) {
        this.stopRequest();
        
        switch (requestStep) {
        case PAGE_HEAD_LINES:
          this.headlinesData = connection.response;
          this.setPage(requestStep);
          return;
        case 18:
          // the article text is fetched first, then the image it refers to
          switch (imageStep)
          {
          case 0: {
            articleData = connection.response;
            String imageUrl = new ScorecardParser(this).parseArticleImageUrl(this.articleData);
            
            // Without an image address the article is shown as text only.
            if (imageUrl.equals(""))
            {
              downloadedImage = null;
              this.setPage(requestStep);
              return;
            }
            // Starts the image fetch under the same requestStep, and imageStep 1 sends its reply
            // to the branch below.
            this.startRequest(imageUrl);
            imageStep = 1;
            return;
          }
          case 1:
            try {
              System.out.println("creating image...");
              // The response text is turned back into bytes and decoded as an image. If that
              // fails, downloadedImage is null and the article is shown without a picture.
              downloadedImage = Image.createImage(connection.response.getBytes(), 0, connection.response.getBytes().length);
            }
            catch (Exception e) {
              downloadedImage = null;
              System.out.println("error creating image" + e);
            }
            this.setPage(requestStep);
            break;
          }
          return;
        }
      } 
      return;
    // Article page. Select goes back to headlines, and setPage parses the headlinesData it still
    // holds.
    case 18:
      if ((keys & KEY_BACK) != 0) {
        exitApp();
        return;
      } 
      if ((keys & KEY_SELECT) != 0) {
        this.setPage(PAGE_HEAD_LINES);
        return;
      } 
      return;
    case PAGE_UPDATE:
      if ((keys & KEY_BACK) != 0) {
        exitApp();
        return;
      }
      
      // Hands baseUrl + "download" to the platform and exits. If the request throws, an error box
      // is shown instead.
      if ((keys & KEY_SELECT) != 0) {
        try {
          this.midlet.platformRequest(baseUrl + "download");
          midlet.exitApp();
          return;
        } catch (Exception e)
        {
          this.showError(new String[]{"Midlet cannot be", "Downloaded"});
          return;
        }
      } 
      break;
    } 
  }
  
  private void paintState(Graphics g) {
    switch (pageState) {
    case PAGE_SPLASH: {
        g.setColor(0xffffff);
        g.fillRect(0, 0, W, H);
        
        g.setClip(0, 0, W, H);

        // Centres the logo: a 60x40 image is drawn at (88-30, 104-20) = (58, 84).
        int lx = (W / 2) - (images[IMAGE_LOGIN_LOGO].getWidth() >> 1);
        int ly = (H / 2) - (images[IMAGE_LOGIN_LOGO].getHeight() >> 1);
 
      g.drawImage(images[IMAGE_LOGIN_LOGO], lx, ly, 20);
    } 
    return;
    // Draws two white 80x14 input boxes, at y 54 for the id and y 94 for the password, with
    // labels, a blinking cursor and a clear hint.
    case PAGE_LOGIN: {
      this.paintBackground(g);
      
      g.setClip(0, 0, W, H);
      g.setColor(255, 255, 255);
      g.fillRect(48, 54, 80, 14);
      g.fillRect(48, 94, 80, 14);
      g.setColor(0, 0, 0);
      g.drawRect(48, 54, 80, 14);
      g.drawRect(48, 94, 80, 14);
      // shift long input to the left so its end stays visible
      int ti = 70 - measureText(this.loginId, 0);
      // Example: a login id 90 px wide gives ti = -20, so the text starts at x 30 and ends at 120,
      // inside the box that ends at 128.
      if (ti > 0)
        ti = 0;
      g.setClip(0, 0, W, H);
      this.drawGlyphs(g, "Login ID", W / 2, 42, 0, Font.STYLE_BOLD, TYPE_BLACK);
      g.setClip(0, 0, W, H);
      drawGlyphs(g, this.loginId, 50 + ti, 56, 1, Font.STYLE_PLAIN, TYPE_BLACK);
      // The cursor is drawn with the system font just after the measured text, on even
      // blinkCounter values only.
      if (selectedIndex == 0 && this.blinkCounter % 2 == 0) {
        g.setClip(0, 0, W, H);
        g.setColor(0);
        g.drawString("|", 50 + ti + measureText(this.loginId, 0), 56, Graphics.TOP | Graphics.LEFT);
      } 
      
      int pi = 70 - measureText(this.password, 0);
      if (pi > 0)
        pi = 0;
      g.setClip(0, 0, W, H);
      this.drawGlyphs(g, "Password", W / 2, 82, 0, Font.STYLE_BOLD, TYPE_BLACK);
      
      g.setClip(0, 0, W, H);
      drawGlyphs(g, this.password, 50 + pi, 96, 1, Font.STYLE_PLAIN, TYPE_BLACK);

      if (selectedIndex == 1 && this.blinkCounter % 2 == 0) {
        g.setClip(0, 0, W, H);
        g.setColor(0);
        g.drawString("|", 50 + pi + measureText(this.password, 0), 96, Graphics.TOP | Graphics.LEFT);
      } 
      
      g.setClip(0, 0, W, H);
      this.drawGlyphs(g, "Press * to clear", W / 2, 115, 0, Font.STYLE_PLAIN, TYPE_BLACK);
      
      // show the character picker while multi-tap input is in progress
      if ((System.currentTimeMillis() - lastKeyTime <= 1000
          || keys != 0 && (keys & KEY_BACK) == 0 && (keys & 0x400) == 0 && (keys & 0x800) == 0
          && (keys & 0x1000) == 0 && (keys & 0x2000) == 0 && (keys & KEY_CLEAR) == 0
          && (keys & 0x80000) == 0 && (keys & KEY_SELECT) == 0) && this.isIdle())
      {
        // Shown within a second of the last multi-tap, or while a key outside the listed
        // navigation bits is pressed this frame. It is only shown when idle.
        drawTypedText(g, 40, 126);
      }
      
      // With an error showing, paintSoftKeys draws the OK key. Otherwise the page draws its own
      // EXIT key, and a LOGIN key only when both fields are filled, which is the same condition
      // handleInput checks before logging in.
      if (showingError)
      {
        paintSoftKeys(g);
      }
      else
      {
        g.setClip(0, 0, W, H); 
        g.setColor(0xd7d7d5);
        g.fillRect(126, this.getSoftKeyY(), 49, 11);
        g.setColor(0);
        g.drawRect(126, this.getSoftKeyY(), 49, 11);

        g.setClip(0, 0, W, H);
        this.drawLines(g, new String[]{CMD_EXIT}, this.getSoftKeyY() + 1, Font.STYLE_BOLD);
        if (this.password.length() > 0 && this.loginId.length() > 0) {
          g.setClip(0, 0, W, H); 
          g.setColor(0xd7d7d5);
          g.fillRect(1, this.getSoftKeyY(), 49, 11);
          g.setColor(0);
          g.drawRect(1, this.getSoftKeyY(), 49, 11);
          
          g.setClip(0, 0, W, H);
          this.drawLines(g, new String[]{"_blLOGIN"}, this.getSoftKeyY() + 1, Font.STYLE_BOLD);
        }
      }

      // Only the splash painter reads this slot, so it is not needed once the login page shows.
      images[IMAGE_LOGIN_LOGO] = null;
    } 
    return;
    case PAGE_MATCH_LIST:
    case PAGE_HELP:
    case PAGE_ABOUT:
    case PAGE_RECENT_MATCHES:
    case PAGE_FORTHCOMING:
    case PAGE_SUMMARY:
    case 12:
    case 13:
    case 14:
    case 15:
    case PAGE_HEAD_LINES:
    case 18:
    // Every content page shares this path: background, then title, rows and soft keys.
    case PAGE_UPDATE: {
      paintBackground(g);
      this.paintPage(g);
    } 
    return;
    case PAGE_EXIT: {
      return;
    } 
    case PAGE_ERROR: {
      this.paintError(g);
      this.paintSoftKeys(g);
    } 
    return;
    } 
  }
  
  /**
   * Prepares a page: parses its stored response, sets the row layout and colours, then switches
   * pageState. Except for the match list, pages switch pageState only after parsing succeeds, so a
   * parse failure leaves the previous page under an error box. Exceptions are printed and can
   * leave the setup half done.
   */
  private void setPage(int page) {
    try {
    System.out.println("page  init " + page);
    switch (page) {
    // Loads the font sheets and starts the settings fetch, which handleInput's PAGE_SPLASH case
    // waits for.
    case PAGE_SPLASH:
      pageState = PAGE_SPLASH;
      try {
      images[IMAGE_BLACK_BOLD] = Image.createImage("/Font_Black_Bold.png");
      images[IMAGE_WHITE_BOLD] = Image.createImage("/Font_White_Bold.png");
      images[IMAGE_BLACK_NORMAL] = Image.createImage("/Font_Black_Normal.png");
      images[IMAGE_WHITE_NORMAL] = Image.createImage("/Font_White_Normal.png");
      
      images[IMAGE_ARROW_BLACK] = Image.createImage("/arrowBlack.png");
      images[IMAGE_ARROW_WHITE] = Image.createImage("/arrowWhite.png");
      }
      catch (Exception e)
      {
        System.out.println("error in loading font image " + e);
      }
      
      this.requestStep = 1;
      
      startRequest(UrlHelper.getSettingsUrl());
      firstVisibleIndex = 0;
      this.selectedIndex = 0;
      return;
    
    // Starts with both fields empty, and typedText points at the id field.
    case PAGE_LOGIN: {
      pageState = PAGE_LOGIN;
      this.loginId = "";
      this.password = "";
      typedText = this.loginId;
      this.backgroundColor = 9145989;
      images[IMAGE_LOGIN_LOGO] = null;
    }
    return;
    case PAGE_MATCH_LIST: {
      pageState = PAGE_MATCH_LIST;
      this.selectedIndex = 0;
      this.firstVisibleIndex = 0;
      
      parser = new ScorecardParser(this);
      // Section 0 of matchListData holds the main list. Sections 1 and 2 are used for recent and
      // forthcoming matches.
      this.parseResult = parser.parseSectionRows(this.matchListData, 0);
      if (this.parseResult == 0) {
        showError(new String[]{"ERROR IN", "DATA"});
        return;
      }
      
      // List layout: with one title line, listTop = 33+10+5 = 48 and visibleRows = (197-48)/27 =
      // 5. This is computed after the parse, so it uses whatever titleLines holds then.
      this.rowHeight = 27;
      this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 5;
      this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;

      this.backgroundColor = 9145989;
      this.textColorMode = TYPE_BLACK;
      
      images[IMAGE_LOGIN_LOGO] = null;
      // Match detail pages opened from here return to this page on BACK.
      this.refreshPage = PAGE_MATCH_LIST;
    } 
    return;
    
    case PAGE_HELP: 
      // initHelpPage runs before the layout is computed, because listTop reads the titleLines it
      // sets.
      this.firstVisibleIndex = 0;
      this.initHelpPage();
      this.selectedIndex = 0;
      
      this.rowHeight = 15;
      this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 2;
      this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;
      this.backgroundColor = 9145989;
      
      this.textColorMode = TYPE_BLACK;
      pageState = PAGE_HELP;
      return;

    case PAGE_ABOUT: 
      this.firstVisibleIndex = 0;
      this.initAboutPage();
      this.selectedIndex = 0;
      
      this.rowHeight = 15;
      this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 2;
      this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;
      this.backgroundColor = 9145989;
      
      this.textColorMode = TYPE_BLACK;
      pageState = PAGE_ABOUT;
      return;

    case PAGE_EXIT:
      exitApp();
      return;
      
    case PAGE_RECENT_MATCHES: {
      parser = new ScorecardParser(this);
      this.parseResult = parser.parseSectionRows(this.matchListData, 1);
      if (this.parseResult == 0) {
        showError(new String[]{"ERROR IN", "DATA"});
        return;
      }
      this.textColorMode = TYPE_BLACK;
      this.selectedIndex = 0;
      this.firstVisibleIndex = 0;
      pageState = PAGE_RECENT_MATCHES;
      
      this.rowHeight = 27;
      this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 5;
      this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;

      this.menuOpen = false;
      this.refreshPage = PAGE_RECENT_MATCHES;
      this.backgroundColor = 9145989;
    }
    return;
    case PAGE_FORTHCOMING: {
      parser = new ScorecardParser(this);
      this.parseResult = parser.parseSectionRows(this.matchListData, 2);
      if (this.parseResult == 0) {
        showError(new String[]{"ERROR IN", "DATA"});
        return;
      }
      this.textColorMode = TYPE_BLACK;
      this.selectedIndex = 0;
      this.firstVisibleIndex = 0;
      pageState = PAGE_FORTHCOMING;
      
      this.rowHeight = 27;
      this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 5;
      this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;

      this.menuOpen = false;
      this.refreshPage = PAGE_FORTHCOMING;
      this.backgroundColor = 9145989;
    }
    return;

    case PAGE_SUMMARY:
      parser = new ScorecardParser(this);
      this.parseResult = this.parser.parseMatchResultPage(this.summaryData);
      // The raw text is dropped once parsed. A later reload stores a fresh response before calling
      // setPage again.
      this.summaryData = null;
      if (this.parseResult == 0) {
        showError(new String[]{"ERROR IN", "DATA"});
        return;
      }
      
      // Fills in match details after the parse. applyColorScheme then sets colours from
      // selectedTeam.
      this.parser.applyMatchInfo();

      this.selectedIndex = 0;
      this.firstVisibleIndex = 0;
      this.rowHeight = 15;
      this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 2;
      this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;
      pageState = PAGE_SUMMARY;
      this.menuOpen = false;
      this.applyColorScheme();

      this.lastRefreshTime = System.currentTimeMillis();
      return;
  
    // Scorecard, bowling, fall-of-wickets and toss pages follow the summary pattern, each with its
    // own parser method.
    case 12:
      this.parser = new ScorecardParser(this);
      this.parseResult = this.parser.parseScorecardPage(this.scorecardData);
      this.scorecardData = null;
      if (this.parseResult == 0) {
        showError(new String[]{"ERROR IN", "DATA"});
        return;
      }
      
      this.selectedIndex = 0;
      this.firstVisibleIndex = 0;
      
      this.rowHeight = 15;
      this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 2;
      this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;

      this.applyColorScheme();
      this.menuOpen = false;
      pageState = 12;
      
      this.lastRefreshTime = System.currentTimeMillis();
      return;
      
    case 13:
      this.parser = new ScorecardParser(this);
      this.parseResult = this.parser.parseBowlingPage(this.bowlingData);
      this.bowlingData = null;
      if (this.parseResult == 0) {
        showError(new String[]{"ERROR IN", "DATA"});
        return;
      }
      
      this.selectedIndex = 0;
      this.firstVisibleIndex = 0;
      
      this.applyColorScheme();
      this.rowHeight = 15;
      this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 2;
      this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;

      this.menuOpen = false;
      
      pageState = 13;
      
      this.lastRefreshTime = System.currentTimeMillis();
      return;

    case 14:
      this.parser = new ScorecardParser(this);
      this.parseResult = this.parser.parseFallOfWicketsPage(this.fowData);
      this.fowData = null;
      if (this.parseResult == 0) {
        showError(new String[]{"ERROR IN", "DATA"});
        return;
      }
      
      this.selectedIndex = 0;
      this.firstVisibleIndex = 0;
      
      this.rowHeight = 15;
      this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 2;
      this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;

      this.menuOpen = false;
      this.applyColorScheme();

      pageState = 14;
      
      this.lastRefreshTime = System.currentTimeMillis();
      return;
      
    case 15:
      this.parser = new ScorecardParser(this);
      this.parseResult = this.parser.parseTossPage(this.tossData);
      this.tossData = null;
      if (this.parseResult == 0) {
        showError(new String[]{"ERROR IN", "DATA"});
        return;
      }
      
      this.selectedIndex = 0;
      this.firstVisibleIndex = 0;
      
      this.rowHeight = 15;
      this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 2;
      this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;
      
      this.menuOpen = false;
      this.applyColorScheme();

      pageState = 15;
      
      this.lastRefreshTime = System.currentTimeMillis();
      return;
      
    // Shows a fixed connection error with an EXIT left key and a blank right key. The overlay flag
    // is cleared because this page draws the box itself.
    case PAGE_ERROR:
      pageState = PAGE_ERROR;
      this.menuItems = new String[]{"_blEXIT"};
      this.backCommands = new String[]{"_br"};
      this.errorLines = new String[]{"ERROR IN", "CONNECTION"};
      this.showingError = false;
      return;
      
    case PAGE_HEAD_LINES:
      parser = new ScorecardParser(this);
      this.parseResult = parser.parseHeadlinesPage(this.headlinesData);
      if (this.parseResult == 0) {
        showError(new String[]{"ERROR IN", "DATA"});
        return;
      }
      this.textColorMode = TYPE_BLACK;
      this.selectedIndex = 0;
      this.firstVisibleIndex = 0;
      pageState = PAGE_HEAD_LINES;
      
      this.rowHeight = 27;
      this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 5;
      this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;
      
      this.menuOpen = false;
      this.refreshPage = PAGE_FORTHCOMING;
      this.backgroundColor = 9145989;
      
      this.lastRefreshTime = System.currentTimeMillis();
      return;
            
    // The raw text and parser are released and garbage collection is requested before image rows
    // are added.
    case 18:
      this.parser = new ScorecardParser(this);
      this.parseResult = this.parser.parseArticlePage(this.articleData);
      articleData = null;
      parser = null;
      System.gc();
      if (this.parseResult == 0) {
        showError(new String[]{"ERROR IN", "DATA"});
        return;
      }
      
      // reserve one row per 15 pixels of the image, right after the first row
      if (downloadedImage != null)
      {
        // Example: a 40 px tall image gives 40/15+1 = 3 rows, "_il0" to "_il2", inserted at
        // positions 1 to 3. The number after the three-character prefix tells paintDataList which
        // band of the image to show.
        int ig = downloadedImage.getHeight() / 15 + 1;
        for (int iz = 0; iz < ig; ++iz)
        {
          this.items.insertElementAt(new String[]{"_il" + iz}, 1 + iz);
        }
      }
      if (this.parseResult == 0) {
        showError(new String[]{"ERROR IN", "DATA"});
        break;
      }

      this.selectedIndex = 0;
      this.firstVisibleIndex = 0;
      this.rowHeight = 15;
      this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 2;
      this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;
      
      this.menuOpen = false;
      
      pageState = 18;
      this.lastRefreshTime = System.currentTimeMillis();
      return;

    // The update page offers INSTALL and EXIT. Its single left entry means select acts at once,
    // without an options menu.
    case PAGE_UPDATE: 
      this.firstVisibleIndex = 0;
      
      initUpdatePage();
      this.selectedIndex = 0;
      this.rowHeight = 15;
      this.listTop = 33 + this.titleLines.length * TITLE_LINE_HEIGHT + 2;
      this.visibleRows = (this.getSoftKeyY() - this.listTop) / this.rowHeight;
      this.backgroundColor = 9145989;
      this.textColorMode = TYPE_BLACK;
      
      pageState = PAGE_UPDATE;
      return;
    } 
    }
    catch (Exception e)
    {
      System.out.println("err in init " + e);
    }
  }
  
  /**
   * Builds one single-entry row per text line, with the first string as the title. The left key
   * stays empty and the right key is BACK.
   */
  private void initHelpPage() {
    String[] helpItems = {"HELP", 
      "_nlThe Scoreline Scorecard brings live",
      "_nlbrings live scores played to your",
      "_nlphone. You can choose between",
      "_nlmatches being played from",
      "_nlthe 'LIST OF MATCHES'.",
      "_nlWhen left idle on the concise",
      "_nlscorecard the application fetches",
      "_nlthe latest scores automatically",
      "_nlon its own and gives you",
      "_nlthe latest scores.",
    };
    
    // Each row is one "_nl" entry, so drawLinesScrolling draws it left-aligned at x 3 in the plain
    // font.
    Vector vec = new Vector();
    vec.addElement(new String[]{helpItems[1]});
    vec.addElement(new String[]{helpItems[2]});
    vec.addElement(new String[]{helpItems[3]});
    vec.addElement(new String[]{helpItems[4]});
    vec.addElement(new String[]{helpItems[5]});
    vec.addElement(new String[]{helpItems[6]});
    vec.addElement(new String[]{helpItems[7]});
    vec.addElement(new String[]{helpItems[8]});
    vec.addElement(new String[]{helpItems[9]});
    vec.addElement(new String[]{helpItems[10]});
    
    this.titleLines = new String[]{helpItems[0]};
    this.items = vec;
    this.backCommands = new String[]{CMD_BACK};
    this.menuItems = new String[]{CMD_LEFT};
  }
  
  private void initAboutPage() {
    String[] cols = {"ABOUT", 
      "_blScoreline Scorecard",
      "_nlCopyright (c)",
      "_nl2006 Scoreline Media ",
      "_nlHoldings Inc.",
      "_nlAll Rights Reserved.",
    };
    
    Vector vec = new Vector();
    vec.addElement(new String[]{cols[1]});
    vec.addElement(new String[]{cols[2]});
    vec.addElement(new String[]{cols[3]});
    vec.addElement(new String[]{cols[4]});
    vec.addElement(new String[]{cols[5]});
    
    this.titleLines = new String[]{cols[0]};
    this.items = vec;
    this.backCommands = new String[]{CMD_BACK};
    this.menuItems = new String[]{CMD_LEFT};
  }

  private void initUpdatePage() {
    Vector vec = new Vector();
    String[] cols = {"NEW VERSION", 
      "_nlA newer version of the Scoreline",
      "_nlCricket Zone application is ",
      "_nlavailable.Would you like to",
      "_nldownload the application from",
      "_blhttp://mobile.scoreline.example?",
    };
    
    vec.addElement(new String[]{cols[1]});
    vec.addElement(new String[]{cols[2]});
    vec.addElement(new String[]{cols[3]});
    vec.addElement(new String[]{cols[4]});
    vec.addElement(new String[]{cols[5]});
    
    this.titleLines = new String[]{cols[0]};
    this.items = vec;
    this.backCommands = new String[]{CMD_EXIT};
    this.menuItems = new String[]{CMD_LEFT + "INSTALL"};
  }
  
  /**
   * Draws a black 37x5 strip, then the current animation frame at the same place.
   */
  private void paintLoadingBar(Graphics g, int x, int y)
  {
    g.setClip(0, 0, W, H);
    g.setColor(0, 0, 0);
    g.fillRect(x, y, 37, 5);
    loadingAnim.setOffset(x, y);
    loadingAnim.draw(g, 0, 0, false);
  }
  
  /**
   * Draws up to visibleRows rows starting at firstVisibleIndex, styled by page type, then the up
   * and down scroll arrows.
   */
  private void paintDataList(Graphics g) {
    String[] data = null;
    
    int scrn = 0;
    for (int d = this.firstVisibleIndex;
    d < this.items.size() && scrn < this.visibleRows; ++d, ++scrn) {
      try {
        boolean selected = false;
        
        data = (String[]) this.items.elementAt(d);
        int offsetY = scrn * rowHeight + 1;
        
        if (isRefreshState(pageState))
        {
          // alternating row stripes
          g.setClip(0, 0, W, H);
          // Stripe colour follows the row's absolute index, so stripes stay with their rows as the
          // page scrolls. A line in the background colour separates rows.
          g.setColor(((firstVisibleIndex + scrn) % 2 == 0) ? this.rowColorEven : this.rowColorOdd);
          g.fillRect(0, this.listTop + scrn * rowHeight, W, rowHeight);
          
          g.setColor(this.backgroundColor);
          g.drawLine(0, this.listTop + scrn * rowHeight - 1, W, this.listTop + scrn * rowHeight - 1);
        }
        else
        if (isListState(pageState))
        {
          textColorMode = TYPE_BLACK;
          g.setClip(0, 0, W, H);
          if (d == this.selectedIndex) {
            // Anchor 17 is HCENTER | TOP, which centres the highlight image on x 88.
            g.drawImage(images[12], 88, listTop + scrn * rowHeight - 3, 17);
            selected = true;
          }
          else
          {
            g.drawImage(images[11], 88, listTop + scrn * rowHeight - 3, 17);
          }

          // A row's first entry style picks its text sheet: 'l' gives black text and 'd' white.
          if (data[0].charAt(1) == 'l')
          {
            textColorMode = TYPE_BLACK;
          }
          else
          if (data[0].charAt(1) == 'd')
          {
            textColorMode = TYPE_WHITE;
          }

          // Row text is clipped to a window 131 px wide starting at x 23, the same width the
          // bounce logic in drawLinesScrolling uses.
          g.setClip(23, listTop + scrn * rowHeight - 3, 131, 27);
          
          offsetY = scrn * rowHeight + 3;
        }
        else
        {
          g.setClip(0, 0, W, H);
          // "_i" rows show the slice of the downloaded image that falls on that row
          if (data[0].charAt(0) == '_' && data[0].charAt(1) == 'i')
          {
            // Example: row "_il2" with rowHeight 15 is clipped to its own row, and drawing moves
            // up by 30 px, so the third 15 px band of the image lands in that row.
            int sc = Integer.parseInt(data[0].substring(3));
            g.setClip(0, listTop + offsetY, W, rowHeight);
            offsetY -= sc * rowHeight;
          }
        }
        // selected is set only on list pages, so only the highlighted list row bounces.
        drawLinesScrolling(g, data, listTop + offsetY, this.textColorMode, selected);
      } catch (Exception e) {
        System.out.println("error in data vector" + e + "  " + d);
        for (int w = 0; w < data.length; ++w)
        {
          System.out.println("error drawing  " + data[w]);
        }
      }
    } 

    if (isListState(pageState)) {
      this.textColorMode = TYPE_BLACK;
    }
    int imageColor = IMAGE_ARROW_BLACK;
    switch (textColorMode) {
    case TYPE_WHITE:
      imageColor = IMAGE_ARROW_WHITE;
      break;
    case TYPE_BLACK:
      imageColor = IMAGE_ARROW_BLACK;
      break;
    }

    g.setClip(0, 0, W, H);

    // The up arrow shows when rows lie above the screen, and the down arrow when rows lie below
    // it. The down arrow draws the same image 4 px higher and clips to its lower part.
    if (this.firstVisibleIndex > 0)
    {
      g.setClip(86, getSoftKeyY(), 7, 4);
      g.drawImage(images[imageColor], 86, this.getSoftKeyY(), 20);
    }
    
    if (this.firstVisibleIndex + visibleRows < this.items.size())
    {
      g.setClip(86, getSoftKeyY() + 6, 7, 4);
      g.drawImage(images[imageColor], 86, (getSoftKeyY() + 6 - 4), 20);
    }
  }
  
  /**
   * The right key shows blank during an error, CANCEL while the menu is open, and backCommands
   * otherwise. The left key shows OK, SELECT (and paints the menu), OPTIONS when there are several
   * entries, or the single entry. No button box is drawn for an empty key.
   */
  private void paintSoftKeys(Graphics graphics) {
    int y = this.getSoftKeyY();
    graphics.setClip(0, 0, W, H);
    
    String[] rightCommandStrArr;
    if (showingError) {
      rightCommandStrArr = new String[]{"_br"};
    } else if (menuOpen) {
      rightCommandStrArr = new String[]{"_brCANCEL"};
    } else {
      rightCommandStrArr = this.backCommands;
    } 
    
    if (!rightCommandStrArr[0].equals("_br"))
    {
    graphics.setColor(0xd7d7d5);
    graphics.fillRect(126, y, 49, 11);
    graphics.setColor(0);
    graphics.drawRect(126, y, 49, 11);
    }
    this.drawLines(graphics, rightCommandStrArr, y + 1, Font.STYLE_BOLD);
    
    String[] leftCommandStrArr;
    if (showingError) {
      leftCommandStrArr = new String[]{"_blOK"};
    } else if (menuOpen) {
      leftCommandStrArr = new String[]{CMD_LEFT + "SELECT"};
      this.paintOptionsMenu(graphics);
    } else {
      leftCommandStrArr = menuItems.length > 1 ? new String[]{CMD_LEFT + "OPTIONS"} : menuItems;
    } 
    
    if (!leftCommandStrArr[0].equals(CMD_LEFT))
    {
    graphics.setClip(0, 0, W, H); 
    graphics.setColor(0xd7d7d5);
    graphics.fillRect(0, y, 52, 11);
    graphics.setColor(0);
    graphics.drawRect(0, y, 52, 11);
    }
    this.drawLines(graphics, leftCommandStrArr, y + 1, Font.STYLE_BOLD);
  }
  
  /**
   * Stacks entries 15 px apart just above the soft keys. With 8 entries and the keys at 197, the
   * menu starts at y 77. Each label's three-character prefix is stripped before drawing, and w
   * tracks the widest label found through measureText.
   */
  private void paintOptionsMenu(Graphics g)
  {
    int w = 0;
    for (int m = 0; m < this.menuItems.length; ++m) {
      if (measureText(this.menuItems[m], Font.STYLE_BOLD) > w) {
        w = measureText(this.menuItems[m], 0);
      } 
    } 
    
    int y = this.getSoftKeyY() - this.menuItems.length * 15;
    
    g.setClip(0, 0, W, H); 
    g.setColor(9145989);
    g.fillRect(1, y - 1, w, this.menuItems.length * 15);
    for (int k = 0; k < this.menuItems.length; ++k) 
    {
      g.setClip(0, 0, W, H);
      
      if (selectedMenuItem == k) {
        g.setClip(0, 0, W, H);
        
        g.setColor(53, 19, 0);
        g.fillRect(1, y - 1 + k * 15, w, 15);
      } 
      
      drawGlyphs(g, this.menuItems[k].substring(3), 5, y + k * 15 + 3, 1, Font.STYLE_PLAIN, TYPE_WHITE);
    } 
      
    g.setClip(0, 0, W, H);
    g.setColor(255, 255, 255);
    g.drawRect(1, y - 1, w, this.menuItems.length * 15);
  }
    
  /**
   * True only when there is more than one left entry and the menu is closed.
   */
  private boolean hasOptionMenu() {
    boolean menuExists = false;
    if (this.menuItems == null)
    {
      return false;
    }
    if (this.menuItems.length > 1 && !this.menuOpen) {
      menuExists = true;
    } 
    return menuExists;
  }
    
  /**
   * True only when the detail page was reached from the main match list and it shows the newest
   * innings.
   */
  private boolean isPageRequiredToRefresh() {
    if (refreshPage == PAGE_MATCH_LIST && isUpToDate()) {
      return true;
    }
    return false;
  }
    
  // false when the last innings id is newer than the current page
  private boolean isUpToDate()
  {
    // With no innings ids the page counts as current. Ids that are not numbers make it return
    // false.
    try {
      if (inningsIds.length == 0)
        return true;
      int latestVersion = Integer.parseInt(this.inningsIds[this.inningsIds.length - 1]);
      int currentVersion = Integer.parseInt(currentUrl);
      if (currentVersion < latestVersion) {
        return false;
      }
      return true;
    } catch (Exception e) {
      System.out.println(" err in isPageRequiredToRefresh " + e);
      return false;
    } 
  }

  /**
   * Example: with the default of 60 s, this turns true once 60000 ms have passed since
   * lastRefreshTime.
   */
  private boolean isRefreshTimeout() {
    if (System.currentTimeMillis() > this.lastRefreshTime + this.refreshIntervalSec * 1000) {
      return true;
    } 
    return false;
  }

  /**
   * Draws the entries of one row without bouncing, for soft keys.
   */
  private void drawLines(Graphics g, String[] data, int sy, int color)
  {
    drawLinesScrolling(g, data, sy, color, false);
  }

  // each entry may start with "_", a style character and an alignment character
  private void drawLinesScrolling(Graphics g, String[] data, int sy, int color, boolean scroll)
  {
    // The caller's clip is saved and restored before each entry, because drawGlyphs narrows the
    // clip for each glyph.
    int clx = g.getClipX();
    int cly = g.getClipY();
    int clw = g.getClipWidth();
    int clh = g.getClipHeight();

    for (int i = 0; i < data.length; ++i)
    {
      String str = data[i];
      char style = 'n';
      char alignmentOption;
      if (str.charAt(0) == '_')
      {
        alignmentOption = data[i].charAt(2);
        style = data[i].charAt(1);
        str = data[i].substring(3);
      }
      else
      {
        alignmentOption = 'n';
      }
      if (alignmentOption == 'n')
      {
        // An entry without alignment is centred when it is alone. Otherwise the first goes left,
        // the last goes right, and the middle ones go into columns.
        alignmentOption = data.length == 1 ? 'c' : i == 0 ? 'l' : i == data.length - 1 ? 'r' : 'n';
      }

      int alignment;
      int x;
      switch (alignmentOption)
      {
        case 'c':
          alignment = 0;
          x = W / 2;
        break;
        case 'l':
          alignment = 1;
          x = 3;
        break;
        case 'r':
          alignment = 2;
          x = 173;
        break;
        default:
          // Example: the middle of three entries starts at x = (166/3)*1 + 1*2 + 3 = 60.
          x = (166 / data.length) * i + i * 2 + 3;
          alignment = 3;
        break;
      }

      int font;
      switch (style)
      {
        case 'b':
          font = 1;
        break;
        case 'd':
        case 'l':
          // Styles 'd' and 'l' pass style 2 or 3 to drawGlyphs, which picks the bold tables for
          // any non-zero style.
          font = style == 'l' ? 3 : 2;
          int sx1 = measureText(str, 1);
          // text wider than the row bounces left and right when selected
          if (sx1 > 131)
          {
            // Example: a 171 px label in the 131 px window moves one pixel left per frame until
            // its offset drops below -40. Then it moves right until the offset rises above 0, and
            // turns again.
            alignment = 3;
            x = 23;
            if (scroll)
            {
              if (scrollDirection == -1)
              {
                --scrollOffset;
                x = 23 + scrollOffset;
                if (scrollOffset < 131 - sx1)
                {
                  scrollDirection = 1;
                }
              }
              else
              if (scrollDirection == 1)
              {
                ++scrollOffset;
                x = 23 + scrollOffset;
                if (scrollOffset > 0)
                {
                  scrollDirection = -1;
                }
              }
            }
          }
        break;
        // Image rows draw downloadedImage at the row's x and y. paintDataList's clip shows only
        // that row's band.
        case 'i':
          font = 4;
        break;
        default:
          font = 0;
        break;
      }
      switch (font)
      {
        case 0:
        case 1:
        case 2:
        case 3:
          g.setClip(clx, cly, clw, clh);
          this.drawTextStyled(g, str, x, sy, font, alignment, color);
        break;
        case 4:
          g.setClip(clx, cly, clw, clh);
          g.drawImage(downloadedImage, x, sy, 20);
        break;
      }
    }
  }
    
  /**
   * Passes its arguments on, swapping font and alignment into drawGlyphs' anchor and style order.
   */
  private void drawTextStyled(Graphics g, String str, int x, int y, int font, int align, int color)
  {
    this.drawGlyphs(g, str, x, y, align, font, color);
  }

  /**
   * Key events are collected as bits until the next frame, so a press and release between two
   * frames still registers.
   */
  protected final void keyPressed(int key)
  {
    int res = UrlHelper.keyMask(key);
    pendingKeys |= res;
  }
    
  protected final void keyReleased(int key)
  {
    int res = UrlHelper.keyMask(key);
    releasedKeys |= res;
  }
    
  /**
   * keys gets every press since the last frame. keysHeld gains those bits and loses released ones
   * in the same step. A tap that is both pressed and released between frames appears in keys for
   * one frame but not in keysHeld. A held key stays in keysHeld and repeats through the keys |
   * keysHeld tests.
   */
  private void updateKeys()
  {
    keys = pendingKeys;
    keysHeld |= pendingKeys;
    keysHeld &= ~releasedKeys;
      
    pendingKeys = 0;
    releasedKeys = 0;
  }
    
  /**
   * The resource starts with two 16-bit counts, rows and columns, followed by rows*columns 16-bit
   * values in row order.
   */
  private int[][] loadFontTable(String url)
  throws Exception
  {
    DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(url));
    short len1 = stream.readShort();
    short len2 = stream.readShort();
      
    int table[][] = new int[len1][len2];
      
    for (int i = 0; i < len1; i++)
    {
      for (int j = 0; j < len2; j++)
      {
        table[i][j] = stream.readShort();
      }
    }
    stream.close();
      
    return table;
  }
    
  // anchor 0 centers, 2 right-aligns, anything else draws from x
  private void drawGlyphs(Graphics g, String s, int x, int y, int anchor, int style, int type)
  {
    // Measures with the same style it draws with, so a centred string is shifted left by half its
    // measured width.
    if (anchor == 0)
    {
      x = x - measureText(s, style) / 2;
    }
    else if (anchor == 2)
    {
      x = x - measureText(s, style);
    }
      
    int fontMap[][];
    Image fontImage;
    switch (type)
    {
      case TYPE_BLACK:
      if (style == Font.STYLE_PLAIN)
      {
        fontMap = normalFontTable;
        fontImage = images[IMAGE_BLACK_NORMAL];
      }
      else
      {
        fontMap = boldFontTable;
        fontImage = images[IMAGE_BLACK_BOLD];
      }
      break;
      default:
      if (style == Font.STYLE_PLAIN)
      {
        fontMap = normalFontTable;
        fontImage = images[IMAGE_WHITE_NORMAL];
      }
      else
      {
        fontMap = boldFontTable;
        fontImage = images[IMAGE_WHITE_BOLD];
      }
    }
      
    int prevClipX = g.getClipX();
    int prevClipY = g.getClipY();
    int prevClipWidth = g.getClipWidth();
    int prevClipHeight = g.getClipHeight();
    // For each glyph, the caller's clip is restored, then narrowed to the glyph's cell. The sheet
    // is drawn offset so the glyph at (dx, dy) lands at (x, y). x then advances by the width plus
    // a 1 px gap.
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      g.setClip(prevClipX, prevClipY, prevClipWidth, prevClipHeight);
      int w;
      int ch = glyphChars.indexOf(c);
      if (ch != -1)
      {
        // position of the glyph in the font image and its size
        int dx = fontMap[ch][0];
        int dy = fontMap[ch][1];
        w = fontMap[ch][2];
        g.clipRect(x, y, w, fontMap[ch][3]);
          
        g.drawImage(fontImage, x - dx, y - dy, 20);
      }
      else
      {
        w = c == ' ' ? 3 : 4;
      }
      x += w + 1;
    }
  }

  /**
   * Adds each glyph's width plus 1 px, so the total includes a trailing gap. Example: two glyphs 5
   * px wide measure 12. Style 0 reads the normal table; any other style reads the bold one.
   */
  static int measureText(String s, int style)
  {
    int x = 0;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      int w;
      int ch = glyphChars.indexOf(c);
      if (ch != -1)
      {
        switch (style)
        {
          case Font.STYLE_PLAIN:
          w = normalFontTable[ch][2];
          break;
          default:
          w = boldFontTable[ch][2];
        }
      }
      else
      {
        w = c == ' ' ? 3 : 4;
      }
      x += w + 1;
    }

    return x;
  }
    
  /**
   * Looks up selectedTeam in countryCodes with an exact, case-sensitive match. Its index picks the
   * background, the two stripe colours and the text sheet, and any other value gets the default
   * scheme.
   */
  private void applyColorScheme()
  {
    int countryIndex = -1;
    for (int i = 0; i < this.countryCodes.length; ++i)
    {
      if (this.selectedTeam.equals(this.countryCodes[i]))
      {
        countryIndex = i;
        break;
      }
    }
      
    switch (countryIndex)
    {
      case 0: {
        // IND
        backgroundColor = 41441;
        rowColorEven = 5882604;
        rowColorOdd = 10674682;
        textColorMode = TYPE_BLACK;
      }
      break;
      case 1: {
        // SL
        backgroundColor = 26316;
        rowColorEven = 6727397;
        rowColorOdd = 10079487;
        textColorMode = TYPE_BLACK;
      }
      break;
      case 2: {
        // ENG
        backgroundColor = 9855;
        rowColorEven = 6586821;
        rowColorOdd = 10205695;
        textColorMode = TYPE_WHITE;
      }
      break;
      case 3: {
        // Ken
        backgroundColor = 3381606;
        rowColorEven = 7586971;
        rowColorOdd = 11659212;
        textColorMode = TYPE_BLACK;
      }
      break;
      case 4: {
        // PAK
        backgroundColor = 3381504;
        rowColorEven = 10079334;
        rowColorOdd = 13434777;
        textColorMode = TYPE_BLACK;
      }
      break;
      case 5: {
        // AUS
        backgroundColor = 16775424;
        rowColorEven = 13943299;
        rowColorOdd = 16777062;
        textColorMode = TYPE_BLACK;
      }
      break;
      case 6: {
        // Zim
        backgroundColor = 13369344;
        rowColorEven = 16737894;
        rowColorOdd = 16751001;
        textColorMode = TYPE_WHITE;
      }
      break;
      case 7: {
        // BL
        backgroundColor = 13056;
        rowColorEven = 2911276;
        rowColorOdd = 6726246;
        textColorMode = TYPE_WHITE;
      }
      break;
      case 8: {
        // SA
        backgroundColor = 26163;
        rowColorEven = 4691823;
        rowColorOdd = 3394662;
        textColorMode = TYPE_WHITE;
      }
      break;
      case 9: {
        // WI
        backgroundColor = 7083544;
        rowColorEven = 12481397;
        rowColorOdd = 15317435;
        textColorMode = TYPE_BLACK;
      }
      break;
      case 10: {
        // NZ
        backgroundColor = 0;
        rowColorEven = 6710886;
        rowColorOdd = 10066329;
        textColorMode = TYPE_WHITE;
      }
      break;
      default: {
        backgroundColor = 8947848;
        rowColorEven = 11184810;
        rowColorOdd = 13421772;
        textColorMode = TYPE_BLACK;
      }
      break;
    }
  }

  /**
   * Shows an error over the current page and closes the options menu. It also restarts the refresh
   * timer, which puts off the next automatic reload by a full interval.
   */
  private void showError(String[] lines) {
    errorLines = lines;
    showingError = true;
    menuOpen = false;
    lastRefreshTime = System.currentTimeMillis();
  }
    
  private void paintError(Graphics g) {
    g.setClip(0, 0, W, H);
    // Box height is 15 px per line plus 10, plus a 15 px header, and the box sits 10 px above the
    // soft keys. Example: 2 lines give 55 px, placed at y = 197-10-55 = 132.
    int boxHeight = 15 * this.errorLines.length + 10;
      
    int truBoxHeight = boxHeight + 15;
    int x = 5;
    int y = this.getSoftKeyY() - 10 - truBoxHeight;
    int w = 166;
      
    g.setColor(255, 206, 206);
    g.fillRect(x, y, w, truBoxHeight);
      
    g.setColor(255, 121, 121);
    g.fillRect(x, y, w, 15);

    g.setColor(0);
    g.drawString("Error..", 10, y + 2, Graphics.TOP | Graphics.LEFT);

    g.drawLine(x, y + 15, x + w, y + 15);
    g.drawRect(x, y, w, truBoxHeight);
      
    for (int i = 0; i < errorLines.length; ++i) {
      g.setColor(255, 20, 210);
      g.drawString(this.errorLines[i], 10, y + 20 + 15 * i, Graphics.TOP | Graphics.LEFT);
    } 
  }

  /**
   * Draws a 12 px bar at the bottom and moves the text 5 px left each frame, about 40 px a second
   * at 8 frames. Once the text is 20 px past the left edge it restarts at the right edge; for a
   * 100 px text that happens when marqueeX drops below -120.
   */
  private void paintMarquee(Graphics g) {
    if (!hasMarquee())
    {
      return;
    }
    g.setClip(0, 0, W, H);
    g.setColor(0xff9900);
    g.fillRect(0, H - 12, W, 12);

    marqueeX -= 5;

    g.setColor(0xffffff);

    if (marqueeX + marqueeWidth < -20) {
      marqueeX = W;
    } 

    this.drawGlyphs(g, this.marqueeText, marqueeX, 197, 3, Font.STYLE_BOLD, TYPE_WHITE);
      
    g.setClip(0, 0, W, H);
    g.setColor(0, 0, 0);
    g.drawRect(0, H - 12, W, 12);
  }
    
  private boolean hasMarquee() {
    if (this.marqueeText != null) {
      return true;
    } 
    return false;
  }

  /**
   * The width is measured once here, so paintMarquee does not measure every frame. This needs the
   * font tables to be loaded.
   */
  final void setMarquee(String str) {
    if (str.equals(NOT_SELECTED)) {
      str = null;
    } 
    this.marqueeText = str;
    this.marqueeWidth = (str == null) ? 0 : measureText(str, Font.STYLE_BOLD);
  }

  /**
   * With a marquee the soft keys move up to 185, above the 12 px bar. setPage reads this value
   * when it computes visibleRows.
   */
  private int getSoftKeyY() {
    if (hasMarquee()) {
      return 185;
    }
    return 197;
  }
    
  /**
   * Pages start new fetches and take menu actions only when this is true.
   */
  private boolean isIdle() {
    return this.requestState != 1;
  }
    
  /**
   * Marks the request as pending before handing the address to HttpFetcher. Callers then poll
   * connection.state from handleInput.
   */
  private void startRequest(String url) {
    try {
      requestState = 1;
      System.out.println("server started");
      this.connection.startFetch(url);
    } catch (Exception e) {
      System.out.println("err in starting server " + e);
    } 
  }
    
  /**
   * Only clears the local flag. handleInput reads connection results only while requestState is 1,
   * so after this call the outcome of the fetch in progress is ignored.
   */
  private void stopRequest() {
    requestState = 0;
  }
}
