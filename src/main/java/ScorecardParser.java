/*
 * Turns tag-based text pages into rows, titles, menus and a marquee on a ScorecardCanvas. Each
 * parse...Page method, and parseSectionRows, locates elements with findElementSpan, which finds
 * opening and closing tags by plain string search. It appends one String[] per element to entries
 * in document order and returns 0 as soon as an expected element is missing. On success it hands
 * off to a build method, which reads entries back by fixed position, builds rows into lines and,
 * in most cases, writes them with title, menus and back commands into the shared screen, returning
 * 1. Since entries and batterCount are never reset, those fixed positions only line up when an
 * instance parses a single page.
 */
import java.util.Vector;

/*******************************
 * This class does the xml parsing for the scorecard screens.
 ********************************/
public final class ScorecardParser {

    /**
     * One String[] per parsed element, in document order. The matching build method reads them
     * back by fixed position, and several builders first remove the leading TM entry. Nothing here
     * clears it, so a second parse on the same instance leaves the earlier page's entries in
     * front.
     */
    Vector entries = new Vector();// will be used to store the parsed data.
    /**
     * Rows built by the last build method for screen.items; each row is a String[] of one or two
     * strings.
     */
    Vector lines;
    /**
     * Title lines from the page's T element. It starts as a single empty line.
     */
    String[] title = {""};
    /**
     * The canvas every build method writes into; it is set once by the constructor.
     */
    ScorecardCanvas screen;
    /**
     * Number of P rows added by parseScorecardPage. buildScorecardScreen walks exactly this many
     * rows before the ss entry.
     */
    int batterCount;

    public ScorecardParser(ScorecardCanvas canvas) {
        screen = canvas;
    }

    /**
     * Returns the text between each "='" and the next "'", in order, e.g. "<P a='st' b='7'>" gives
     * {"st", "7"}. Only single-quoted values are seen, and a tag with none gives an empty array.
     * Callers pass just the opening tag (pos[0] to pos[1]), so attributes of nested elements are
     * not picked up.
     */
    private static String[] parseParameterValues(String tag)// gets the parameter values.
    {
        Vector v = new Vector();
        int index = 0;
        
        int index2;
        // The second test moves index to the closing quote, so the next search resumes after it.
        // When a "='" has no closing quote, the loop ends and that value is dropped.
        while ((index2 = tag.indexOf("='", index)) != -1 &&
                (index = tag.indexOf("'", index2 + 2)) != -1) {
            String param = tag.substring(index2 + 2, index);
            v.addElement(param);
        }
        String values[] = new String[v.size()];
        for (int i = 0; i < v.size(); i++)
            values[i] = (String) v.elementAt(i);
        return values;
    }

    /**
     * Copies a then b into a fresh array of length a.length + b.length. Both arguments must be
     * non-null, since their lengths are read first.
     */
    private static String[] concat(String[] a, String[] b)// this method joins two string arrays.
    {
        String[] combined = new String[a.length + b.length];
        int k = 0;
        for (int i = 0; i < a.length; i++)
            combined[k++] = a[i];
        for (int i = 0; i < b.length; i++) {
            combined[k++] = b[i];
        }
        return combined;
    }

    /**
     * Finds the earliest opening tag of tagName at or after startIndex and returns {index of its
     * '<', index just after its '>'}, or null. For "ab<T>x</T>" and "T" it returns {2, 5}.
     */
    private int[] findStartTag(String xml, String tagName, int startIndex)// finds the start tag.
    {

        int[] pos = new int[2];
        // The three forms cover a bare tag, a self-closing tag and a tag with attributes.
        // Requiring '>', "/>" or a space after the name keeps a search for T from matching TM.
        String sTag1 = "<" + tagName + ">";
        String sTag2 = "<" + tagName + "/>";
        String sTag3 = "<" + tagName + " ";
        int sIndex1 = xml.indexOf(sTag1, startIndex);
        int sIndex2 = xml.indexOf(sTag2, startIndex);
        int sIndex3 = xml.indexOf(sTag3, startIndex);
        int sIndex = minFound(sIndex1, sIndex2, sIndex3);
        if (sIndex == -1) {

            System.out.println("--- 1 ");
            return null;
        }
        pos[0] = sIndex;
        pos[1] = xml.indexOf(">", sIndex);
        if (pos[1] == -1) {
            System.out.println("--- 2         " + pos[1]);
            return null;
        }
        pos[1]++;
        return pos;
    }

    /**
     * Returns the smallest of the three indexes that is not -1. When all three are -1, n keeps
     * Integer.MAX_VALUE and that is returned; the caller's following indexOf(">", n) then gives
     * -1, which is the path by which a missing tag ends in null.
     */
    private static int minFound(int n1, int n2, int n3)// finds the min. from the given three.
    {
        int n = Integer.MAX_VALUE;
        if (n1 != -1 && n1 < n) {
            n = n1;
        }
        if (n2 != -1 && n2 < n) {
            n = n2;
        }
        if (n3 != -1 && n3 < n) {
            n = n3;
        }
        if (n == -1) {
            return -1;
        }
        return n;

    }

    /**
     * Finds where the element near startIndex ends: the earliest of a closing "</name>", a bare
     * "<name/>", or an attribute-bearing "<name " resolved as below. It returns {index of that
     * tag's '<', index just after its '>'}, or null. The first "</name>" after startIndex is
     * taken, so an element cannot contain another of the same name.
     */
    private int[] findEndTag(String xml, String tagName, int startIndex)// finds the end tag.
    {
        int[] pos = new int[2];
        String eTag1 = "</" + tagName + ">";
        String eTag2 = "<" + tagName + "/>";
        String eTag3 = "<" + tagName + " ";
        int eIndex1 = xml.indexOf(eTag1, startIndex);
        int eIndex2 = xml.indexOf(eTag2, startIndex);
        int eIndex3 = xml.indexOf(eTag3, startIndex);
        // An attribute-bearing "<name " is either closed later by "</name>" or closes itself with
        // "/>". If a "</name>" comes before the next "/>", that closing tag's position is used.
        // Otherwise the position of "<name " itself is kept, so a self-closing tag ends where it
        // starts. A tag with neither after it is dropped.
        if (eIndex3 != -1) {
            int eIndex31 = xml.indexOf(eTag1, eIndex3);
            int eIndex32 = xml.indexOf("/>", eIndex3);
            if (eIndex31 == -1 && eIndex32 == -1) {
                eIndex3 = -1;
            } else if (eIndex31 != -1 && eIndex32 != -1) {
                eIndex3 = eIndex31 < eIndex32 ? eIndex31 : eIndex3;
            } else if (eIndex31 != -1) {
                eIndex3 = eIndex31;
            } else if (eIndex32 != -1) {
                eIndex3 = eIndex3;
            }
        }
        int eIndex = minFound(eIndex1, eIndex2, eIndex3);
        if (eIndex == -1) {
            System.out.println(" -- a1 " + eIndex);
            return null;
        }
        pos[0] = eIndex;
        pos[1] = xml.indexOf(">", eIndex);
        if (pos[1] == -1) {
            System.out.println("--a2" + eIndex);
            return null;
        }
        pos[1]++;
        return pos;
    }

