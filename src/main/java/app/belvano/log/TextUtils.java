/*
 * String helpers for scanning, joining and splitting text. join reads a static separator that
 * starts as the line.separator property and that setLineSeparator changes for every caller.
 */
package app.belvano.log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TextUtils {
	public static String lineSeparator = System.getProperty("line.separator");
	
	public static String getLineSeparator() {
		return lineSeparator;
	}

	/**
	 * Collects the digits right after the first occurrence of text, e.g. ("ttl=64 x", "ttl=")
	 * gives "64"; returns null when text is absent or no digit follows.
	 */
	public static String digitsAfter(String buffer, String text) {
		int pos1 = buffer.indexOf(text);
		if (pos1 < 0) 
			return null;
		StringBuilder sb = new StringBuilder();
        int pos2 = pos1 + text.length();
        for (int i = pos2; i < buffer.length(); i += 1) {
            char ch = buffer.charAt(i);
            if (!Character.isDigit(ch)) 
                break;
            sb.append(ch);
	    }
		if (sb.length() > 0) 
			return sb.toString();
		else 
			return null;
	} 
	
	// Example:
	// String text = TextUtils.substringBetween("<bytes>32</bytes>", "<bytes>", "</bytes>");
	
	public static String substringBetween(String buffer, String startTag, String endTag) {
		// endTag is searched only after startTag, so ("a=1 b=2", "b=", " ") gives null since no
		// space follows.
		int pos1 = buffer.indexOf(startTag);
		if (pos1 < 0) 
			return null;
		int pos2 = pos1 + startTag.length();
		int pos3 = buffer.indexOf(endTag, pos2);
		if (pos3 < 0) 
			return null;	
		return buffer.substring(pos2, pos3);
	}
	
	// Joins the lines with the line separator
	public static String join(List<String> lines) {
		// An empty list gives ""; separators go in only once text exists, so ["", "a"] joins to
		// "a".
		if (lines == null) 
			return null;
		StringBuilder sb = new StringBuilder();
		Iterator it = lines.iterator();
		while (it.hasNext()) {
			if (sb.length() > 0) 
				sb.append(getLineSeparator());
			String line = (String) it.next();
			sb.append(line);
		}
		return sb.toString(); 
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static int length2(String s) {
		if (s == null) 
			return 0;
		else 
			return s.length();
	}

	/**
	 * delim is a regular expression; parts are trimmed and empty ones dropped, e.g. (" a , ,b ",
	 * ",") gives [a, b].
	 */
	public static List<String> split(String s, String delim) {
		List<String> list = new LinkedList<String>();
		String[] parts = s.split(delim);
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			if (part.length() != 0) 
				list.add(part);
		}
		return list;
	}


	public static void setLineSeparator(String separator) {
		lineSeparator = separator;
	}
}
