/*
 * HmacCore configured with the MD5 digest and no PBE key handler.
 */
package crypto.hmac;

public class HmacMd5 extends HmacCore
{
	public HmacMd5()
	{
		super("MD5");
	}
}
