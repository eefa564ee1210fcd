/*
 * HMAC over SHA-1; the second constructor also supplies a PBE key handler.
 */
package crypto.hmac;

import crypto.pbe.PbeKeyHandler;

public class HmacSha1 extends HmacCore
{
	public HmacSha1()
	{
		super("SHA-1");
	}
	
	public HmacSha1(PbeKeyHandler pbeHandler)
	{
		super("SHA-1", pbeHandler);
	}
	
	
}
