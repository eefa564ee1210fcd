// Stand-in for the vendor's kl.i18n message lookup (not served by any registry): gives the locale
// that messages are looked up in.
package kl.i18n;

import java.util.Locale;

public interface IUserSessionLocaleGetter {
    Locale getLocale();
}
