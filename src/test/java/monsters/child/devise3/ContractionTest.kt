/*
 * Robolectric tests of Contraction, the launcher screen that sells a subscription before it opens
 * the Downward catalogue. Each test builds the screen through open(), which swaps its billing
 * client for a Mockito mock. The tests then call the screen's billing listener methods directly,
 * in the order the billing library would: setup finished, SKU details, purchases updated,
 * acknowledge response. The stubbed queryPurchases result decides whether setup goes straight to
 * the catalogue.
 */
package monsters.child.devise3

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.runBlocking
import monsters.child.devise3.databinding.BillingFragmentBinding
import monsters.child.devise3.databinding.BillingFragmentBindingImpl
import monsters.child.devise3.internalstore.Falanga4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito.mock
import org.mockito.Mockito.never
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class ContractionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Unstubbed calls on the mock return null or defaults; each OK setup below is preceded by a
     * queryPurchases stub.
     */
    private val billing = mock(BillingClient::class.java)

    /** The launcher screen, with its billing client replaced so that calls to it can be seen. */
    private fun open(): Contraction {
        // The launch intent must name Contraction, so the manifest's launcher entry is checked as
        // well.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(Contraction::class.java.name, launch.component!!.className)
        val screen = Robolectric.buildActivity(Contraction::class.java, launch).setup().get()
        // The mock is set by reflection on the billingClient field after setup, so only calls made
        // after creation reach it; renaming that field breaks every test here.
        Contraction::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.set(screen, billing)
        return screen
    }

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()
    /**
     * Purchase JSON with an empty signature; the token spells out package and state, so an
     * acknowledged token shows which purchase was chosen, for example tok-<package>-0.
     */
    private fun purchase(pkg: String, state: Int = 0) =
        Purchase("""{"packageName":"$pkg","purchaseState":$state,"purchaseToken":"tok-$pkg-$state"}""", "")
    /**
     * A subscription SKU whose price string is shown as given.
     */
    private fun sku(id: String, price: String) =
        SkuDetails("""{"productId":"$id","type":"subs","price":"$price"}""")
    private fun text(screen: Contraction, id: Int) = screen.findViewById<TextView>(id).text.toString()
    private fun string(id: Int) = app.getString(id)
    private fun nextStarted() = shadowOf(app).nextStartedActivity
    /**
     * Opening the catalogue means Downward is the next started activity and this screen is
     * finishing.
     */
    private fun assertCatalogueOpens(screen: Contraction) {
        assertEquals(Downward::class.java.name, nextStarted().component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun startOpensTheStoreAndTheOfferWithDefaultPrice() {
        // The application is Falanga4, and creating it leaves an empty store in the dmb.vdv
        // database.
        assertTrue(app is Falanga4)
        val screen = open()
        assertEquals(emptyList<DataModel1>(), runBlocking { Falanga4.dao.getAll() })
        assertTrue(app.getDatabasePath("dmb.vdv").exists())

        // Before any SKU details arrive, the texts use the default strings: pricewith in the short
        // text and R.string.price in both slots of the full text.
        assertEquals(string(R.string.shortText) + string(R.string.pricewith), text(screen, R.id.descriptionShort))
        val price = string(R.string.price)
        assertEquals(string(R.string.fulltext1) + price + string(R.string.fulltext2) + price + string(R.string.fulltext3),
            text(screen, R.id.fullDescription))

        val video = shadowOf(screen.findViewById<VideoView>(R.id.vidView))
        // The video plays the raw neonanim resource from the start, and once prepared it loops.
        assertEquals("android.resource://monsters.child.devise3/${R.raw.neonanim}", video.videoPath)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        val player = MediaPlayer()
        video.onPreparedListener.onPrepared(player)
        assertTrue(player.isLooping)

        // With no SKU details yet, tapping buy only shows a toast and never starts a billing flow.
        screen.findViewById<View>(R.id.clicText).performClick()
        assertEquals("INSERT SKU VALUE", ShadowToast.getTextOfLatestToast())
        verify(billing, never()).launchBillingFlow(any(), any())
    }

    @Test
    fun setupWithoutSubscriptionAsksForDetailsThatSetThePriceAndTheBuy() {
        val screen = open()
        // A failed setup shows the ergjoje view, and a later successful one hides it again.
        screen.onBillingSetupFinished(result(BillingResponseCode.ERROR))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ergjoje).visibility)

        // A purchase for another package does not count as owned, so setup asks for details of
        // sk_skin_thebest as a subscription and starts nothing.
        `when`(billing.queryPurchases("subs"))
            .thenReturn(Purchase.PurchasesResult(result(BillingResponseCode.OK), listOf(purchase("other.app"))))
        screen.onBillingSetupFinished(result(BillingResponseCode.OK))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ergjoje).visibility)
        val asked = ArgumentCaptor.forClass(SkuDetailsParams::class.java)
        verify(billing).querySkuDetailsAsync(asked.capture(), any())
        assertEquals(listOf("sk_skin_thebest"), asked.value.skusList)
        assertEquals("subs", asked.value.skuType)
        assertNull(nextStarted())

        val before = text(screen, R.id.descriptionShort)
        // Details for a different SKU leave the texts unchanged.
        screen.onSkuDetailsResponse(result(BillingResponseCode.OK), mutableListOf(sku("another_sku", "$9.99")))
        assertEquals(before, text(screen, R.id.descriptionShort))
        // The matching SKU's price replaces the default: "3,49 €" follows shortText and fills both
        // slots of the full text.
        screen.onSkuDetailsResponse(result(BillingResponseCode.OK), mutableListOf(sku("sk_skin_thebest", "3,49 €")))
        assertEquals(string(R.string.shortText) + "3,49 €", text(screen, R.id.descriptionShort))
        assertEquals(string(R.string.fulltext1) + "3,49 €" + string(R.string.fulltext2) + "3,49 €" +
            string(R.string.fulltext3), text(screen, R.id.fullDescription))

        // Once details are known, buy launches the billing flow without a toast.
        screen.findViewById<View>(R.id.clicText).performClick()
        verify(billing).launchBillingFlow(any(), any())
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ownedSubscriptionOpensTheCatalogue() {
        val screen = open()
        // An OK query holding a purchase for this package counts as an owned subscription, so
        // setup opens the catalogue at once.
        `when`(billing.queryPurchases("subs"))
            .thenReturn(Purchase.PurchasesResult(result(BillingResponseCode.OK), listOf(purchase(app.packageName))))
        screen.onBillingSetupFinished(result(BillingResponseCode.OK))
        assertCatalogueOpens(screen)
    }

    @Test
    fun purchaseOfThisPackageIsAcknowledgedAndAnOkOpensTheCatalogue() {
        val screen = open()
        // Neither the other package's purchase, nor this package's purchase in state 4, nor any
        // purchase under USER_CANCELED is acknowledged.
        screen.onPurchasesUpdated(result(BillingResponseCode.OK),
            mutableListOf(purchase("other.app"), purchase(app.packageName, state = 4)))
        screen.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), mutableListOf(purchase(app.packageName)))
        verify(billing, never()).acknowledgePurchase(any(), any())

        // An OK update with this package's state-0 purchase is acknowledged by its token,
        // tok-<package>-0.
        screen.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase(app.packageName)))
        val params = ArgumentCaptor.forClass(AcknowledgePurchaseParams::class.java)
        verify(billing).acknowledgePurchase(params.capture(), any())
        assertEquals("tok-${app.packageName}-0", params.value.purchaseToken)

        // A failed acknowledgement keeps the screen open; only an OK one opens the catalogue.
        screen.onAcknowledgePurchaseResponse(result(BillingResponseCode.ERROR))
        assertNull(nextStarted())
        assertFalse(screen.isFinishing)
        screen.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))
        assertCatalogueOpens(screen)
    }

    @Test
    fun termsAndPrivacyOpenTheirAddresses() {
        val screen = open()
        // Terms opens secondSSil and privacy opens firstSSil; idling first lets whatever the click
        // posted run before the started intent is read.
        for ((link, address) in listOf(R.id.userTerms to R.string.secondSSil, R.id.userPrivacy to R.string.firstSSil)) {
            screen.findViewById<View>(link).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val started = nextStarted()
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(Uri.parse(string(address)), started.data)
        }
    }

    @Test
    fun billingFragmentBindingBindsItsViews() {
        // The inflater comes from the launched screen, so the binding inflates with the activity's
        // theme.
        val inflater = LayoutInflater.from(open())
        val binding = BillingFragmentBinding.inflate(inflater)
        // The generated binding instance is the Impl class.
        assertTrue(binding is BillingFragmentBindingImpl)
        val views = mapOf(R.id.vidView to binding.vidView, R.id.cons to binding.cons, R.id.gifon to binding.gifon,
            R.id.clicText to binding.clicText, R.id.View to binding.View, R.id.descriptionShort to binding.descriptionShort,
            R.id.fullDescription to binding.fullDescription, R.id.userPrivacy to binding.userPrivacy,
            R.id.andddd to binding.andddd, R.id.userTerms to binding.userTerms, R.id.ergjoje to binding.ergjoje)
        // Every binding field is the view carrying its id under the root, and bind on a separately
        // inflated root finds the same clicText.
        views.forEach { (id, view) -> assertEquals(binding.root.findViewById<View>(id), view) }
        val root = inflater.inflate(R.layout.billing_fragment, null)
        assertEquals(root.findViewById<View>(R.id.clicText), BillingFragmentBinding.bind(root).clicText)
    }
}
