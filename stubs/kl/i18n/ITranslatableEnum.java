// Stand-in for the vendor's kl.i18n message lookup (not served by any registry): marks enums whose
// constant names are message keys.
package kl.i18n;

public interface ITranslatableEnum {
}