    /**
     * Returns {start of opening tag, just after it, start of closing tag, just after it}. Content
     * is xml.substring(pos[1], pos[2]), and the next search resumes at pos[3]. For "<TM>abc</TM>"
     * at 0 it gives {0, 4, 7, 12}.
     */
    private int[] findElementSpan(String xml, String tagName, int startIndex)// returns the span of the xml element
    {
        System.out.println("FINDING TAG         " + tagName);
        int pos[] = new int[4];
        int startIndex1[] = findStartTag(xml, tagName, startIndex);
        // The end search starts from the same startIndex, not after the opening tag. For a
        // self-closing tag it therefore finds that same tag, which the check below relies on.
        int endIndex1[] = findEndTag(xml, tagName, startIndex);

        if (startIndex1 == null) {
            System.out.println(" startIndex is null ");
            return null;
        }
        if (endIndex1 == null) {
            System.out.println(" endIndex is null ");
            return null;
        }

        // Equal start and end spans mean a self-closing element. The content indexes collapse to
        // just after it, so its content reads as "" and the next search resumes after it; e.g. "<P
        // a='1'/>" gives {0, 10, 10, 10}.
        if (startIndex1[0] == endIndex1[0] && startIndex1[1] == endIndex1[1]) {
            pos[0] = startIndex1[0];
            pos[1] = startIndex1[1];
            pos[2] = startIndex1[1];
            pos[3] = startIndex1[1];
        } else {
            pos[0] = startIndex1[0];
            pos[1] = startIndex1[1];
            pos[2] = endIndex1[0];
            pos[3] = endIndex1[1];
        }
        return pos;
    }

    /**
     * Reads T into title, then TM, the P rows of PS, and t, each searched after the element before
     * it. Entries end as [TM], one row per P, then [t]. It returns 0 when T, TM, PS, ad or t is
     * missing, leaving whatever was already appended.
     */
    final int parseBowlingPage(String xml) {
        int pos[], cur;
        pos = findElementSpan(xml, "T", 0);
        if (pos == null) {
            return 0;
        }
        title = splitLines(xml.substring(pos[1], pos[2]));
        pos = findElementSpan(xml, "TM", pos[3]);
        if (pos == null) {
            return 0;
        }
        entries.addElement(new String[]{xml.substring(pos[1], pos[2])});
        pos = findElementSpan(xml, "PS", pos[3]);
        if (pos == null) {
            return 0;
        }
        // The loop runs from just inside PS's opening tag and stops when no P is left or a P's end
        // reaches the end of PS's closing tag.
        cur = pos[1];
        int len = pos[3];
        while (cur < len) {
            pos = findElementSpan(xml, "P", cur);
            if (pos != null) {
                // Each row is the P tag's quoted attribute values followed by the seven fields
                // from parseBowlingRow. buildBowlingScreen tells the two layouts apart by length.
                String[] entry1 = parseParameterValues(xml.substring(pos[0], pos[1]));
                entry1 = concat(entry1, parseBowlingRow(xml.substring(pos[1], pos[2])));
                entries.addElement(entry1);
            } else {
                break;
            }
            cur = pos[3];
        }
        // Only ad's presence is checked. ad and t are both searched from cur, so they may come in
        // either order after the last P.
        pos = findElementSpan(xml, "ad", cur);
        if (pos == null) {
            return 0;
        }
        pos = findElementSpan(xml, "t", cur);
        if (pos == null) {
            return 0;
        }
        entries.addElement(new String[]{xml.substring(pos[1], pos[2])});
        return buildBowlingScreen();
    }

    /**
     * Returns the bodies of N, O, M, R, W, NB and WD, in that order, from one P body, or null if
     * any is missing. O is searched from the start rather than after N; each later tag is searched
     * after the one before it.
     */
    private String[] parseBowlingRow(String tag) {
        String[] s = new String[7];
        int pos[] = findElementSpan(tag, "N", 0);
        if (pos == null) {
            return null;
        }
        s[0] = tag.substring(pos[1], pos[2]);
        pos = findElementSpan(tag, "O", 0);
        if (pos == null) {
            return null;
        }
        s[1] = tag.substring(pos[1], pos[2]);
        pos = findElementSpan(tag, "M", pos[3]);
        if (pos == null) {
            return null;
        }
        s[2] = tag.substring(pos[1], pos[2]);
        pos = findElementSpan(tag, "R", pos[3]);
        if (pos == null) {
            return null;
        }
        s[3] = tag.substring(pos[1], pos[2]);
        pos = findElementSpan(tag, "W", pos[3]);
        if (pos == null) {
            return null;
        }
        s[4] = tag.substring(pos[1], pos[2]);
        pos = findElementSpan(tag, "NB", pos[3]);
        if (pos == null) {
            return null;
        }
        s[5] = tag.substring(pos[1], pos[2]);
        pos = findElementSpan(tag, "WD", pos[3]);
        if (pos == null) {
            return null;
        }
        s[6] = tag.substring(pos[1], pos[2]);
        return s;
    }

    /**
     * Expects a toss element holding TM and result, followed by ad and t. Entries end as [TM],
     * [result], [t], which buildTossScreen reads by position.
     */
    final int parseTossPage(String xml) {
        int pos[];
        pos = findElementSpan(xml, "toss", 0);
        if (pos == null) {
            return 0;
        }
        int cur = pos[1];
        // TM is searched from just inside the toss opening tag.
        pos = findElementSpan(xml, "TM", cur);
        if (pos == null) {
            return 0;
        }
        String[] entry1 = {xml.substring(pos[1], pos[2])};
        entries.addElement(entry1);
        cur = pos[3];
        pos = findElementSpan(xml, "result", cur);
        if (pos == null) {
            return 0;
        }
        String[] entry2 = {xml.substring(pos[1], pos[2])};
        entries.addElement(entry2);
        cur = pos[3];
        pos = findElementSpan(xml, "ad", cur);
        if (pos == null) {
            return 0;
        }
        pos = findElementSpan(xml, "t", cur);
        if (pos == null) {
            return 0;
        }
        entries.addElement(new String[]{xml.substring(pos[1], pos[2])});
        return buildTossScreen();
    }

