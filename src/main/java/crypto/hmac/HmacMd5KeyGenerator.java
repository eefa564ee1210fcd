package crypto.hmac;

/**
 * Key generator for MD5 based HMAC operations.
 **/
public class HmacMd5KeyGenerator extends HmacKeyGenerator
{
    /**
     * Public constructor.
     */
    public HmacMd5KeyGenerator()
    {
        // 128 bits is both the default and the minimum, so keys are 16 bytes.
        super(128, "HmacMD5");
    }
}
