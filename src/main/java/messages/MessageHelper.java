/*
 * Provides a translation manager named after this class's package. translate and packageManager
 * share one instance, while newManager builds a separate one on each call.
 */
package messages;

import kl.i18n.I18nManager;
import kl.i18n.SessionType;

/**
 * 用于提供一个包级别的消息管理器
 *
 */
public class MessageHelper 
{
	/**
	 * 消息加载器
	 *
	 */
	public static class ManagerHolder 
	{
		/**
		 * Created when ManagerHolder is first initialized, which the JVM does only once.
		 */
		public static final I18nManager manager = defaultManager();

		public static I18nManager getManager() 
		{
			return manager;
		}
	}

	/**
	 * 利用包名即可工作
	 */
	public static I18nManager defaultManager() 
	{
		return newManager();
	}
	
	public static String translate(String key, Object... args)
    {
    	return ManagerHolder.getManager().tr(SessionType.CORE, key, args);
    }

	public static I18nManager packageManager() 
	{
		return ManagerHolder.getManager();
	}

	public static I18nManager newManager() 
	{
		return new I18nManager(MessageHelper.class.getPackage().getName());
	}
}
