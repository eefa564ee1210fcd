/*
 * Holds one translation manager for a fixed bundle name and translates enum or string messages
 * through it. Loading the class also registers, through I18nManager's static setter, a
 * session-locale getter that returns English.
 */
package messages;

import java.util.Locale;

import kl.i18n.I18nManager;
import kl.i18n.ITranslatableEnum;
import kl.i18n.IUserSessionLocaleGetter;
import kl.i18n.SessionType;

public class Messages 
{
	public static I18nManager i18n;
	static
	{
		i18n = new I18nManager("kl.security.i18n");
		I18nManager.setUserSessionLocaleGetter(new IUserSessionLocaleGetter() 
		{
			public Locale getLocale() 
			{
				return Locale.ENGLISH;
			}
		});
	}
	
	public static String translate(SessionType session,Enum<? extends ITranslatableEnum> message, Object... args)
	{
		return i18n.tr(session, message, args);
	}
	
	public static String translate(SessionType session, String msg)
	{
		return i18n.tr(session, msg);
	}
}
