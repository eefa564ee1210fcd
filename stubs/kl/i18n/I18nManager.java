// Stand-in for the vendor's kl.i18n message lookup (not served by any registry): looks the key up in
// the resource bundle <package>.messages for the session's locale and formats it with its arguments.
package kl.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18nManager {
    public static IUserSessionLocaleGetter localeGetter;
    public final String bundlePackage;

    public I18nManager(String bundlePackage) {
        this.bundlePackage = bundlePackage;
    }

    public static void setUserSessionLocaleGetter(IUserSessionLocaleGetter getter) {
        localeGetter = getter;
    }

    /** A key that no bundle holds stands for its own text. */
    public String tr(SessionType session, String key, Object... args) {
        String text = key;
        Locale locale = localeGetter != null ? localeGetter.getLocale() : Locale.getDefault();
        try {
            text = ResourceBundle.getBundle(bundlePackage + ".messages", locale).getString(key);
        } catch (MissingResourceException e) {
        }
        return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
    }

    public String tr(SessionType session, Enum<? extends ITranslatableEnum> message, Object... args) {
        return tr(session, message.name(), args);
    }

    public String tr(SessionType session, String key) {
        return tr(session, key, (Object[]) null);
    }
}
