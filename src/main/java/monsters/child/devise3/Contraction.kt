/*
 * Sells a single subscription through Google Play Billing and opens the Downward screen once the
 * user is subscribed. onCreate wires the terms and privacy links, builds and connects the billing
 * client, and fills the description views. When setup succeeds, existing subscription purchases
 * are checked first. If none is purchased, the product's details are requested, and they rewrite
 * the price text and enable the buy text. A completed purchase is acknowledged, and only a
 * successful acknowledgement opens Downward and closes this screen.
 */
package monsters.child.devise3

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

import kotlinx.coroutines.launch

import monsters.child.devise3.tripak.CommonExtensions.makeDefaultShort
import monsters.child.devise3.tripak.CommonExtensions.makeDefaultFull
import monsters.child.devise3.tripak.CommonExtensions.makeSkuPriceTextFull
import monsters.child.devise3.tripak.CommonExtensions.makeSkuPriceTextShort

class Contraction : AppCompatActivity(), PurchasesUpdatedListener, AcknowledgePurchaseResponseListener,

    BillingClientStateListener, SkuDetailsResponseListener{


    /**
     * Set in onBillingSetupFinished when a purchased subscription exists; it makes
     * hideImageAndQuerySkuDetails skip the details query.
     */
    private var subscribed = false
    /**
     * Product id sent in skuDetailsParam and matched against each returned entry in
     * onSkuDetailsResponse.
     */
    var subscriptionSku = "sk_skin_thebest"
    /**
     * Billing product type, shared by the purchase query and the details query.
     */
    private val subscriptionType = "subs"
    private lateinit var billingClient: BillingClient
    /**
     * Stays null until onSkuDetailsResponse finds the matching product; the buy handler and
     * hasSkuPrice both depend on it.
     */
    var skuDetails: SkuDetails? = null
    private var responseOk = BillingClient.BillingResponseCode.OK


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.billing_fragment)

        val userTerms: TextView = findViewById(R.id.userTerms)
        userTerms.setOnClickListener {
            intentToTerms()
        }

        val userPrivacy: TextView = findViewById(R.id.userPrivacy)
        userPrivacy.setOnClickListener {
            intentToPrivacy()
        }

        // This activity is the purchases listener, so every purchase result lands in
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(applicationContext).enablePendingPurchases()
            .setListener(this).build()
        // The setup result arrives asynchronously in onBillingSetupFinished.
        billingClient.startConnection(this)


        val buyText: TextView = findViewById(R.id.clicText)
        buyText.setOnClickListener {
            // Until details have been fetched, a tap only shows a toast instead of starting a
            // purchase.
            if (skuDetails != null) {
                billingClient.launchBillingFlow(
                    this@Contraction,
                    BillingFlowParams.newBuilder().setSkuDetails(skuDetails!!).build()
                )
            } else {
                Toast.makeText(
                    applicationContext,
                    "INSERT SKU VALUE",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // skuDetails is assigned only in onSkuDetailsResponse, so unless that callback has already
        // run, the default-text branch is taken here.
        if (hasSkuPrice()) {
            val descShort: TextView = findViewById(R.id.descriptionShort)
            descShort.makeSkuPriceTextShort(skuDetails!!)
            val fullDesc: TextView = findViewById(R.id.fullDescription)
            fullDesc.makeSkuPriceTextFull(skuDetails!!)
        } else {
            val descShort: TextView = findViewById(R.id.descriptionShort)
            descShort.makeDefaultShort()
            val fullDesc: TextView = findViewById(R.id.fullDescription)
            fullDesc.makeDefaultFull()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the client built in onCreate.
        billingClient.endConnection()
    }

    override fun onResume() {
        super.onResume()
        onResumeStart()
    }

    /**
     * Runs on every resume, so the looping background video is set up again and restarted after
     * returning to the screen.
     */
    private fun onResumeStart() {
        lifecycleScope.launch {
            val menuVideo: VideoView = findViewById(R.id.vidView)
            menuVideo.setVideoPath(pathToVideo())
            menuVideo.setOnPreparedListener {
                it?.isLooping = true
            }
            menuVideo.start()
        }
    }


    private fun pathToVideo(): String {
        // Builds an android.resource URI from the package name and the numeric raw resource id.
        return "android.resource://" + packageName + "/"+ R.raw.neonanim
    }

    /**
     * Opens the URL held in a string resource with ACTION_VIEW, letting another app display it.
     */
    fun intentToPrivacy() {
        lifecycleScope.launch {
            val privacyPolicy =
                Uri.parse(getString(R.string.firstSSil))
            val intentPrivacy = Intent(Intent.ACTION_VIEW, privacyPolicy)
            startActivity(intentPrivacy)
        }
    }

    fun intentToTerms() {
        lifecycleScope.launch {
            val termsServices =
                Uri.parse(getString(R.string.secondSSil))
            val intentTerms = Intent(Intent.ACTION_VIEW, termsServices)
            startActivity(intentTerms)
        }
    }

    /**
     * Only an OK result with a non-null list is handled. Purchases for this package in PURCHASED
     * state are acknowledged, and pending ones are skipped. Each acknowledgement reports back to
     * onAcknowledgePurchaseResponse.
     */
    override fun onPurchasesUpdated(p0: BillingResult, p1: MutableList<Purchase>?) {
        if (p0.responseCode == responseOk && p1 !=null) {
            for (i in p1) {
                if (i.packageName == packageName && i.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams(i), this)
                }
            }
        }
    }

    private fun acknowledgePurchaseParams(i: Purchase): AcknowledgePurchaseParams {
        return AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(i.purchaseToken).build()
    }

    /**
     * Navigation waits for a successful acknowledgement; a failed one leaves the user on this
     * screen.
     */
    override fun onAcknowledgePurchaseResponse(p0: BillingResult) {
        if (p0.responseCode == responseOk) {
            startCatalogue()
        }
    }


    private fun startCatalogue() {
        startActivity(Intent(this, Downward::class.java))
        // Finishing removes this screen, so going back from Downward does not return here.
        finish()
    }

    /**
     * On failed setup nothing changes: the default text stays and the buy text only shows the
     * toast. On success, startCatalogue is called once for each purchased subscription found, and
     * hideImageAndQuerySkuDetails then returns early because subscribed is true.
     */
    override fun onBillingSetupFinished(p0: BillingResult) {
        if (p0.responseCode == responseOk) {
            billingClient.queryPurchases(subscriptionType).purchasesList?.let {
                for (i in it) {
                    if (i.packageName == packageName && i.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        subscribed = true
                        startCatalogue()
                    }
                }
            }
            hideImageAndQuerySkuDetails()
        }
    }

    /**
     * Asks for details of exactly one product id, of the subscription type.
     */
    private fun skuDetailsParam(): SkuDetailsParams {
        return SkuDetailsParams.newBuilder().setType(subscriptionType).setSkusList(arrayListOf(subscriptionSku)).build()
    }

    // Without an active subscription, hide the image and request the subscription's details
    private fun hideImageAndQuerySkuDetails() {
        if (!subscribed) {
            val image : ImageView = findViewById(R.id.ergjoje)
            image.isGone = true
            billingClient.querySkuDetailsAsync(skuDetailsParam(), this)
        }
    }

    override fun onBillingServiceDisconnected() {
        // Reconnecting runs onBillingSetupFinished again, which repeats the purchase check and the
        // details query.
        billingClient.startConnection(this)
    }

    /**
     * Keeps only the entry whose sku equals subscriptionSku and writes its price into both
     * description views; other entries and non-OK results are ignored.
     */
    override fun onSkuDetailsResponse(p0: BillingResult, p1: MutableList<SkuDetails>?) {
        if (p0.responseCode == responseOk && p1 != null) {
            for (i in p1) {
                if (i.sku == subscriptionSku) {
                    skuDetails = i
                    val descShort: TextView = findViewById(R.id.descriptionShort)
                    descShort.makeSkuPriceTextShort(skuDetails!!)
                    val fullDesc: TextView = findViewById(R.id.fullDescription)
                    fullDesc.makeSkuPriceTextFull(skuDetails!!)
                }
            }
        }
    }

    /**
     * True only after details have been fetched and carry a price.
     */
    private fun hasSkuPrice() = skuDetails?.price != null



}
