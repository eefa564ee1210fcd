/*
 * Holds free text that encodes named attributes and turns it into a Hashtable of GeneralName
 * objects. getAttribute reads the current text value and calls parseAttributes to rebuild the
 * table when needed. It then looks the name up in that table.
 */
package cert.crmf;

import java.util.Hashtable;
import java.util.StringTokenizer;

import app.asn.pki.GeneralName;
import app.asn1.FreeTextString;

public class AttributeMap
	extends FreeTextString
{
	public static final String ORG_UNIT = "org_unit";
	public static final String JOB_TITLE = "jobTitle";
	public static final String ISSUER_NAME = "issuerName";
	public static final String SUBJECT_NAME = "subjectName";
	public static final String VALIDITY = "validity";
	public static final String VERSION = "version";
	public static final String EXTENSION = "extension";
	public static final String CORP_COMPANY = "corp_company";
	    
	public Hashtable attributeTable;
	public String parsedName;

	public AttributeMap(){}

	public AttributeMap(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}
	// 格式: 名称?类型值，多个属性以%分隔
	public final void parseAttributes(String values)
	{
		StringTokenizer attributeList = new StringTokenizer(values, "%", false);
		GeneralName GN;
		String key, value, attibute;
		int start;
		attributeTable = new Hashtable();
		while(attributeList.hasMoreTokens())
		{
			value = attributeList.nextToken();
			// Each token is split at its first '?'. The text before it is both the GeneralName
			// identifier and the table key. attibute keeps the '?' itself, so the type letter sits
			// at index 1.
			start = value.indexOf("?");
			key = value.substring(0, start);
			attibute = value.substring(start);
			GN = new GeneralName(key);
			// Only an 'X' after the '?' fills the entry: the name switches to its directory-name
			// form and the rest of the token is parsed as a DN. For example, the token "ou?Xcn=A"
			// gives key "ou" and parseDN("cn=A").
			if(attibute.charAt(1) == 'X')
			{
				GN.setName(GN.getDirectoryName());
				GN.getDirectoryName().parseDN(attibute.substring(2));
			}
			else if(attibute.charAt(0) == 'O')
			{
			}
			else if(attibute.charAt(0) == 'E')
			{
			}
			else if(attibute.charAt(0) == 'I')
			{
			}
			else if(attibute.charAt(0) == 'U')
			{
			}
			else
			{
			}
			// Every token is stored, even when no branch filled its GeneralName. A repeated key
			// replaces the earlier entry.
			attributeTable.put(value.substring(0, start), GN);
		}
	}

	public GeneralName getAttribute(String name)
	{
		String values = (String) getValue();
		// The table is rebuilt on first use, or when getValue returns a different String object
		// from the one last parsed.
		if(parsedName==null || parsedName!=values)
		{
			parseAttributes(values);
			parsedName = values;
		}
		return (GeneralName) attributeTable.get(name);
	}
}
