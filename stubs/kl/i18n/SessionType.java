// Stand-in for the vendor's kl.i18n message lookup (not served by any registry): the session kinds.
package kl.i18n;

public enum SessionType {
    CORE
}
