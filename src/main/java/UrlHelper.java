import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * This class contains methods needed for handling URLs for resources.
 *
 */
public final class UrlHelper
{
	/**
	 * Each key maps to its own power of two, so several held keys can be ORed into one int;
	 * unlisted keys return 0 and add nothing to a mask.
	 */
	public static int keyMask(int key)
	{
		// maps a key code to its bit in the key state mask
		switch(key) {
			case -7:return 65536;
			case -6:return 32768;
			case -5:return 16384;
			case -4:return 8192;
			case -3:return 4096;
			case -2:return 2048;
			case -1:return 1024;
			case 10:return 1048576;
			case 11:return 2097152;
			case Canvas.KEY_POUND:return 524288;
			case Canvas.KEY_STAR:return 262144;
			case Canvas.KEY_NUM0:return 1;
			case Canvas.KEY_NUM1:return 2;
			case Canvas.KEY_NUM2:return 4;
			case Canvas.KEY_NUM3:return 8;
			case Canvas.KEY_NUM4:return 16;
			case Canvas.KEY_NUM5:return 32;
			case Canvas.KEY_NUM6:return 64;
			case Canvas.KEY_NUM7:return 128;
			case Canvas.KEY_NUM8:return 256;
			case Canvas.KEY_NUM9:return 512;
		}
		return 0;
	}

	/** Url special path identifier for Settings Script **/
	private static String urlSettingsPath = "settings.pl";

	/** Url special path identifier for Headline Script **/
	private static String urlHeadlinePath = "headline.pl";

	/** Url special path identifier for News script **/
	private static String newsPath = "news.pl?id=";

	/** Url special path identifier for Scores Script **/
	private static String matchesPath = "matches.pl";

	/** Url special path identifier for Summary Script **/
	private static String summaryPath = "sumary.pl?id=";

	/** Url special path identifier for Bowling Script **/
	private static String bowlingPath = "bowling.pl?id=";

	/** Url special path identifier for Scorecard Script **/
	private static String scorecardPath = "scorecard.pl?id=";

	/** Url special path identifier for Toss Script **/
	private static String tossPath = "toss.pl?id=";

	/** Url special path identifier for Fow Script **/
	private static String fowPath = "fow.pl?id=";

	/**
	 *This function return a String that contains Url
	 *that points to Settings file
	 *
	 * @return String that contains url
	 *
	 */

	 static String getSettingsUrl()
	 {
		  // Paths are appended with no separator, so baseUrl must already end with one. The base
		  // is read on every call, so changes apply at once.
		  return getBaseUrl()+urlSettingsPath;
	 }
	/**
	 *This function return a String that contains Url
	 *that points to Headlines list file
	 *
	 * @return String that contains url
	 *
	 */

	static String getHeadlineUrl()
	{
		return getBaseUrl() + urlHeadlinePath;
	}

	/**
	 *This function return a String that contains Url
	 *that points to News specified by ID
	 *
	 * @param newsId News File/ID extracted from headline list
	 * @return String that contains url
	 *
	 */

	static String getNewsUrl(String newsId)
	{
		// newsId is appended without encoding, so it must already be URL-safe; the same holds for
		// the match ids below.
		return getNewsBase()+newsId;
	}

	/**
	 *This function return a String that contains Url common
	 *base string for News Pages
	 *
	 * @return String that contains url
	 *
	 */

	private static String getNewsBase()
	{
		return getBaseUrl()+newsPath;
	}
	/**
	 *This function return a String that contains Url common
	 *base path
	 *
	 * @return String that contains url
	 *
	 */

	private static String getBaseUrl()
	{
		return ScorecardCanvas.baseUrl;
	}

	/**
	 *This function return a String that contains Url
	 *that points to Score list file
	 *
	 * @return String that contains url
	 *
	 */

	static String getMatchesUrl()
	{
		return getBaseUrl()+matchesPath;

	}

	private static String getSummaryPath()
	{
		return summaryPath;
	}

