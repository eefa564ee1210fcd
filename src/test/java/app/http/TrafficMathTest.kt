package app.http

import com.zentafen.nsagsdk.remote.entity.local.ActivitiesBean
import org.junit.Assert.assertEquals
import org.junit.Test

class TrafficMathTest {
    private fun sample(bytesIn: Long) = ActivitiesBean().apply {
        tun_in_bytes = bytesIn.toString()
        tun_out_bytes = "0"
    }

    /** The tunnel's byte counters pass 2 GiB on a long session; the rate is still the difference. */
    @Test
    fun rateIsTheDifferenceOfLargeCounters() {
        sample(3_000_000_000L).getRateBean()
        val rate = sample(3_000_002_048L).getRateBean()
        assertEquals(2048f, rate.tun_in_rate)
        assertEquals("2.0-KB/s", rate.tun_in_rate_text)
    }
}