    /**
     * Here TM comes before T, unlike the other page parsers. Entries end as [TM], [fow], [t], and
     * the T body goes only into title.
     */
    final int parseFallOfWicketsPage(String xml) {
        int pos[], cur;
        pos = findElementSpan(xml, "TM", 0);
        if (pos == null) {
            return 0;
        }
        String[] entry1 = {xml.substring(pos[1], pos[2])};
        entries.addElement(entry1);
        cur = pos[3];
        pos = findElementSpan(xml, "T", cur);
        if (pos == null) {
            return 0;
        }
        title = splitLines(xml.substring(pos[1], pos[2]));
        cur = pos[3];
        pos = findElementSpan(xml, "fow", cur);
        if (pos == null) {
            return 0;
        }
        String[] entry2 = {xml.substring(pos[1], pos[2])};
        entries.addElement(entry2);
        cur = pos[3];
        pos = findElementSpan(xml, "ad", cur);
        if (pos == null) {
            return 0;
        }
        pos = findElementSpan(xml, "t", cur);
        if (pos == null) {
            return 0;
        }
        entries.addElement(new String[]{xml.substring(pos[1], pos[2])});
        return buildFallOfWicketsScreen();
    }

    /**
     * Reads a match list whose container is P for node 1, F for node 2 and TD for any other value.
     * Each M inside gives one {first attribute value, T body} entry, and buildListScreen then lays
     * them out.
     */
    final int parseSectionRows(String xml, int node) {
        String sSubTag = "TD";
        
        switch (node) {
            case 1:
                sSubTag = "P";
                break;//recent matches
            case 2:
                sSubTag = "F";
                break;//forthcoming matches
        }
        int pos[] = findElementSpan(xml, sSubTag, 0);
        if (pos == null) {
            return 0;
        }
        // len is the end of the container's closing tag. An M whose element ends past it stops the
        // loop, so only M elements inside the container become rows.
        int len = pos[3];
        int cur = pos[1];
        while (cur < len) {
            String[] e = new String[2];
            pos = findElementSpan(xml, "M", cur);
            if (pos == null || pos[3] > len) {
                break;
            }
            String param[] = parseParameterValues(xml.substring(pos[0], pos[1]));
            // An M tag must carry at least one quoted attribute value; its first value becomes the
            // row's match id.
            e[0] = param[0];
            cur = pos[1];
            int next = pos[3];
            // T is searched from just after M's opening tag, and the loop then resumes after M's
            // end (next).
            pos = findElementSpan(xml, "T", cur);
            if (pos != null) {
                e[1] = xml.substring(pos[1], pos[2]);
            } else {
                System.out.println(" error in reading  match 1111 ");
                break;
            }
            entries.addElement(e);
            cur = next;
        }
        return buildListScreen(node);
    }

    /**
     * Reads T into title, then TM, the batter rows of PS, then ss, e, rr, PP1, PP2, PP3 and t.
     * Entries end as [TM], batterCount rows, then one entry each for ss, e, rr, PP1, PP2, PP3 and
     * t, which is the layout buildScorecardScreen walks.
     */
    final int parseScorecardPage(String s) {
        int pos[], cur;
        pos = findElementSpan(s, "T", 0);
        if (pos == null) {
            return 0;
        }
        title = splitLines(s.substring(pos[1], pos[2]));
        // TM is searched from the document start, not after T.
        pos = findElementSpan(s, "TM", 0);
        if (pos == null) {
            System.out.println("111111");
            return 0;
        }
        String[] entry1 = {s.substring(pos[1], pos[2])};
        entries.addElement(entry1);
        pos = findElementSpan(s, "PS", pos[3]);
        if (pos == null) {
            return 0;
        }
        cur = pos[1];
        // P rows are parsed from PS's body cut out on its own, so no P outside PS is read as a
        // batter row.
        String st = s.substring(cur, pos[2]);
        int len = st.length();
        cur = 0;
        while (cur < len) {
            pos = findElementSpan(st, "P", cur);
            if (pos == null) {
                break;
            }
            String[] entry = parseParameterValues(st.substring(pos[0], pos[1]));
            entry = concat(entry, parseBatterDismissal(st.substring(pos[1], pos[2])));
            entries.addElement(entry);
            cur = pos[3];
            // batterCount is only ever incremented here and never reset; buildScorecardScreen uses
            // it to find where the rows end.
            batterCount++;
        }
        pos = findElementSpan(s, "ss", cur);
        if (pos == null) {
            return 0;
        }
        String[] entry = {s.substring(pos[1], pos[2])};
        entries.addElement(entry);
        pos = findElementSpan(s, "e", pos[3]);
        if (pos == null) {
            return 0;
        }
        String[] entry2 = new String[1];
        entry2[0] = s.substring(pos[1], pos[2]);
        entries.addElement(entry2);
        pos = findElementSpan(s, "rr", pos[3]);
        if (pos == null) {
            return 0;
        }
        String[] entry3 = new String[1];
        entry3[0] = s.substring(pos[1], pos[2]);
        entries.addElement(entry3);
        pos = findElementSpan(s, "PP1", pos[3]);
        if (pos == null) {
            System.out.println("error in loading power play1 info ");
            return 0;
        }
        String[] pp1_info = new String[1];
        pp1_info[0] = s.substring(pos[1], pos[2]);
        entries.addElement(pp1_info);
        pos = findElementSpan(s, "PP2", pos[3]);
        if (pos == null) {
            System.out.println("error in loading power play2 info ");
            return 0;
        }
        String[] pp2_info = new String[1];
        pp2_info[0] = s.substring(pos[1], pos[2]);
        entries.addElement(pp2_info);
        pos = findElementSpan(s, "PP3", pos[3]);
        if (pos == null) {
            System.out.println("error in loading power play3info ");
            return 0;
        }
        String[] pp3_info = new String[1];
        pp3_info[0] = s.substring(pos[1], pos[2]);
        entries.addElement(pp3_info);
        cur = pos[3];
        pos = findElementSpan(s, "ad", cur);
        if (pos == null) {
            return 0;
        }
        pos = findElementSpan(s, "t", cur);
        if (pos == null) {
            return 0;
        }
        entries.addElement(new String[]{s.substring(pos[1], pos[2])});
        return buildScorecardScreen();
    }