	private static String getBowlingPath()
	{
		return bowlingPath;
	}

	private static String getScorecardPath()
	{
		return scorecardPath;
	}
	private static String getTossPath()
	{
		return tossPath;
	}
	private static String getFowPath()
	{
		return fowPath;
	}

	/**
	 *This function return a String that contains Url
	 *Details file depending on the type + ID
	 *
	 *@param matchId ID of a Match
	 * @return String that contains the details url for the corresponding match
	 *
	 */
	static String getSummaryUrl(String matchId)
	{
		return getBaseUrl() + getSummaryPath()+matchId;

	}

	static String getBowlingUrl(String matchId)
	{
		return getBaseUrl() + getBowlingPath()+matchId;
	}

	static String getScorecardUrl(String matchId)
	{
		return getBaseUrl() + getScorecardPath()+matchId;
	}

	static String getTossUrl(String matchId)
	{
		return getBaseUrl() + getTossPath()+matchId;
	}


	static String getFowUrl(String matchId)
	{
		return getBaseUrl() + getFowPath()+matchId;
	}
	

	/**
	 * Splits the text at spaces into lines whose measured
	 * width stays below the given limit; a '^' character
	 * forces a line break.
	 * @param sourceText Text for which we have to do the Wordwrap
	 * @param style font style used when measuring text
	 * @param lineWidth the maximum width of a line in pixels
	 * @return String[] Array of the wrapped lines
	 */
    static String [] wrapText (String sourceText,int style,int lineWidth) 
    {
		// sb1 holds the current line and sb2 the word being built.
		StringBuffer sb1=new StringBuffer();
		StringBuffer sb2=new StringBuffer();
		Vector v=new Vector();
		String[] tempStringArr;
		char ch;
		String temp1=null,temp2=null;

			for(int i=0;i<sourceText.length();)
			{
				switch(ch=sourceText.charAt(i))
				{
					// '^' flushes the line plus the pending word even when both are empty, so "^^"
					// yields a blank line.
					case '^':
						sb1.append(sb2.toString());
						v.addElement(sb1.toString());
						sb1.delete(0, sb1.length());
						sb2.delete(0, sb2.length());
						i++;
						break;
					case ' ':
						temp1=sb1.toString();
						temp2=sb2.toString();
						// The pending word moves to a new line once line plus word width reaches
						// the limit; a word wider than the limit is never split.
						if((ScorecardCanvas.measureText(temp1,style)+ScorecardCanvas.measureText(temp2,style))>=lineWidth)
						{
							v.addElement(sb1.toString());
							sb1.delete(0, sb1.length());
						}
						sb1.append(sb2.toString());
						sb2.delete(0, sb2.length());
						// The space stays at the end of the line and counts in later width checks.
						sb1.append(ch);
						i++;
						break;
					default:

						sb2.append(ch);
						i++;
						break;
				}
			}

				// The last word gets the same width check as words ended by a space.
				temp1=sb1.toString();
				temp2=sb2.toString();
				if((ScorecardCanvas.measureText(temp1,style)+ScorecardCanvas.measureText(temp2,style))>=lineWidth)
				{
					v.addElement(sb1.toString());
					sb1.delete(0, sb1.length());
					sb1.append(sb2.toString());
				}
				else
					sb1.append(sb2.toString());

				// Always adds a final line, so empty input returns one empty string.
				v.addElement(sb1.toString());

				tempStringArr=new String[v.size()];
				for(int i=0;i<v.size();i++)
				{
					tempStringArr[i]=(String)v.elementAt(i);
					System.out.println(tempStringArr[i]);
				}
			return tempStringArr;
    }
	/**
	 * Returns true if the current value differs from the past value.
	 */
	static boolean differs(String currValue, String pastValue)
	{
		// A null currValue throws; a null pastValue returns true.
		if(!currValue.equals(pastValue)){
			return true;
		}
		return false;
	}
}
