package di.application

import android.app.Application
import app.injection.CryptoProviders
import com.zentafen.common.CommonUtils
import com.zentafen.kzt.smf.SmfDeviceMgrImpl
import com.zentafen.kzt.smf.TestPfx
import com.zentafen.nsagsdk.KeyLoginParams
import com.zentafen.nsagsdk.P12LoginParams
import com.zentafen.nsagsdk.PkiLoginParams
import com.zentafen.nsagsdk.SmfLoginParams
import com.zentafen.nsagsdk.exception.NsagException
import com.zentafen.smf.api.certmgr.CertMgrClient
import java.io.File
import javax.inject.Provider
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder
import org.bouncycastle.cms.CMSSignedData
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyServicesTest {

    private lateinit var app: Application
    private lateinit var router: KeyServiceRouter
    private val pfx = TestPfx("zhangsan", "654321")

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        CommonUtils.init(app)
        CryptoProviders.install()
        router = KeyServiceRouter(Provider { P12KeyService() }, Provider { SmfKeyService() }, Provider { PkiKeyService(app) })
    }

    /** The soft certificate device with the PFX imported and selected, its container's PIN 123456. */
    private fun device() = SmfDeviceMgrImpl.getInstance().apply {
        init("device-1", "")
        pfx.importAndSelect(this, app.filesDir)
    }

    private fun p12File() = File(app.filesDir, "user.p12").apply { writeBytes(pfx.pfx) }

    /** The service the login params choose signs the random as PKCS#7 with the key's certificate. */
    private fun assertSignsRandom(params: KeyLoginParams) {
        val service = router.getServiceFor<KeyService<*>>(params)
        val random = "random-${System.nanoTime()}".toByteArray()
        val signed = CMSSignedData(service.signData(random))
        assertEquals(String(random), String(signed.signedContent.content as ByteArray))
        val signer = signed.signerInfos.signers.single()
        assertTrue(signer.verify(JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(JcaX509CertificateHolder(pfx.cert))))
        assertEquals(pfx.cert, service.exportCert())
    }

    @Test
    fun keyServicesSignRandoms() {
        // P12: a PKCS#12 file on the device
        assertSignsRandom(P12LoginParams(p12File().path, userPin = "654321"))

        // SMF: the SMF client of the device
        assertSignsRandom(SmfLoginParams(device().client as CertMgrClient, "123456"))

        // PKI: the library on the same device, its application and container found by the service
        assertSignsRandom(PkiLoginParams(userPin = "123456"))
    }

    /** An RSA key's PKCS#7 from a PKCS#12 file names SHA-256, not the broken SHA-1. */
    @Test
    fun p12SignsRsaWithSha256() {
        val p12 = router.getServiceFor<KeyService<*>>(P12LoginParams(p12File().path, userPin = "654321"))
        assertEquals("2.16.840.1.101.3.4.2.1", CMSSignedData(p12.signData(byteArrayOf(1))).signerInfos.signers.single().digestAlgOID)
    }

    @Test
    fun wrongPinsAreRefused() {
        val p12 = router.getServiceFor<KeyService<*>>(P12LoginParams(p12File().path, userPin = "000000", storePassword = "654321"))
        assertTrue(runCatching { p12.signData(byteArrayOf(1)) }.exceptionOrNull() is NsagException)

        device()
        val pki = router.getServiceFor<KeyService<*>>(PkiLoginParams(userPin = "000000"))
        // the device refuses it and counts the try: 5 of 6 left
        assertEquals("5", (runCatching { pki.signData(byteArrayOf(1)) }.exceptionOrNull() as NsagException).ext)
    }
}