    /**
     * Returns the bodies of N, W, R, B, F and S, each searched after the one before it, or null if
     * any is missing.
     */
    private String[] parseBatterDismissal(String s) {
        String[] x = new String[6];
        int[] pos = findElementSpan(s, "N", 0);
        if (pos == null) {
            return null;
        }
        x[0] = s.substring(pos[1], pos[2]);
        pos = findElementSpan(s, "W", pos[3]);
        if (pos == null) {
            return null;
        }
        x[1] = s.substring(pos[1], pos[2]);
        pos = findElementSpan(s, "R", pos[3]);
        if (pos == null) {
            return null;
        }
        x[2] = s.substring(pos[1], pos[2]);
        pos = findElementSpan(s, "B", pos[3]);
        if (pos == null) {
            return null;
        }
        x[3] = s.substring(pos[1], pos[2]);
        pos = findElementSpan(s, "F", pos[3]);
        if (pos == null) {
            return null;
        }
        x[4] = s.substring(pos[1], pos[2]);
        pos = findElementSpan(s, "S", pos[3]);
        if (pos == null) {
            return null;
        }
        x[5] = s.substring(pos[1], pos[2]);
        return x;
    }

    final int parseMatchResultPage(String s) {

        int pos[] = findElementSpan(s, "T", 0);
        if (pos == null) {
            return 0;
        } else {
            title = splitLines(s.substring(pos[1], pos[2]));
        }
        int cur = pos[3];
        pos = findElementSpan(s, "TM", cur);
        if (pos == null) {
            return 0;
        } else {
            String[] entry1 = {s.substring(pos[1], pos[2])};
            entries.addElement(entry1);
        }
        // RI is searched from after T, the same start as TM, so RI may come before or after TM.
        pos = findElementSpan(s, "RI", cur);
        if (pos == null) {
            return 0;
        } else {
            cur = pos[1];
        }
        int len = pos[2];

        while (cur < len) {
            String[] inningsInfo = new String[2];
            pos = findElementSpan(s, "I", cur);
            if (pos != null) {
                inningsInfo[0] = (parseParameterValues(s.substring(pos[0], pos[1])))[0];
                inningsInfo[1] = s.substring(pos[1], pos[2]);
            } else {
                break;
            }
            cur = pos[3];
            entries.addElement(inningsInfo);
        }
        pos = findElementSpan(s, "ss", len);
        if (pos == null) {
            return 0;
        } else {
            // ss, RES, MOM and MOS are split with splitLines, so each of these entries can hold
            // several strings.
            String[] ss = splitLines(s.substring(pos[1], pos[2]));
            entries.addElement(ss);
        }
        pos = findElementSpan(s, "RES", pos[3]);
        if (pos == null) {
            return 0;
        }
        String[] res = splitLines(s.substring(pos[1], pos[2]));
        entries.addElement(res);
         pos = findElementSpan(s, "MOM", pos[3]);
        if (pos == null) {
            return 0;
        }
        String[] mom = splitLines(s.substring(pos[1], pos[2]));
        entries.addElement(mom);
        pos = findElementSpan(s, "MOS", pos[3]);
        if (pos == null) {
            return 0;
        }
        String[] mos = splitLines(s.substring(pos[1], pos[2]));
        entries.addElement(mos);
        pos = findElementSpan(s, "rr", pos[3]);
        if (pos == null) {
            return 0;
        }
        String[] entry3 = new String[1];
        entry3[0] = s.substring(pos[1], pos[2]);
        entries.addElement(entry3);
        // Two P rows are read after rr, each made of its attribute values followed by
        // parseBattingRow's five fields.
        pos = findElementSpan(s, "P", pos[3]);
        if (pos == null) {
            return 0;
        } else {
            String[] obj = parseParameterValues(s.substring(pos[0], pos[1]));
            String[] str = parseBattingRow(s.substring(pos[1], pos[2]));
            obj = concat(obj, str);
            entries.addElement(obj);
        }
        pos = findElementSpan(s, "P", pos[3]);
        if (pos == null) {
            return 0;
        } else {

            String[] obj = parseParameterValues(s.substring(pos[0], pos[1]));
            String[] str = parseBattingRow(s.substring(pos[1], pos[2]));
            obj = concat(obj, str);
            entries.addElement(obj);
        }
        pos = findElementSpan(s, "REM", pos[3]);
        if (pos == null) {
            return 0;
        }
        // B is searched from just inside REM's opening tag, then R, W and rrr each after the one
        // before.
        pos = findElementSpan(s, "B", pos[1]);
        if (pos == null) {
            return 0;
        }
        String[] entry5 = {s.substring(pos[1], pos[2])};
        entries.addElement(entry5);

        pos = findElementSpan(s, "R", pos[3]);
        if (pos == null) {
            return 0;
        }
        String[] entry6 = {s.substring(pos[1], pos[2])};
        entries.addElement(entry6);
        pos = findElementSpan(s, "W", pos[3]);
        if (pos == null) {
            return 0;
        }
        String[] entry7 = {s.substring(pos[1], pos[2])};
        entries.addElement(entry7);
        pos = findElementSpan(s, "rrr", pos[3]);
        if (pos == null) {
            return 0;
        }
        String[] entry8 = {s.substring(pos[1], pos[2])};
        entries.addElement(entry8);
        cur = pos[3];
        pos = findElementSpan(s, "ad", cur);
        if (pos == null) {
            System.out.println("error in parsing toss data  ");
            return 0;
        }
        pos = findElementSpan(s, "t", cur);
        if (pos == null) {
            System.out.println("error in parsing toss data 11111111 ");
            return 0;
        }
        entries.addElement(new String[]{s.substring(pos[1], pos[2])});
        return buildResultScreen();
    }

    /**
     * Returns the bodies of N, R, B, F and S from one P body. Each is searched from the body's
     * start, so their order inside P does not matter, and the first match of each name is used.
     */
    private String[] parseBattingRow(String s) {
        String[] x = new String[5];
        int[] pos = findElementSpan(s, "N", 0);
        if (pos == null) {
            return null;
        }
        x[0] = s.substring(pos[1], pos[2]);

        pos = findElementSpan(s, "R", 0);
        if (pos == null) {
            return null;
        }
        x[1] = s.substring(pos[1], pos[2]);


        pos = findElementSpan(s, "B", 0);
        if (pos == null) {
            return null;
        }
        x[2] = s.substring(pos[1], pos[2]);


        pos = findElementSpan(s, "F", 0);
        if (pos == null) {
            return null;
        }
        x[3] = s.substring(pos[1], pos[2]);


        pos = findElementSpan(s, "S", 0);
        if (pos == null) {
            return null;
        }
        x[4] = s.substring(pos[1], pos[2]);
        return x;
    }

