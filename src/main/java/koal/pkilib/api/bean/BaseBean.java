/*
 * Empty base class that DeviceListBean extends; it declares no members.
 */
package koal.pkilib.api.bean;

public class BaseBean
{
}
