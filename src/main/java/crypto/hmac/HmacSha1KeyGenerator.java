package crypto.hmac;

/**
 * Key generator for SHA-1 based HMAC operations.
 **/
public class HmacSha1KeyGenerator extends HmacKeyGenerator {
	/**
	 * Public constructor.
	 */
	public HmacSha1KeyGenerator() {
		// 160 bits is both the default and the minimum, so keys are 20 bytes.
		super(160, "HmacSHA1");
	}
}