    /**
     * Reads RF and VER from inside s, then auth. Entries end as [RF], [VER], then auth's attribute
     * values followed by its body.
     */
    final int parseSettingsPage(String s) {
        int pos[] = findElementSpan(s, "s", 0);
        if (pos == null) {
            return 0;
        }
        pos = findElementSpan(s, "RF", pos[1]);
        if (pos == null) {
            return 0;
        }
        String[] entry1 = {s.substring(pos[1], pos[2])};
        entries.addElement(entry1);
        pos = findElementSpan(s, "VER", pos[3]);
        if (pos == null) {
            return 0;
        }
        String[] entry2 = {s.substring(pos[1], pos[2])};
        entries.addElement(entry2);
        pos = findElementSpan(s, "auth", pos[3]);
        if (pos == null) {
            System.out.println("error in reading auth tag of setting page");
            return 0;
        }
        // buildSettingsScreen reads index 0 of this entry as the login flag and index 1 as the
        // template. Index 1 is auth's body only when auth carries exactly one quoted attribute.
        String param[] = parseParameterValues(s.substring(pos[0], pos[1]));
        String entry3[] = new String[1];
        entry3[0] = s.substring(pos[1], pos[2]);
        entry3 = concat(param, entry3);
        entries.addElement(entry3);
        return buildSettingsScreen();
    }

    /**
     * Reads every H from the start onward, each into {T, ID} through parseNewsItem, then ad and t
     * after the last H. Each H must contain T and ID; otherwise a null entry is stored.
     */
    final int parseHeadlinesPage(String s) {
        int pos[], cur = 0;
        while ((pos = findElementSpan(s, "H", cur)) != null) {
            String[] entry = parseNewsItem(s.substring(pos[1], pos[2]));
            entries.addElement(entry);
            cur = pos[3];
        }
        pos = findElementSpan(s, "ad", cur);
        if (pos == null) {
            return 0;
        }
        pos = findElementSpan(s, "t", cur);
        if (pos == null) {
            return 0;
        }
        entries.addElement(new String[]{s.substring(pos[1], pos[2])});
        return buildNewsScreen();
    }

    /**
     * Returns {T body, ID body} from one H body, with ID searched after T, or null if either is
     * missing.
     */
    private String[] parseNewsItem(String s) {
        int pos[];
        String entry[] = new String[2];
        pos = findElementSpan(s, "T", 0);
        if (pos == null) {
            return null;
        }
        entry[0] = s.substring(pos[1], pos[2]);
        pos = findElementSpan(s, "ID", pos[3]);
        if (pos == null) {
            return null;
        }
        entry[1] = s.substring(pos[1], pos[2]);
        return entry;
    }

    /**
     * Entries end as [DATE], [DESC], [t]. ad and t are searched from after DATE, the same start as
     * DESC. The title is wrapped directly with UrlHelper.wrapText, so a "<br/>" in it is not split
     * the way splitLines would split it.
     */
    final int parseArticlePage(String s) {
        int sp[], cur = 0;
        sp = findElementSpan(s, "T", 0);
        if (sp == null) {
            return 0;
        }
        title = UrlHelper.wrapText(s.substring(sp[1], sp[2]), 1, 166);
        sp = findElementSpan(s, "DATE", sp[3]);
        if (sp == null) {
            return 0;
        }
        String[] e = {s.substring(sp[1], sp[2])};
        entries.addElement(e);
        cur = sp[3];
        sp = findElementSpan(s, "DESC", cur);
        if (sp == null) {
            return 0;
        }
        e = new String[]{s.substring(sp[1], sp[2])};
        entries.addElement(e);
        sp = findElementSpan(s, "ad", cur);
        if (sp == null) {
            return 0;
        }
        sp = findElementSpan(s, "t", cur);
        if (sp == null) {
            return 0;
        }
        e = new String[]{s.substring(sp[1], sp[2])};
        entries.addElement(e);
        return buildArticleScreen();
    }

    final String parseArticleImageUrl(String s) {
        int sp[];
        sp = findElementSpan(s, "T", 0);
        if (sp == null) {
            return "";
        }
        sp = findElementSpan(s, "DATE", sp[3]);
        if (sp == null) {
            return "";
        }
        sp = findElementSpan(s, "DESC", sp[3]);
        if (sp == null) {
            return "";
        }
        sp = findElementSpan(s, "I", sp[3]);
        if (sp == null) {
            return "";
        }
        return s.substring(sp[1], sp[2]);
    }

    /**
     * Applies the settings entries to the screen: refresh interval, latest version, login flag and
     * login URL template. It sets no items or menus and returns 1.
     */
    private int buildSettingsScreen() {
        lines = new Vector();
        String entry[] = (String[]) entries.elementAt(0);
        if (!entry[0].equals("")) {
            // An empty RF keeps the screen's current interval. A non-empty one must be a decimal
            // integer, or Integer.parseInt throws NumberFormatException.
            screen.refreshIntervalSec = Integer.parseInt(entry[0]);
        }
        entry = (String[]) entries.elementAt(1);
        screen.latestVersion = entry[0];
        entry = (String[]) entries.elementAt(2);
        // Only the exact value "y" turns login on. auth must carry at least one attribute so that
        // index 1 exists.
        screen.loginRequired = entry[0].equals("y");
        screen.loginUrlTemplate = unescapeAmpersand(entry[1]);
        return 1;
    }

    /**
     * Each "&amp;" becomes "&", e.g. "a?x=1&amp;y=2" gives "a?x=1&y=2". The search resumes just
     * after the kept '&', so "&amp;amp;" becomes "&amp;", not "&".
     */
    private static String unescapeAmpersand(String loginTemplate)// unescapes the &amp; string.
    {
        int i = 0;
        int len = loginTemplate.length();
        while (i < len && (i = loginTemplate.indexOf("&amp;", i)) != -1) {
            i++;// keep the '&' and drop the following "amp;"
            // Keeps everything up to and including the '&' and skips the four characters of
            // "amp;".
            loginTemplate = loginTemplate.substring(0, i) +
                    loginTemplate.substring(i + "amp;".length(), loginTemplate.length());
        }
        return loginTemplate;
    }

