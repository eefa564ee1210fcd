// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): logs how long each step took.
package kl.ssl.log;

import java.util.logging.Logger;

public class SpendTimeLog
{
    private static final Logger LOG = Logger.getLogger(SpendTimeLog.class.getName());
    private final String traceId;
    private long start;

    public SpendTimeLog(String traceId)
    {
        this.traceId = traceId;
    }

    public static void d(String traceId, String message)
    {
        LOG.fine("[" + traceId + "] " + message);
    }

    public void start()
    {
        start = System.currentTimeMillis();
    }

    public void end(String step)
    {
        d(traceId, step + " spend: " + (System.currentTimeMillis() - start));
    }
}
