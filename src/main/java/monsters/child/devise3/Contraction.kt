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

import monsters.child.devise3.tripak.CommonExtensions.makeDafaultShort
import monsters.child.devise3.tripak.CommonExtensions.makeDefaultFull
import monsters.child.devise3.tripak.CommonExtensions.makeSkuPriceTextFull
import monsters.child.devise3.tripak.CommonExtensions.makeSkuPriceTextShort

class Contraction : AppCompatActivity(), PurchasesUpdatedListener, AcknowledgePurchaseResponseListener,

    BillingClientStateListener, SkuDetailsResponseListener{


    private var subscribed = false
    var listKEY = "sk_skin_thebest"
    private val subscriptionType = "subs"
    private lateinit var bublik: BillingClient
    var csd: SkuDetails? = null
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

        val billingClient = BillingClient.newBuilder(applicationContext).enablePendingPurchases()
            .setListener(this).build()
        billingClient.startConnection(this)
        bublik = billingClient


        val texter: TextView = findViewById(R.id.clicText)
        texter.setOnClickListener {
            if (csd != null) {
                bublik.launchBillingFlow(
                    this@Contraction,
                    BillingFlowParams.newBuilder().setSkuDetails(csd!!).build()
                )
            } else {
                Toast.makeText(
                    applicationContext,
                    "INSERT SKU VALUE",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        if (extension()) {
            val descShort: TextView = findViewById(R.id.descriptionShort)
            descShort.makeSkuPriceTextShort(csd!!)
            val fullDesc: TextView = findViewById(R.id.fullDescription)
            fullDesc.makeSkuPriceTextFull(csd!!)
        } else {
            val descShort: TextView = findViewById(R.id.descriptionShort)
            descShort.makeDafaultShort()
            val fullDesc: TextView = findViewById(R.id.fullDescription)
            fullDesc.makeDefaultFull()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bublik.endConnection()
    }

    override fun onResume() {
        super.onResume()
        onResumeStart()
    }

    private fun onResumeStart() {
        lifecycleScope.launch {
            val menuVideo: VideoView = findViewById(R.id.vidView)
            menuVideo.setVideoPath(pathToVidosik())
            menuVideo.setOnPreparedListener {
                it?.isLooping = true
            }
            menuVideo.start()
        }
    }


    private fun pathToVidosik(): String {
        return "android.resource://" + packageName + "/"+ R.raw.neonanim
    }

    fun intentToPrivacy() {
        lifecycleScope.launch {
            val polaryConditions =
                Uri.parse(getString(R.string.firstSSil))
            val intentPolary = Intent(Intent.ACTION_VIEW, polaryConditions)
            startActivity(intentPolary)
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

    override fun onPurchasesUpdated(p0: BillingResult, p1: MutableList<Purchase>?) {
        if (p0.responseCode == responseOk && p1 !=null) {
            for (i in p1) {
                if (i.packageName == packageName && i.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    bublik.acknowledgePurchase(acknowledgePurchaseParams(i), this)
                }
            }
        }
    }

    private fun acknowledgePurchaseParams(i: Purchase): AcknowledgePurchaseParams {
        return AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(i.purchaseToken).build()
    }

    override fun onAcknowledgePurchaseResponse(p0: BillingResult) {
        if (p0.responseCode == responseOk) {
            startAct()
        }
    }


    private fun startAct() {
        startActivity(Intent(this, Downward::class.java))
        finish()
    }

    override fun onBillingSetupFinished(p0: BillingResult) {
        if (p0.responseCode == responseOk) {
            bublik.queryPurchases(subscriptionType).purchasesList?.let {
                for (i in it) {
                    if (i.packageName == packageName && i.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        subscribed = true
                        startAct()
                    }
                }
            }
            limon()
        }
    }

    private fun skuDetailsParam(): SkuDetailsParams {
        return SkuDetailsParams.newBuilder().setType(subscriptionType).setSkusList(arrayListOf(listKEY)).build()
    }

    // Without an active subscription, hide the image and request the subscription's details
    private fun limon() {
        if (!subscribed) {
            val deloty : ImageView = findViewById(R.id.ergjoje)
            deloty.isGone = true
            bublik.querySkuDetailsAsync(skuDetailsParam(), this)
        }
    }

    override fun onBillingServiceDisconnected() {
        bublik.startConnection(this)
    }

    override fun onSkuDetailsResponse(p0: BillingResult, p1: MutableList<SkuDetails>?) {
        if (p0.responseCode == responseOk && p1 != null) {
            for (i in p1) {
                if (i.sku == listKEY) {
                    csd = i
                    val descShort: TextView = findViewById(R.id.descriptionShort)
                    descShort.makeSkuPriceTextShort(csd!!)
                    val fullDesc: TextView = findViewById(R.id.fullDescription)
                    fullDesc.makeSkuPriceTextFull(csd!!)
                }
            }
        }
    }

    private fun extension() = csd?.price != null



}