    /**
     * Expects entries as left by parseBowlingPage. After TM is removed, every entry but the last
     * is a bowler row and the last is the marquee text.
     */
    private int buildBowlingScreen() {
        lines = new Vector();
        screen.titleLines = title;
        String[] entry = (String[]) entries.elementAt(0);
        if (!entry[0].equals("")) {
            screen.selectedTeam = entry[0];
        }
        entries.removeElementAt(0);
        for (int i = 0; i < entries.size() - 1; i++)// last entry is marquee data
        {
            entry = (String[]) entries.elementAt(i);
            // A row longer than seven has leading attribute values, and this layout takes exactly
            // one, so the name is at index 1 and O, M, R and W follow. E.g. {"x", "Bwl", "10",
            // "1", "45", "2", "0", "1"} gives "_nlBwl" and "_nl(10-1-45-2)". NB and WD are not
            // shown.
            if (entry.length > 7) {
                lines.addElement(new String[]{"_nl" + entry[1]});
                lines.addElement(new String[]{"_nl(" + entry[2] + "-" + entry[3] + "-" + entry[4] + "-" + entry[5] + ")"});
            } else {
                // With no attributes, the row is exactly N, O, M, R, W, NB and WD.
                lines.addElement(new String[]{"_nl" + entry[0]});
                lines.addElement(new String[]{"_nl(" + entry[1] + "-" + entry[2] + "-" + entry[3] + "-" + entry[4] + ")"});
            }
        }
        entry = (String[]) entries.lastElement();
        if (!entry[0].equals("")) {
            screen.setMarquee(entry[0]);
        }
        screen.items = lines;
        screen.menuItems = null;
        screen.backCommands = null;
        String[] backCommands = {"_brBACK"};
        Vector v = new Vector();
        v.addElement("_blRefresh");
        v.addElement("_blMini Scorecard");
        v.addElement("_blFull Scorecard");
        v.addElement("_blFoW");
        // screen.inningsLabels must be set before this runs, as buildResultScreen does; a null array
        // throws here.
        for (int i = 0; i < screen.inningsLabels.length; i++) {
            v.addElement("_bl" + screen.inningsLabels[i]);
        }
        v.addElement("_blToss");
        v.addElement("_blExit");
        String[] menuItems = new String[v.size()];
        for (int i = 0; i < v.size(); i++)
            menuItems[i] = (String) v.elementAt(i);
        screen.menuItems = menuItems;
        screen.backCommands = backCommands;
        return 1;
    }

    /**
     * Reads the layout left by parseMatchResultPage. It sets selectedTeam, inningsIds,
     * inningsLabels, lines and the marquee; title, items and menus are published by
     * applyMatchInfo.
     */
    private int buildResultScreen() {
        lines = new Vector();
        String[] entry = (String[]) entries.elementAt(0);
        if (!entry[0].equals("")) {
            screen.selectedTeam = entry[0];
        }
        entries.removeElementAt(0);
        Vector v = new Vector();
        for (int i = 0; i < 3; i++)// the first three entries are urls
        {
            entry = (String[]) entries.elementAt(i);
            if (!entry[0].equals("")) {
                v.addElement(entry);
            }
        }
        screen.inningsIds = new String[v.size()];
        screen.inningsLabels = new String[v.size()];
        try {
            for (int i = 0; i < v.size(); i++) {
                entry = (String[]) v.elementAt(i);
                screen.inningsIds[i] = entry[0];
                screen.inningsLabels[i] = entry[1];
            }
        } catch (Exception e) {
            System.out.println("error    " + e);
        }
        entries.removeElementAt(0);
        entries.removeElementAt(0);
        entries.removeElementAt(0);
        int i = 0;
        String[] matchResultDetails = (String[]) entries.elementAt(i);
        for (int j = 0; j < matchResultDetails.length; j++) {
            if (!matchResultDetails[j].equals("")) {
                lines.addElement(new String[]{"_nl" + matchResultDetails[j]});
            }
        }
        String[] winnerDetails = (String[]) entries.elementAt(i + 1);
        String sWinner = "";
        for (int j = 0; j < winnerDetails.length; j++) {
            if (!winnerDetails[j].equals("")) {
                // sWinner ends as the last non-empty RES line, and any non-empty RES line
                // suppresses the needs lines below.
                sWinner = winnerDetails[j];
                lines.addElement(new String[]{"_nl" + winnerDetails[j]});
            }
        }
        for (i = 2; i < 4; i++) {
            String[] mom = (String[]) entries.elementAt(i);
            for (int j = 0; j < mom.length; j++) {
                if (!mom[j].equals("")) {
                    lines.addElement(new String[]{"_nl" + mom[j]});
                }
            }
        }
        entry = (String[]) entries.elementAt(4);
        // The rr entry itself is rewritten and added as a row, so entries no longer holds the bare
        // value after this.
        entry[0] = "_nlRun Rate: " + entry[0];
        lines.addElement(entry);
        entry = (String[]) entries.elementAt(5);
        // The batting rows take one attribute value at index 0: index 1 is the name, 2 the runs,
        // and 4 and 5 fill the 4s and 6s labels. Only "st" picks the "_bl" prefix, the name is
        // rewritten in place, and an empty name skips the row.
        if (!entry[1].equals("")) {
            entry[1] =
                    (entry[0].equals("st") ? "_bl" : "_nl") + entry[1];
            lines.addElement(new String[]{entry[1]});
            lines.addElement(new String[]{"Runs " + entry[2], "4s:" + entry[4] + " 6s:" + entry[5]});
        }
        entry = (String[]) entries.elementAt(6);
        if (!entry[1].equals("")) {
            entry[1] =
                    (entry[0].equals("st") ? "_bl" : "_nl") + entry[1];
            lines.addElement(new String[]{entry[1]});
            lines.addElement(new String[]{"Runs " + entry[2], "4s:" + entry[4] + " 6s:" + entry[5]});
        }
        String sBalls = ((String[]) entries.elementAt(7))[0];
        String sRuns = ((String[]) entries.elementAt(8))[0];
        String sWickets = ((String[]) entries.elementAt(9))[0];
        // The needs lines appear only when B is non-empty and no RES line was. E.g. B "12", R "20"
        // and W "5" with team X give "X needs: ", "20 runs in 12 balls" and "5 wickets in hand".
        if (!sBalls.equals("") && sWinner.equals("")) {
            lines.addElement(new String[]{"_nl" + screen.selectedTeam + " needs: "});
            lines.addElement(new String[]{"_nl" + sRuns + " runs in " + sBalls + " balls"});
            lines.addElement(new String[]{"_nl" + sWickets + " wickets in hand"});
        }
        entry = (String[]) entries.elementAt(10);
        if (!entry[0].equals("")) {
            lines.addElement(new String[]{"_nlReqd Run Rate: " + entry[0]});
        }
        entry = (String[]) entries.lastElement();
        if (!entry[0].equals("")) {
            screen.setMarquee(entry[0]);
        }
        return 1;
    }

