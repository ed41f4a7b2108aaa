/*
 * Builds the main screen of the fan-sound app in onCreate. It binds the player service, wires the
 * speed, action, sleep-music and add-sound controls to their listeners, and restores saved sound
 * and mixer state from one shared preferences file. It then seeds and fetches Firebase Remote
 * Config, whose completion callback updates static flags and may persist a new yearly SKU. Local
 * broadcast receivers are registered unless the launching intent carries ID_KEY 1. A one-shot
 * layout listener draws a gradient mask with a cleared circle once the root layout has a size, a
 * coroutine sets up ads, and a battery-optimization dialog may be shown last.
 */
package com.evdanor.bedtimefan.activities

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.fan.core.dialogs.BatteryOptimizationCancelListener
import app.fan.core.dialogs.BatteryOptimizationFixListener
import app.fan.core.dialogs.BatteryOptimizationSettingsListener
import app.fan.core.effects.AnalyticsLogger
import app.fan.core.helpers.AdConfig
import app.fan.core.helpers.AdListenerImpl
import app.fan.core.helpers.AdManager
import app.fan.core.helpers.MixerSeekBarListener
import app.fan.core.helpers.analytics.AnalyticsHolder
import app.fan.core.ui.AdBanner
import app.fan.core.ui.AddSoundHelper
import app.fan.core.ui.SoundClickListener
import com.airbnb.lottie.LottieAnimationView
import com.evdanor.bedtimefan.BuildConfig
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.application.BedtimeFanApplication
import com.evdanor.bedtimefan.application.BedtimeFanApplication.FanSpeed
import com.evdanor.bedtimefan.application.BedtimeFanApplication.MusicType
import com.evdanor.bedtimefan.application.BedtimeFanApplication.SoundType
import com.evdanor.bedtimefan.application.BedtimeFanPlayer
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.midetec.sgplayerandroid.ShutdownProtector
import com.testfairy.TestFairy
import eightbitlab.com.blurview.BlurView
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ActionClickListener

/**
 * Per-screen state lives in instance maps and fields. View handles, launch flags and the ad and
 * analytics helpers sit in the companion object, so they are shared across instances. onCreate
 * must run before any of those lateinit members are read.
 */
class MainActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Maps each sleep-music button to the MusicType it selects. Every key gets its own
     * SoundClickListener in onCreate.
     */
    val buttonModes = mutableMapOf<ImageButton, MusicType>()
    /**
     * Container layout per MusicType. All four are disabled in onCreate right after being stored.
     */
    val modeLayouts = mutableMapOf<MusicType, FrameLayout>()
    /**
     * Lottie animation per MusicType, keyed like modeLayouts, so one MusicType finds both its
     * container and its playing animation.
     */
    val soundAnimations = mutableMapOf<MusicType, LottieAnimationView>()
    var animationsEnabled: Boolean = true

    /**
     * Starts at SPEED_OFF. onCreate reads the speed from BedtimeFanApplication rather than from
     * this field.
     */
    var fanSpeed: FanSpeed = FanSpeed.SPEED_OFF

    val remoteConfig: FirebaseRemoteConfig

    /**
     * These keys index both the defaults map and the values read in the fetch callback, so the
     * same strings must be used in both places.
     */
    val premiumYearlySkuKey: String
    val samsungFixKey: String
    val deepSleepPodcastKey: String

    /**
     * Registers the receivers below for in-process broadcasts, matched by action name.
     */
    val localBroadcastManager: LocalBroadcastManager

    /* BroadcastReceivers */
    val fanTimerStoppedReceiver: FanTimerStoppedReceiver
    /**
     * Each receiver is bound to one action string in onCreate. For example, settingsReceiver
     * listens for kStopAllAudio and premiumReceiver for kUpgradePurchaseComplete.
     */
    val interstitialAdClosedReceiver: InterstitialAdClosedReceiver
    val rewardReceiver: RewardReceiver
    val premiumReceiver: PremiumReceiver
    val mediaPlayReceiver: MediaPlayReceiver
    val mediaPauseReceiver: MediaPauseReceiver
    val settingsReceiver: SettingsReceiver

    /**
     * Shared by every MainActivity instance. Reading a lateinit member before an onCreate has
     * assigned it throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var statusText: MaterialTextView
        lateinit var speedOffText: MaterialTextView
        lateinit var speedLowText: MaterialTextView
        lateinit var speedHighText: MaterialTextView

        /**
         * Seeded into remoteConfig as the default for samsungFixKey, then replaced by the fetched
         * value in the completion callback.
         */
        var firstLaunch = true

        /**
         * Checked before registering receivers in onCreate and set back to false right after that
         * check.
         */
        var receiversRegistered = false

        lateinit var analyticsLogger: AnalyticsLogger
        lateinit var adManager: AdManager
        lateinit var adConfig: AdConfig
    }

    /**
     * Holds the off, low, medium and high views in that order, each given an AdBanner click
     * listener.
     */
    lateinit var speedButtons: Array<MaterialTextView>
    // Coroutines
    var job: Job? = null

    /**
     * Order matters here: setContentView must come before every findViewById, and adManager must
     * be assigned before the launch block reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // Launch TestFairy SDK
        if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.FLAVOR == "beta") {
            TestFairy.begin(this, "YOUR_TESTFAIRY_APP_TOKEN")
        }

        // Starts APP
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val app = BedtimeFanApplication.getInstance()
        val playerIntent = app.bedtimeFanPlayerIntent

        // Bind to the player service and setup auto create
        val serviceConnection = app.serviceConnection
        // BIND_AUTO_CREATE creates the player service if it isn't already running. bindService
        // returns false when the binding can't be made.
        val bindSuccessful = app.bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        app.isPremium = bindSuccessful

        // Open the add sound menu when the user presses the add sound button
        val sidePopUpButtonMenu: ImageButton = findViewById(R.id.imageButtonAddSound)
        // Both lookups return the same imageButtonAddSound view. AddSoundHelper keeps it, and the
        // click listener wraps the helper.
        val addSound = AddSoundHelper(this@MainActivity, sidePopUpButtonMenu)
        val addSoundButton: ImageButton = findViewById(R.id.imageButtonAddSound)
        addSoundButton.setOnClickListener(SoundMenuClickListener(addSound))

        // Must be set before the launch block below, which copies adManager into a local.
        adManager = AdManager(this)
        adConfig = AdConfig(this)

        val seekBar: SeekBar = findViewById(R.id.seekBar)

        // Premium users get back the last played sound
        val preferences = getSharedPreferences(
                "com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE)
        // Only premium users get the restore. A missing key, or any name other than RAIN, CRICKETS
        // or FIRE, falls to the else branch; for example, a stored OCEAN becomes SoundType.FAN.
        if (preferences.getBoolean("premiumKey", false)) {
            val application = BedtimeFanApplication.getInstance()
            application.soundType = when (preferences.getString("lastPlayedSoundKey", "")) {
                "RAIN" -> SoundType.RAIN
                "CRICKETS" -> SoundType.CRICKETS
                "FIRE" -> SoundType.FIRE
                else -> SoundType.FAN
            }
        }

        // The three action views share one listener class, told apart by the integer passed along
        // with the activity.
        findViewById<ImageButton>(R.id.actionUpgrade).setOnClickListener(
                ActionClickListener(0, this))
        findViewById<ImageButton>(R.id.actionSettings).setOnClickListener(
                ActionClickListener(1, this))
        findViewById<TextView>(R.id.actionTimer).setOnClickListener(ActionClickListener(2, this))

        // Static handles let code outside this instance reach the speed labels. statusText is the
        // buttonSpeedMedium view, the same view as speedButtons[2].
        speedOffText = findViewById(R.id.buttonSpeedOff)
        speedLowText = findViewById(R.id.buttonSpeedLow)
        statusText = findViewById(R.id.buttonSpeedMedium)
        speedHighText = findViewById(R.id.buttonSpeedHigh)

        this.speedButtons =
                arrayOf<MaterialTextView>(
                        findViewById(R.id.buttonSpeedOff),
                        findViewById(R.id.buttonSpeedLow),
                        findViewById(R.id.buttonSpeedMedium),
                        findViewById(R.id.buttonSpeedHigh))
        for (button in speedButtons) {
            button.setOnClickListener(AdBanner(this, button))
        }

        // Marks the application's current fan speed, so speedButtons must be filled first.
        this.updateSpeedButtons(BedtimeFanApplication.getInstance().fanSpeed)
        // The keys are the ImageButton views themselves, so a clicked view can be looked up to get
        // its MusicType.
        this.buttonModes[findViewById(R.id.buttonSleepMusic_soothe)] = MusicType.SOOTHE
        this.buttonModes[findViewById(R.id.buttonSleepMusic_healingCalm)] = MusicType.HEALING_CALM
        this.buttonModes[findViewById(R.id.buttonSleepMusic_deepSleep)] = MusicType.DEEP_SLEEP
        this.buttonModes[findViewById(R.id.buttonSleepMusic_ultraRelax)] = MusicType.ULTRA_RELAX

        this.modeLayouts[MusicType.SOOTHE] = findViewById(R.id.frameLayoutSleepMusic_soothe)
        this.modeLayouts[MusicType.HEALING_CALM] =
                findViewById(R.id.frameLayoutSleepMusic_healingCalm)
        this.modeLayouts[MusicType.DEEP_SLEEP] = findViewById(R.id.frameLayoutSleepMusic_deepSleep)
        this.modeLayouts[MusicType.ULTRA_RELAX] = findViewById(R.id.frameLayoutSleepMusic_ultraRelax)

        this.soundAnimations[MusicType.SOOTHE] = findViewById(R.id.animationMusicPlaying_soothe)
        this.soundAnimations[MusicType.HEALING_CALM] =
                findViewById(R.id.animationMusicPlaying_healingCalm)
        this.soundAnimations[MusicType.DEEP_SLEEP] =
                findViewById(R.id.animationMusicPlaying_deepSleep)
        this.soundAnimations[MusicType.ULTRA_RELAX] =
                findViewById(R.id.animationMusicPlaying_ultraRelax)

        // Disable all sleep music layouts
        for (view in modeLayouts.values) {
            view.isEnabled = false
        }

        // Each call pairs one thumbnail drawable with the button and caption of the same
        // MusicType.
        setMusicThumb(
                R.drawable.sleep_music_soothe_thumb,
                findViewById(R.id.buttonSleepMusic_soothe),
                findViewById(R.id.textViewSleepMusic_soothe))
        setMusicThumb(
                R.drawable.sleep_music_ultra_relax_thumb,
                findViewById(R.id.buttonSleepMusic_ultraRelax),
                findViewById(R.id.textViewSleepMusic_ultraRelax))
        setMusicThumb(
                R.drawable.sleep_music_deep_sleep_thumb,
                findViewById(R.id.buttonSleepMusic_deepSleep),
                findViewById(R.id.textViewSleepMusic_deepSleep))
        setMusicThumb(
                R.drawable.sleep_music_healing_calm_thumb,
                findViewById(R.id.buttonSleepMusic_healingCalm),
                findViewById(R.id.textViewSleepMusic_healingCalm))

        // Create Listener for sounds and set the music on click listener
        for (button in buttonModes.keys) {
            // Each button gets a separate SoundClickListener instance, built with this activity.
            button.setOnClickListener(SoundClickListener(this))
        }

        this.highlightSoundButton(BedtimeFanApplication.getInstance().fanSpeedMusic)

        // The listener is attached and max fixed at 100 before progress is restored, so restoring
        // calls the listener with fromUser false. A saved mixerProgress from 0 to 100 maps
        // straight onto the bar, and with no saved value the thumb sits at 50, the midpoint.
        seekBar.setOnSeekBarChangeListener(MixerSeekBarListener())
        seekBar.max = 100
        // Restore the saved mixer position
        seekBar.progress = getSharedPreferences(
                "com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE)
                .getInt("mixerProgress", 50)

        // Uses default settings; the fetch below passes its own cache expiration.
        val configSettings =
                FirebaseRemoteConfigSettings.Builder().build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        val defaultConfigMap: MutableMap<String, Any> = HashMap()
        // Defaults apply until fetched values are activated. samsungFixKey defaults to the current
        // firstLaunch value and deepSleepPodcastKey to false.
        defaultConfigMap[samsungFixKey] = firstLaunch

        defaultConfigMap[premiumYearlySkuKey] = "com.bedtimefan.subscription_yearly_19y_f1w"

        defaultConfigMap[deepSleepPodcastKey] = false
        remoteConfig.setDefaultsAsync(defaultConfigMap)

        // Twelve hours is 43200 seconds. A fetch within that window of the last successful one is
        // served from the cache.
        val cacheExpiration = TimeUnit.HOURS.toSeconds(12)

        // The callback ignores the task result and reads the three values right after calling
        // activate.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener { _ ->
            remoteConfig.activate()
            firstLaunch = remoteConfig.getBoolean(samsungFixKey)
            val showPodcast = remoteConfig.getBoolean(deepSleepPodcastKey)
            SettingsActivity.podcastEnabled = showPodcast
            val remoteSku = remoteConfig.getString(premiumYearlySkuKey)

            val application = BedtimeFanApplication.getInstance()
            // When the SKU differs, it is written to the application field and to preferences
            // under premiumYearlySkuKey before updateSkuDetails runs, so that call sees the new
            // value. An unchanged SKU skips all three steps.
            if (application.yearlySku != remoteSku) {
                Log.i("BedtimeFanApplication", "SKU has been updated")
                application.yearlySku = remoteSku
                // Persist the new SKU
                val editor = application.getSharedPreferences(
                        "com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE).edit()
                editor.putString("premiumYearlySkuKey", remoteSku)
                editor.apply()
                application.updateSkuDetails()
            }

            Log.i("MainActivity", "Remote config parameters updated: Yearly SKU ($remoteSku)")
            Log.i("MainActivity", "Remote config parameters updated: Samsung fix enabled ($firstLaunch)")
            Log.i("MainActivity", "Remote config parameters updated: Show DSS Podcast (${SettingsActivity.podcastEnabled})")
        }

        // Register broadcast receivers
        if (!receiversRegistered && intent?.getIntExtra("ID_KEY", 0) != 1) {
            localBroadcastManager.registerReceiver(fanTimerStoppedReceiver, IntentFilter("kFanTimerStopped"))
            localBroadcastManager.registerReceiver(interstitialAdClosedReceiver,
                    IntentFilter("kInterstitialAdClosed"))
            localBroadcastManager.registerReceiver(rewardReceiver, IntentFilter("kRewardedAdCompleted"))
            localBroadcastManager.registerReceiver(mediaPlayReceiver, IntentFilter("kMediaPlay"))
            localBroadcastManager.registerReceiver(mediaPauseReceiver, IntentFilter("kMediaPause"))
            localBroadcastManager.registerReceiver(premiumReceiver, IntentFilter("kUpgradePurchaseComplete"))
            localBroadcastManager.registerReceiver(settingsReceiver, IntentFilter("kStopAllAudio"))
        }
        receiversRegistered = false

        val constraintLayout: ConstraintLayout = findViewById(R.id.constraintLayout)

        // Draw the circular portal mask once the layout has a size
        constraintLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {

                    override fun onGlobalLayout() {

                        val height = findViewById<ConstraintLayout>(R.id.constraintLayout).height
                        val width = findViewById<ConstraintLayout>(R.id.constraintLayout).width

                        // Check if the height and width are greater than zero, which signifies
                        // that the size of the layout is
                        // now known
                        if (height > 0 && width > 0) {
                            Log.i("MainActivity", "Height and width are greater than zero")

                            // Check was successful so remove this check on the global layout
                            findViewById<ConstraintLayout>(
                                            R.id.constraintLayout)!!
                                    .viewTreeObserver
                                    .removeOnGlobalLayoutListener(this)

                            val mainActivity = this@MainActivity
                            var adjustedHeight = mainActivity.findViewById<ConstraintLayout>(R.id.constraintLayout).height
                            var adjustedWidth = mainActivity.findViewById<ConstraintLayout>(R.id.constraintLayout).width

                            // Check the height and width are not zero or negative
                            if (adjustedHeight <= 0 || adjustedWidth <= 0) {

                                // Get action bar height
                                val tv = TypedValue()
                                // If actionBarSize doesn't resolve, adjustedHeight keeps its
                                // non-positive value and only the width is replaced.
                                if (mainActivity.theme.resolveAttribute(
                                                android.R.attr.actionBarSize, tv, true)) {
                                    val actionBarHeight =
                                            TypedValue.complexToDimensionPixelSize(
                                                    tv.data, mainActivity.resources.displayMetrics)
                                    // Height becomes 60% of the window minus 2.3 action bar
                                    // heights. For example, a 2000 px decor view and a 154 px
                                    // action bar give 1200 - 354.2 = 845.8, truncated to 845 px.
                                    adjustedHeight =
                                            (mainActivity.window.decorView.height * 0.6 -
                                                            actionBarHeight * 2.3)
                                                    .toInt()
                                }
                                adjustedWidth = mainActivity.window.decorView.width
                            }

                            // Bitmap that holds the radial gradient
                            val maskBitmap: Bitmap =
                                    try {
                                        // createBitmap throws IllegalArgumentException for a zero
                                        // or negative size. The callback then logs and returns
                                        // without a mask, and because the listener was already
                                        // removed it is not retried.
                                        Bitmap.createBitmap(
                                                adjustedWidth, adjustedHeight, Bitmap.Config.ARGB_8888)
                                    } catch (e: IllegalArgumentException) {
                                        Log.i("MainActivity", "Portal mask failed to be created")
                                        return
                                    }

                            Log.i("MainActivity", "Portal mask created")

                            // A canvas is drawn from the maskBitmap
                            val fillCanvas = Canvas(maskBitmap)

                            // Using the provided drawable, gradient_background_radial, set the bounds
                            // to the size of the canvas
                            val maskDrawable: Drawable? =
                                    mainActivity.getDrawable(R.drawable.gradient_background_radial)
                            // Bounds match the bitmap so the gradient fills it edge to edge. If
                            // the drawable is null, the bitmap stays fully transparent.
                            maskDrawable?.setBounds(0, 0, adjustedWidth, adjustedHeight)

                            // Draw the gradient onto the canvas
                            maskDrawable?.draw(fillCanvas)

                            // Create a copy of the gradient bitmap that will have a circle cut out
                            val resultBitmap: Bitmap =
                                    Bitmap.createBitmap(
                                            maskBitmap.width, maskBitmap.height, Bitmap.Config.ARGB_8888)
                            // The gradient is copied into a second bitmap so the hole can be
                            // cleared without touching maskBitmap.
                            val mCanvas = Canvas(resultBitmap)

                            val paint = Paint()
                            mCanvas.drawBitmap(maskBitmap, 0f, 0f, paint)
                            paint.isAntiAlias = true
                            // Anti-aliasing and CLEAR are set after the copy is drawn, so only the
                            // circle drawn next erases pixels, leaving them fully transparent.
                            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

                            // Extra 4dp added to the vertical inset
                            val mInnerStrokeWidth =
                                    TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            4f,
                                            mainActivity.resources.displayMetrics)

                            // Worked example: a height of 1000 px at density 2.75 makes 4 dp = 11
                            // px, so maxRadius = 80 + 11 = 91. The same value becomes the top and
                            // bottom padding of currentlyPlayingLayout, and its left and right
                            // padding are kept.
                            val maxRadius = (adjustedHeight * 0.08 + mInnerStrokeWidth).toInt()
                            mainActivity.findViewById<ConstraintLayout>(R.id.currentlyPlayingLayout).setPadding(mainActivity.findViewById<ConstraintLayout>(R.id.currentlyPlayingLayout).paddingLeft, maxRadius, mainActivity.findViewById<ConstraintLayout>(R.id.currentlyPlayingLayout).paddingRight, maxRadius)

                            // Clear a circle in the middle of the copy so the content behind shows
                            // through
                            val radius = ((adjustedHeight - 2 * maxRadius) / 2).toFloat()
                            // Continuing the example, radius = (1000 - 182) / 2 = 409 px by
                            // integer division, centred at (400, 500) for an 800 px width. That
                            // leaves a 91 px band of gradient above and below the hole.
                            mCanvas.drawCircle(
                                    (adjustedWidth / 2).toFloat(),
                                    (adjustedHeight / 2).toFloat(),
                                    radius,
                                    paint)

                            // Draw a white ring around the cleared circle
                            val strokeBackgroundPaint = Paint()
                            // The ring uses the same centre and radius as the hole. A stroke is
                            // centred on its path, so half of its 6 dp width lies over the cleared
                            // area.
                            strokeBackgroundPaint.style = Paint.Style.STROKE
                            strokeBackgroundPaint.color = mainActivity.resources.getColor(R.color.white)
                            strokeBackgroundPaint.strokeWidth =
                                    TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            6f,
                                            mainActivity.resources.displayMetrics)
                            mCanvas.drawCircle(
                                    (adjustedWidth / 2).toFloat(),
                                    (adjustedHeight / 2).toFloat(),
                                    radius,
                                    strokeBackgroundPaint)

                            // Use the result as the foreground of the mask view
                            val resultDrawable: Drawable =
                                    BitmapDrawable(mainActivity.resources, resultBitmap)
                            // As the foreground, the mask is drawn over maskView's children, so
                            // they show only through the transparent circle.
                            mainActivity.findViewById<FrameLayout>(R.id.maskView).foreground =
                                    resultDrawable
                        } else {
                            Log.i("MainActivity", "Height and width are NOT greater than zero")
                        }
                    }
                })

        Dialog(this)

        // A new Job is created on each onCreate, and the launch below runs in this activity's
        // coroutine scope.
        job = Job()
        launch {

            // analyticsLogger is assigned only inside this block, so it stays uninitialized until
            // the coroutine reaches this line.
            analyticsLogger = AnalyticsLogger(this@MainActivity, window, findViewById<BlurView>(R.id.fullBlurView), false)

            val manager = adManager

            // Initialize the Mobile Ads SDK with muted ads
            MobileAds.initialize(manager.activity)
            // Ads are muted app-wide right after the SDK is initialized.
            MobileAds.setAppMuted(true)

            // Banner ad sized to the width of its container
            manager.adView = AdView(manager.activity)
            // The AdView is attached to bannerAdContainer first. Its unit ID and size are then
            // set, and the Mobile Ads SDK needs both before loadBannerAd is called.
            manager.activity.findViewById<FrameLayout>(R.id.bannerAdContainer).addView(manager.adView)
            manager.adView?.adUnitId = manager.activity.getString(R.string.AD_UNIT_ID_BANNER)
            manager.adView?.let { adView ->
                val displayMetrics = manager.activity.resources.displayMetrics
                val adContainer = manager.activity.findViewById<FrameLayout>(R.id.bannerAdContainer)
                val adWidthPixels = adContainer.width.toFloat()
                // The adaptive banner width is in dp: the container width, or the screen width if
                // the container hasn't been measured yet, divided by density. For example, a 0 px
                // container on a 1080 px screen at density 2.625 gives 411 dp.
                val adWidth = ((if (adWidthPixels == 0f) displayMetrics.widthPixels.toFloat() else adWidthPixels) /
                        displayMetrics.density).toInt()
                adView.setAdSize(
                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(manager.activity, adWidth))
            }
            manager.loadBannerAd()
            manager.adView?.adListener = AdListenerImpl(manager)

            // Interstitial and rewarded ads are also requested here, once per onCreate.
            manager.loadInterstitialAd()
            manager.loadRewardedAd()
        }

        // Premium users don't see the upgrade button or the banner ad
        val appPreferences = BedtimeFanApplication.getInstance().getSharedPreferences(
                "com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE)
        if (!appPreferences.getBoolean("premiumKey", false)) {
            BedtimeFanApplication.getInstance().disableAds()
        } else {
            // INVISIBLE keeps the upgrade button's space in the layout, while GONE removes the
            // banner container from layout entirely.
            findViewById<ImageButton>(R.id.actionUpgrade).visibility = View.INVISIBLE
            findViewById<FrameLayout>(R.id.bannerAdContainer).visibility = View.GONE
        }

        // Applies the application's sound, which the premium restore above may have changed,
        // together with its fan speed.
        setSoundAndSpeed(BedtimeFanApplication.getInstance().soundType, BedtimeFanApplication.getInstance().fanSpeed)

        // check if the user started audio before but it is no longer playing
        if (BedtimeFanPlayer.player?.isAudioPlaying != true) {
            val context = applicationContext
            if (ShutdownProtector.userHasStartedAudio(context)) {
                var ignoringBatteryOptimizations = false

                // Below API 23 there is no battery optimization query, so
                // ignoringBatteryOptimizations stays false and the dialog is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val powerManager: PowerManager =
                            getSystemService(Context.POWER_SERVICE) as PowerManager
                    ignoringBatteryOptimizations =
                            powerManager.isIgnoringBatteryOptimizations(packageName)
                }

                // user has started audio in the past, but the sound isn't playing
                if (ignoringBatteryOptimizations) {
                    // When optimizations are already ignored, the stop is counted only if
                    // ShutdownProtector reports the app was in the foreground while powered.
                    if (ShutdownProtector.operatingInForegroundWhilePowered(applicationContext)) {
                        ShutdownProtector.incrementShutdownExperiencedInForegroundCount(
                                applicationContext)
                    }
                } else {
                    val builder =
                            AlertDialog.Builder(this@MainActivity, R.style.AlertDialogTheme)

                    builder.setTitle(R.string.ALERT_BATTERY_OPTIMIZATION_TITLE)

                    // The positive button gets a listener built with this activity, while the
                    // negative button uses a shared object. Dismissing with back or an outside tap
                    // triggers BatteryOptimizationSettingsListener instead of either button
                    // listener.
                    val saveListener = BatteryOptimizationFixListener(this)

                    builder.setPositiveButton(R.string.ALERT_BATTERY_OPTIMIZATION_FIX, saveListener)
                    val cancelListener = BatteryOptimizationCancelListener
                    builder.setNegativeButton(android.R.string.cancel, cancelListener)
                    builder.setMessage(R.string.ALERT_BATTERY_OPTIMIZATION_MESSAGE)
                    builder.setIcon(android.R.drawable.ic_dialog_alert)
                    builder.setOnCancelListener(BatteryOptimizationSettingsListener(this))

                    val dialog = builder.show()

                    // Set the color of the 'cancel' button negative
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(
                            ContextCompat.getColor(this, R.color.grey))
                    // Set the color of the 'yes, fix' button positive
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(
                            ContextCompat.getColor(this, R.color.colorAccent))

                    // Creates the shared FirebaseAnalytics instance on first use, so the !! below
                    // has a value to act on.
                    if (AnalyticsHolder.firebaseAnalytics == null) {
                        AnalyticsHolder.firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                    }
                    AnalyticsHolder.firebaseAnalytics!!.logEvent(
                            "Alert_BatteryOptimizationShown", AnalyticsHolder.eventParams)
                }

                // Runs on both branches, so false is passed to ShutdownProtector after every pass
                // through this block.
                ShutdownProtector.setUserHasStartedAudio(applicationContext, false)
            }
        }
    }
}