    /**
     * Publishes title and lines from the last build. The menu is Refresh, three fixed views, one
     * item per screen.inningsLabels entry, then Toss and Exit.
     */
    final void applyMatchInfo() {
        screen.titleLines = title;
        screen.items = lines;
        screen.menuItems = null;
        screen.backCommands = null;
        String[] backCommands = {"_brBACK"};
        Vector v = new Vector();
        v.addElement("_blRefresh");
        v.addElement("_blFull Scorecard");
        v.addElement("_blBowling Figs");
        v.addElement("_blFoW");
        // screen.inningsLabels must be non-null here; buildResultScreen fills it.
        for (int i = 0; i < screen.inningsLabels.length; i++) {
            v.addElement("_bl" + screen.inningsLabels[i]);
        }
        v.addElement("_blToss");
        v.addElement("_blExit");
        String[] menuItems = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            menuItems[i] = (String) v.elementAt(i);
        }
        screen.menuItems = menuItems;
        screen.backCommands = backCommands;
    }

    /**
     * After TM is removed, this reads batterCount rows, then ss, e, rr, PP1, PP2 and PP3 in
     * that order. Empty e, rr or PP values add no line, and the last entry is the marquee.
     */
    private int buildScorecardScreen() {
        lines = new Vector();
        screen.titleLines = title;
        String[] entry = (String[]) entries.elementAt(0);
        if (!entry[0].equals("")) {
            screen.selectedTeam = entry[0];
        }
        entries.removeElementAt(0);
        int indx = 0;
        for (int j = 0; j < batterCount; j++) {
            String[] pDetails = (String[]) entries.elementAt(indx);
            // Only a first value of "st" or "nst" marks a leading attribute and shifts the fields
            // by one; any other first value is read as the name.
            if (pDetails[0].equals("st") || pDetails[0].equals("nst")) {
                lines.addElement(new String[]{"_bl" + pDetails[1]});
                // An empty W field adds only the name row. E.g. {"st", "A", "x", "45", "30", "4",
                // "2"} gives "_blA", one "_nl" row per wrapped piece of "x", then {"Runs 45(30)",
                // "4s:4 6s:2"}.
                if (!pDetails[2].equals("")) {
                    String[] wList = UrlHelper.wrapText(pDetails[2], 0, 166);
                    for (int k = 0; k < wList.length; k++) {
                        lines.addElement(new String[]{"_nl" + wList[k]});
                    }
                    lines.addElement(new String[]{"Runs " + pDetails[3] + "(" + pDetails[4] + ")",
                                "4s:" + pDetails[5] + " 6s:" + pDetails[6]});
                }
            } else {
                lines.addElement(new String[]{"_bl" + pDetails[0]});
                if (!pDetails[1].equals("")) {
                    String[] wList = UrlHelper.wrapText(pDetails[1], 0, 166);
                    for (int k = 0; k < wList.length; k++) {
                        lines.addElement(new String[]{"_nl" + wList[k]});
                    }
                    lines.addElement(new String[]{"Runs " + pDetails[2] + "(" + pDetails[3] + ")",
                                "4s:" + pDetails[4] + " 6s:" + pDetails[5]});
                }
            }
            indx++;
        }
        // The ss line is always added, even when empty, unlike the e, rr and PP lines after it.
        entry = (String[]) entries.elementAt(indx);
        lines.addElement(new String[]{"_nl" + entry[0]});
        indx++;
        entry = (String[]) entries.elementAt(indx);
        if (!entry[0].equals("")) {
            lines.addElement(new String[]{"_nlExtras: " + entry[0]});
        }
        indx++;
        entry = (String[]) entries.elementAt(indx);
        if (!entry[0].equals("")) {
            lines.addElement(new String[]{"_nlRun Rate: " + entry[0]});
        }
        indx++;
        entry = (String[]) entries.elementAt(indx);
        if (!entry[0].equals("")) {
            lines.addElement(new String[]{"_nlPowerplay1: " + entry[0]});
        }
        indx++;
        entry = (String[]) entries.elementAt(indx);
        if (!entry[0].equals("")) {
            lines.addElement(new String[]{"_nlPowerplay2: " + entry[0]});
        }
        indx++;
        entry = (String[]) entries.elementAt(indx);
        if (!entry[0].equals("")) {
            lines.addElement(new String[]{"_nlPowerplay3: " + entry[0]});
        }
        entry = (String[]) entries.lastElement();
        if (!entry[0].equals("")) {
            screen.setMarquee(entry[0]);
        }
        screen.items = lines;
        screen.menuItems = null;
        screen.backCommands = null;
        String[] backCommands = {"_brBACK"};
        Vector v = new Vector();
        v.addElement("_blRefresh");
        v.addElement("_blMini Scorecard");
        v.addElement("_blBowling Figs");
        v.addElement("_blFoW");
        for (int i = 0; i < screen.inningsLabels.length; i++) {
            v.addElement("_bl" + screen.inningsLabels[i]);
        }
        v.addElement("_blToss");
        v.addElement("_blExit");
        String[] menuItems = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            menuItems[i] = (String) v.elementAt(i);
        }
        screen.menuItems = menuItems;
        screen.backCommands = backCommands;
        return 1;
    }

    /**
     * Publishes the toss screen from [TM], [result], [t]: a fixed title, the result wrapped at
     * width 166 with one row per piece, and the marquee. TM is read without removal and copied to
     * selectedTeam even when empty.
     */
    private int buildTossScreen() {
        System.out.println("inside  toss");
        lines = new Vector();
        screen.titleLines = new String[]{"TOSS"};
        String[] entry = (String[]) entries.elementAt(0);
        screen.selectedTeam = entry[0];
        System.out.println(" strCountryName  " + entry[0]);
        entry = (String[]) entries.elementAt(1);
        String text = entry[0];
        String wrappedText[] = UrlHelper.wrapText(text, 0, 166);
        for (int i = 0; i < wrappedText.length; i++) {
            lines.addElement(new String[]{"_bl" + wrappedText[i]});
        }
        entry = (String[]) entries.lastElement();
        if (!entry[0].equals("")) {
            screen.setMarquee(entry[0]);
        }
        screen.items = lines;
        screen.menuItems = null;
        screen.backCommands = null;
        String[] backCommands = {"_brBACK"};
        Vector v = new Vector();
        v.addElement("_blRefresh");
        v.addElement("_blMini Scorecard");
        v.addElement("_blFull Scorecard");
        v.addElement("_blBowling Figs");
        v.addElement("_blFoW");
        // This menu has no Toss item, and screen.inningsLabels must be non-null here as in the
        // other builders.
        for (int i = 0; i < screen.inningsLabels.length; i++) {
            v.addElement("_bl" + screen.inningsLabels[i]);
        }
        v.addElement("_blExit");
        String[] menuItems = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            menuItems[i] = (String) v.elementAt(i);
        }
        screen.menuItems = menuItems;
        screen.backCommands = backCommands;
        return 1;
    }

    /**
     * Publishes the fall-of-wickets screen, where the fow text becomes alternating rows: the text
     * before each " (" and the parenthesised part after it.
     */
    private int buildFallOfWicketsScreen() {
        lines = new Vector();
        screen.titleLines = title;
        String[] entry = (String[]) entries.elementAt(0);
        if (!entry[0].equals("")) {
            screen.selectedTeam = entry[0];
            System.out.println(" country name  " + screen.selectedTeam);
        }
        entries.removeElementAt(0);
        entry = (String[]) entries.elementAt(0);
        int n = 0;
        int len = entry[0].length();
        int start;
        // Each pass cuts at the next " (". E.g. "1-10 (A),2-25 (B)" gives "_nl1-10", "_nl (A)",
        // "_nl2-25" and "_nl (B)". The parenthesised row keeps its leading space, and text after
        // the last ")" with no " (" is not shown.
        while (n < len && (start =
                entry[0].indexOf(" (", n)) != -1) {
            String str = "_nl" + entry[0].substring(n, start);
            lines.addElement(new String[]{str});
            int n2 = entry[0].indexOf(")", start);
            if (n2 == -1) {
                break;
            }
            str = "_nl" + entry[0].substring(start, n2 + 1);
            lines.addElement(new String[]{str});
            n = n2 + 2;// skips the separator after ")"
        }
        entry = (String[]) entries.lastElement();
        if (!entry[0].equals("")) {
            screen.setMarquee(entry[0]);
        }
        screen.items = lines;
        screen.menuItems = null;
        screen.backCommands = null;
        String[] backCommands = {"_brBACK"};
        Vector v = new Vector();
        v.addElement("_blRefresh");
        v.addElement("_blMini Scorecard");
        v.addElement("_blFull Scorecard");
        v.addElement("_blBowling Figs");
        for (int i = 0; i < screen.inningsLabels.length; i++) {
            v.addElement("_bl" + screen.inningsLabels[i]);
        }
        v.addElement("_blToss");
        v.addElement("_blExit");
        String[] menuItems = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            menuItems[i] = (String) v.elementAt(i);
        }
        screen.menuItems = menuItems;
        screen.backCommands = backCommands;
        return 1;
    }

    /**
     * matchIds has one slot per match row. The fixed rows added in the default case come after
     * those rows and have no slot.
     */
    private int buildListScreen(int node) {
        lines = new Vector();
        screen.matchIds = new String[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            String[] entry = (String[]) entries.elementAt(i);
            String e[] = new String[1];
            screen.matchIds[i] = entry[0];
            // An empty match id picks the "_dc" prefix and any other id picks "_lc"; the row text
            // is the T body.
            e[0] =
                    (screen.matchIds[i].equals("") ? "_dc" : "_lc") + entry[1];
            lines.addElement(e);
        }
        screen.menuItems = null;
        screen.backCommands = null;
        String backCommands[] = null;
        String menuItems[] = null;
        switch (node) {
            // Any node other than 1 or 2 gives the main menu: the title MENU, the match rows, then
            // three fixed rows.
            default:
                screen.titleLines = new String[]{"MENU"};
                if (lines.size() == 0) {
                    screen.titleLines = concat(screen.titleLines, new String[]{"There are no matches", "being played today."});
                }
                lines.addElement(new String[]{"_lcCRICKET NEWS"});
                lines.addElement(new String[]{"_lcRECENT MATCHES"});
                lines.addElement(new String[]{"_lcFORTHCOMING MATCHES"});
                backCommands = new String[]{"_brEXIT"};
                menuItems = new String[]{"_blSELECT", "_blREFRESH", "_blHELP", "_blABOUT"};
                break;
            case 1:
                screen.titleLines = new String[]{"RECENT MATCHES"};
                backCommands = new String[]{"_brBACK"};
                menuItems = new String[]{"_blSELECT"};
                break;
            case 2:
                screen.titleLines = new String[]{"FORTHCOMING"};
                backCommands = new String[]{"_brBACK"};
                menuItems = new String[]{"_bl"};
                break;
        }
        System.out.println(" dataVector.size()   " + lines.size());
        screen.items = lines;
        screen.menuItems = menuItems;
        screen.backCommands = backCommands;
        return 1;
    }

    /**
     * Publishes the headline list: one "_lc" row per {T, ID} entry, newsIds in the same order, a
     * fixed title and menu, and the marquee from the last entry.
     */
    private int buildNewsScreen() {
        lines = new Vector();
        screen.titleLines = new String[]{"CRICKET NEWS"};
        // Every entry but the last is {T, ID}; each ID goes to newsIds at the same index as its
        // row.
        screen.newsIds = new String[entries.size() - 1];
        String backCommands[] = {"_brEXIT"};
        String menuItems[] = {"_blSELECT", "_blREFRESH", "_blBACK"};
        for (int i = 0; i < entries.size() - 1; i++)// last entry is marquee data
        {
            String[] entry = (String[]) entries.elementAt(i);
            lines.addElement(new String[]{"_lc" + entry[0]});
            screen.newsIds[i] = entry[1];
        }
        String[] entry = (String[]) entries.lastElement();
        if (!entry[0].equals("")) {
            screen.setMarquee(entry[0]);
        }
        screen.menuItems = null;
        screen.backCommands = null;
        screen.items = lines;
        screen.menuItems = menuItems;
        screen.backCommands = backCommands;
        return 1;
    }

    /**
     * Publishes the article: the DATE row, then the DESC text wrapped at width 161 with one row
     * per piece, then the marquee. The screen's items and menus are cleared first and set again at
     * the end.
     */
    private int buildArticleScreen() {
        screen.menuItems = null;
        screen.backCommands = null;
        screen.items = null;
        lines = new Vector();
        screen.titleLines = title;
        String backCommands[] = {"_brEXIT"};
        String menuItems[] = {"_blBACK"};
        String date[] = (String[]) entries.elementAt(0);
        lines.addElement(new String[]{"_nl" + date[0]});
        String desc[] = (String[]) entries.elementAt(1);
        System.out.println("here it is there1");
        String strs[] = UrlHelper.wrapText(desc[0], 0, 161);
        int len = strs.length;
        for (int i = 0; i < len; i++) {
            lines.addElement(new String[]{"_nl" + strs[i]});
        }
        date = (String[]) entries.lastElement();
        if (!date[0].equals("")) {
            screen.setMarquee(date[0]);
        }
        screen.items = lines;
        screen.menuItems = menuItems;
        screen.backCommands = backCommands;
        return 1;
    }

    /**
     * Only the first "<br/>" splits. The text before and after it are each wrapped with arguments
     * 1 and 166 and joined, and an empty remainder adds nothing; e.g. "A<br/>B" gives
     * wrapText("A") followed by wrapText("B"). A later "<br/>" stays inside the second part.
     */
    private String[] splitLines(String text)// splits the big text lines
    {
        int x;
        if ((x = text.indexOf("<br/>")) != -1) {
            String s1 = text.substring(0, x);
            String s2 = text.substring(x + "<br/>".length());
            String ss[] = UrlHelper.wrapText(s1, 1, 166);
            if (s2.equals("")) {
                return ss;
            }
            ss = concat(ss, UrlHelper.wrapText(s2, 1, 166));
            return ss;
        } else {
            return UrlHelper.wrapText(text, 1, 166);
        }
    }
}
