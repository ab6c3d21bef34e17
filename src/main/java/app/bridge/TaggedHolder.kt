/*
 * Packs many unrelated callback roles into one class. Each instance holds an int kind, set by its
 * constructor, and an untyped delegate. Every interface method casts the delegate to the type its
 * role expects. The kind picks the delegate at construction (a HashSet, AtomicInteger,
 * MutableStateFlow, ContentInfo.Builder and others). In visit, onAdLoaded, onUserEarnedReward, zzb
 * and zza(Throwable), it also picks which branch runs. A method called on a holder whose delegate
 * has another type fails at its cast, so callers must pair each holder only with its role's
 * methods. The session methods chain: checkForegroundSession and handleSessionUpdate set a
 * start-new-session flag and call startSession, which clears it.
 */
package app.bridge

import adconfig.AdConfig
import adlisteners.RewardEarnedListener
import adload.AdLoadListener
import adload.PlacementInfo
import adlog.AdLogLevel
import adrewards.EarnedReward
import adruntime.AdRuntime
import adtasks.AdRegistry
import adtasks.TaggedTask
import adutil.AdLog
import adutil.Hashing
import adutil.JsonWritable
import adutil.RequestLog
import callbacks.TaggedCallback
import consent.ConsentCallback
import consentdebug.DebugSettingsBuilder
import consentparams.ConsentParams
import contentinfo.ContentBuilder
import contentinfo.ContentPayload
import listlayout.BoundsCallback
import listlayout.ItemLayoutParams
import listlayout.LayoutHost
import loadstate.FailedLoadState
import loadstate.FinishedLoadState
import loadstate.IdleLoadState
import loadstate.LoadState
import loadstate.ProgressLoadState
import measurement.ErrorEventSink
import measurement.EventLogger
import measurement.MeasurementFlags
import measurement.MeasurementHost
import measurement.MeasurementService
import measurement.NetworkCallback
import measurement.SessionTracker
import measurement.UploadScheduler
import nodes.DataNode
import overlay.OverlayState
import peers.PeerFactory
import reporting.PingReporter
import rewarded.RewardedAdCallbacks
import rewarded.RewardedAdHolder
import rewardedinterstitial.RewardedInterstitialAdCallbacks
import rewardedinterstitial.RewardedInterstitialAdHolder
import signalgen.SignalGenerator
import signalgen.SignalWebView
import signals.SignalCallback
import synctree.SyncEngine
import synctree.SyncNode
import synctree.TreePath
import synctree.WriteTree
import trees.TreeVisitor
import viewquery.QueryView
import viewtasks.ViewTask
import webfeature.JsReplyProxy
import webfeature.WebFeature
import webmessage.MessageListener
import webmessage.MessagePayload
import wrappers.TaggedWrapper

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.JsonWriter
import android.util.Pair
import android.view.ContentInfo
import android.view.View
import android.webkit.WebView

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.ads.zzasc
import com.google.android.gms.internal.ads.zzash
import com.google.android.gms.internal.ads.zzbhe
import com.google.android.gms.internal.ads.zzcei
import com.google.android.gms.internal.ads.zzcen
import com.google.android.gms.internal.ads.zzdkb
import com.google.android.gms.internal.ads.zzgps
import com.google.android.gms.internal.ads.zzgpt
import com.google.android.gms.internal.ads.zzgzl
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.gms.internal.consent_sdk.zzj
import com.google.android.gms.internal.measurement.zznv
import com.google.android.gms.internal.measurement.zzoz
import com.google.android.gms.tasks.TaskCompletionSource

import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.flow.MutableStateFlow

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil

class TaggedHolder :
    SignalCallback,
    JsonWritable,
    ErrorEventSink,
    WebMessageListenerBoundaryInterface,
    TreeVisitor<Any?, Any?>,
    zzasc,
    BoundsCallback,
    AdLoadListener,
    ContentBuilder,
    RewardEarnedListener,
    NetworkCallback,
    zzgpt,
    zzgzl<Any?> {
    // Selects which role this holder plays for the shared callbacks.
    @JvmField
    val kind: Int

    /**
     * Every method reads its target from here, and its real type depends on which constructor ran.
     * It is a public var, so outside code may replace it, and the next call then casts the new
     * value.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Nothing checks that kind and delegate match here. For example, kind 1 needs a TaggedTask for
     * onAdLoaded, and kind 13 needs a TreePath for visit.
     */
    constructor(o: Any?, i: Int) {
        this.kind = i
        this.delegate = o
    }

    override fun zza(value: zzash) {
        (this.delegate as zzcen).zzd(value)
    }

    /**
     * Kind 4 holder over a MeasurementHost; checkNotNull rejects null at construction instead of
     * at the first cast.
     */
    constructor(b1: MeasurementHost) {
        this.kind = 4
        Preconditions.checkNotNull(b1)
        this.delegate = b1
    }

    /**
     * Turns an overlay event code into a named callback on the OverlayState delegate, queued on
     * zzcei.zzf instead of run inline. The token step runs before the code switch for every event.
     * It copies the token only when the event carries a non-empty one and the zzbhe.zzmV flag is
     * false.
     */
    override fun zza(zzgps1: zzgps) {
        val state = this.delegate as OverlayState
        if (!TextUtils.isEmpty(zzgps1.zzb()) &&
            !(
                AdConfig.instance.flags.zzd(zzbhe.zzmV) as Boolean
            )
        ) {
            state.sessionToken = zzgps1.zzb()
        }
        val zza = zzgps1.zza()
        // A code matching none of the branches below, such as 8154, leaves only the token update
        // applied.
        if (zza == 8152) {
            zzcei.zzf.execute(TaggedTask(state, "onLMDOverlayOpened", HashMap<String, String>(), 17, false))
        } else {
            if (zza == 8153) {
                zzcei.zzf.execute(TaggedTask(state, "onLMDOverlayClicked", HashMap<String, String>(), 17, false))
                return
            }
            if (zza == 8155) {
                zzcei.zzf.execute(TaggedTask(state, "onLMDOverlayClose", HashMap<String, String>(), 17, false))
                return
            }
            if (zza == 8157) {
                // This code dispatches nothing; it clears token, data and open flag so that the
                // next open starts from an empty overlay state.
                state.sessionToken = null
                state.overlayData = null
                state.isOpen = false
                return
            }
            // Three codes share one failure callback, and the code itself becomes the error value,
            // so event 8161 sends error "8161".
            if (zza == 8160 || zza == 8161 || zza == 8162) {
                val map = HashMap<String, String>()
                map.put("error", zzgps1.zza().toString())
                zzcei.zzf.execute(TaggedTask(state, "onLMDOverlayFailedToOpen", map, 17, false))
            }
        }
    }

    constructor(b1: OverlayState) {
        this.kind = 17
        Objects.requireNonNull(b1)
        this.delegate = b1
    }

    /**
     * Kind 23 is the value that zzb and zza(Throwable) test to take their signal-generator branch.
     */
    constructor(b1: SignalGenerator) {
        this.kind = 23
        Objects.requireNonNull(b1)
        this.delegate = b1
    }

    /**
     * The delegate is chosen from the kind. Kind 11 leaves it null and 25 gives an AtomicInteger
     * at 0. Kind 26 gives a state flow starting at IdleLoadState, used by updateState and
     * getState. Any other value gets a new empty HashSet.
     */
    constructor(i: Int) {
        this.kind = i
        when (i) {
            11 -> {}
            25 -> this.delegate = AtomicInteger(0)
            26 -> this.delegate = MutableStateFlow<LoadState>(IdleLoadState)
            else -> this.delegate = HashSet<Any?>()
        }
    }

    /**
     * requestConsentUpdate later casts this delegate to zzj, so only kind 16 holders may call it.
     */
    constructor(context: Context) {
        this.kind = 16
        this.delegate = zza.zza(context).zzb()
    }

    /**
     * ContentInfo.Builder exists only from Android API 31, so this constructor must not run on
     * older platforms. build and the three setters below all act on this one builder.
     */
    constructor(data: ClipData, i: Int) {
        this.kind = 19
        this.delegate = ContentInfo.Builder(data, i)
    }

    /**
     * Forwards the whole response unchanged to the UploadScheduler delegate, with no kind check.
     */
    override fun onNetworkResponse(s: String?, i: Int, e: Throwable?, bs: ByteArray?, map: MutableMap<Any?, Any?>?) {
        (this.delegate as UploadScheduler).onUploadResponse(s, i, e, bs, map)
    }

    /**
     * Start edge is the view top minus its decoration inset and top margin, e.g. top 100, inset 8,
     * margin 4 gives 88.
     */
    override fun getChildStart(view: View): Int {
        val layoutParams = view.getLayoutParams() as ItemLayoutParams
        return view.getTop() - (view.getLayoutParams() as ItemLayoutParams).decorInsets.top - layoutParams.topMargin
    }

    /**
     * Kind 13 records the node as a write at the delegate path joined with g_ and returns the
     * resulting tree. Every other kind treats the delegate as a SyncEngine and stops listening for
     * queries on the visited node.
     */
    override fun visit(g_: TreePath, o: Any?, o1: Any?): Any? {
        val fromMaybeChange1: SyncNode
        val empty: Boolean
        if (this.kind != 13) {
            fromMaybeChange1 = o as SyncNode
            empty = g_.isEmpty()
        } else {
            val pProvider = o as DataNode
            val pCompoundWrite = o1 as WriteTree
            return pCompoundWrite.addWrite((this.delegate as TreePath).child(g_), pProvider)
        }
        val engine = this.delegate as SyncEngine
        // For a non-root node with a complete view, only that view's query is untagged and
        // unlistened. At the root, or without a complete view, each of the node's query views is
        // handled the same way one by one.
        if (!empty && fromMaybeChange1.hasCompleteView()) {
            val query = fromMaybeChange1.completeView().query
            val host = engine.listenerHost
            val listenQuery = SyncEngine.listenQuery(query)
            engine.removeTags(query)
            host.stopListening(listenQuery)
        } else {
            for (item in fromMaybeChange1.queryViews()) {
                val queryView = item as QueryView
                val childKey = queryView.query
                val host = engine.listenerHost
                val listenQuery = SyncEngine.listenQuery(childKey)
                engine.removeTags(childKey)
                host.stopListening(listenQuery)
            }
        }
        // Both non-13 paths act only by side effect and return null.
        return null
    }

    override fun getParentStart(): Int {
        return (this.delegate as LayoutHost).getPaddingTop()
    }

    /**
     * Usable end is height minus bottom padding: height 500 with padding 20 gives 480.
     */
    override fun getParentEnd(): Int {
        val host = this.delegate as LayoutHost
        return host.height - host.getPaddingBottom()
    }

    /**
     * Stores the loaded ad in the registry map under its placement id. Kind 1 casts it as a
     * RewardedAdHolder, and any other kind as a RewardedInterstitialAdHolder. A later load with
     * the same placement id replaces the earlier entry.
     */
    override fun onAdLoaded() {
        if (this.kind != 1) {
            val task = this.delegate as TaggedTask
            ((task.registry as AdRegistry).loadedAds as ConcurrentHashMap<Any, Any>).put(
                (task.placement as PlacementInfo).placementId,
                task.ad as RewardedInterstitialAdHolder
            )
        } else {
            val task = this.delegate as TaggedTask
            ((task.registry as AdRegistry).loadedAds as ConcurrentHashMap<Any, Any>).put(
                (task.placement as PlacementInfo).placementId,
                task.ad as RewardedAdHolder
            )
        }
    }

    /**
     * Fails the delegate task with an Exception carrying s. A TaskCompletionSource completes once,
     * so a second completion throws.
     */
    override fun onError(s: String?) {
        val exc = Exception(s)
        (this.delegate as TaskCompletionSource<*>).setException(exc)
    }

    /**
     * Converts the raw boundary objects from the WebView into this library's message types before
     * handing the call to the MessageListener delegate.
     */
    override fun onPostMessage(view: WebView?, message: InvocationHandler?, sourceOrigin: Uri?, isMainFrame: Boolean, replyHandler: InvocationHandler?) {
        val wmWrapper = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface::class.java, message) as WebMessageBoundaryInterface

        val portsList = wmWrapper.getPorts()
        val portWrappers = arrayOfNulls<TaggedWrapper>(portsList.size)
        // Ports are wrapped in order, each as a kind 29 TaggedWrapper, so portWrappers[i] holds
        // the message's i-th port.
        for (index in portsList.indices) {
            val newPort = TaggedWrapper(29)
            newPort.target = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePortBoundaryInterface::class.java, portsList[index]) as WebMessagePortBoundaryInterface
            portWrappers[index] = newPort
        }

        val messageToPass: MessagePayload?

        if (WebFeature.ARRAY_BUFFER.isSupported()) {
            val wmPayloadWrapper = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePayloadBoundaryInterface::class.java, wmWrapper.getMessagePayload()) as WebMessagePayloadBoundaryInterface
            messageToPass = when (wmPayloadWrapper.getType()) {
                0 -> MessagePayload(wmPayloadWrapper.getAsString())
                1 -> MessagePayload(wmPayloadWrapper.getAsArrayBuffer())
                else -> null
            }
        } else {
            messageToPass = MessagePayload(wmWrapper.getData())
        }

        if (messageToPass != null) {
            val replyProxy = BoundaryInterfaceReflectionUtil.castToSuppLibClass(JsReplyProxyBoundaryInterface::class.java, replyHandler) as JsReplyProxyBoundaryInterface
            // The reply peer comes from getOrCreatePeer, with a PeerFactory over the same reply
            // proxy passed in for building it.
            val peer = replyProxy.getOrCreatePeer(PeerFactory(replyProxy, 2)) as JsReplyProxy
            (this.delegate as MessageListener).onPostMessage(view, messageToPass, sourceOrigin, isMainFrame, peer)
        }
    }

    /**
     * Completes the delegate task with s, which may be null.
     */
    override fun onSuccess(s: String?) {
        (this.delegate as TaskCompletionSource<String?>).setResult(s)
    }

    /**
     * Kind 3 calls the rewarded-ad listener and any other kind the rewarded-interstitial one; the
     * reward itself is not passed along.
     */
    override fun onUserEarnedReward(reward: EarnedReward?) {
        if (this.kind != 3) {
            (this.delegate as RewardedInterstitialAdCallbacks).listener.onUserEarnedReward()
        } else {
            (this.delegate as RewardedAdCallbacks).listener.onUserEarnedReward()
        }
    }

    /**
     * End edge mirrors getChildStart: bottom 200 plus inset 8 plus margin 4 gives 212.
     */
    override fun getChildEnd(view: View): Int {
        val layoutParams = view.getLayoutParams() as ItemLayoutParams
        return view.getBottom() + (view.getLayoutParams() as ItemLayoutParams).decorInsets.bottom + layoutParams.bottomMargin
    }

    /**
     * Kind 23 handles a ready WebView. When zzbhe.zzlg is on, it sends an sgs ping with the
     * current attempt count and sets webViewReady, which blocks further retries in zza(Throwable).
     * Other kinds forward the webview to a zzdkb delegate.
     */
    override fun zzb(o: Any?) {
        if (this.kind != 23) {
            (this.delegate as zzdkb).zza(o as SignalWebView)
        } else {
            val webView = o as SignalWebView
            val logLevel = AdLogLevel.level
            AdLog.info("Initialized webview successfully for SDKCore.")
            if (AdConfig.instance.flags.zzd(zzbhe.zzlg) as Boolean) {
                val generator = this.delegate as SignalGenerator
                val analyticsParams = arrayOf(
                    Pair("se", "query_g"),
                    Pair("ad_format", "BANNER"),
                    Pair("rtype", Integer.toString(6)),
                    Pair("scar", "true"),
                    Pair("sgi_rn", Integer.toString(generator.initAttempts.get()))
                )
                PingReporter.report(generator.reporter, "sgs", analyticsParams)
                generator.webViewReady.set(true)
            }
        }
    }

    /**
     * Builds debug consent settings with geography 1 and two test device ids, then asks the zzj
     * delegate for a consent update. Success goes through a kind 5 TaggedCallback holding the
     * activity, and failure through a kind 4 ConsentCallback; both wrap the caller's callback.
     */
    fun requestConsentUpdate(activity: Activity, callback: ConsentCallback) {
        val consentRequest = DebugSettingsBuilder(activity)
        consentRequest.geography = 1
        (consentRequest.testDeviceIds as ArrayList<String>).add("3E28736F4C02518D6BD0E036CFF5D00C")
        (consentRequest.testDeviceIds as ArrayList<String>).add("89E42AC810284B7FC7EF1F79355C0CDE")
        consentRequest.build()
        val params = ConsentParams()
        val successListener = TaggedCallback(5, activity, callback)
        val failureListener = ConsentCallback(callback, 4)
        (this.delegate as zzj).requestConsentInfoUpdate(
            activity,
            params,
            successListener,
            failureListener
        )
    }

    /**
     * Kind 23 reports the failure to the crash reporter and sends an sgf ping carrying the
     * exception message and attempt count, then may retry. Other kinds pass only the message on to
     * a zzdkb delegate.
     */
    override fun zza(e: Throwable) {
        if (this.kind == 23) {
            AdRuntime.instance.crashReporter.zzg(e, "SignalGeneratorImpl.initializeWebViewForSignalCollection")
            val ls = this.delegate as SignalGenerator
            val arrayOf = arrayOf(
                Pair("sgf_reason", e.message),
                Pair("se", "query_g"),
                Pair("ad_format", "BANNER"),
                Pair("rtype", Integer.toString(6)),
                Pair("scar", "true"),
                Pair("sgi_rn", Integer.toString(ls.initAttempts.get()))
            )
            PingReporter.report(ls.reporter, "sgf", arrayOf)
            val logLevel = AdLogLevel.level
            AdLog.warn("Failed to initialize webview for loading SDKCore. ", e)
            // Retry the WebView setup while the configured attempt limit allows it.
            if ((AdConfig.instance.flags.zzd(zzbhe.zzlg) as Boolean) &&
                !ls.webViewReady.get() &&
                ls.initAttempts.getAndIncrement() < (AdConfig.instance.flags.zzd(zzbhe.zzlh) as Int)
            ) {
                // getAndIncrement compares the old count and then bumps it. With a limit of 3,
                // failures seeing counts 0, 1 and 2 retry, and the fourth, seeing 3, stops. The
                // count still rises on a stopped attempt.
                ls.retryWebViewInit()
            }
        } else {
            (this.delegate as zzdkb).zzb(e.message)
        }
    }

    /**
     * Accepts only an empty name. It logs an auto _err event with the bundle at the current
     * wall-clock time, and any non-empty name throws IllegalStateException.
     */
    override fun zza(s: String?, bundle: Bundle?) {
        if (TextUtils.isEmpty(s)) {
            val logger = this.delegate as EventLogger
            logger.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis())
        } else {
            this.delegate as EventLogger
            throw IllegalStateException("Unexpected call on client side")
        }
    }

    /**
     * Writes a params object for the byte-array body. Bodies under 10000 bytes go in as text.
     * Larger ones go in only as an MD5 digest, which is left out when hashing returns null.
     */
    @Throws(IOException::class)
    override fun writeTo(jsonWriter: JsonWriter) {
        val lock = RequestLog.lock
        jsonWriter.name("params").beginObject()
        val jsonParams = this.delegate as ByteArray
        val int = jsonParams.size
        val strJson = String(jsonParams, Charsets.UTF_8)
        if (int < 10000) {
            jsonWriter.name("body").value(strJson)
        } else {
            val strMd5 = Hashing.digest(strJson, "MD5")
            if (strMd5 != null) {
                jsonWriter.name("bodydigest").value(strMd5)
            }
        }
        // bodylength is the byte count, not the character count, so multibyte UTF-8 text reports
        // more than its string length.
        jsonWriter.name("bodylength").value(int.toLong())
        jsonWriter.endObject()
    }

    /**
     * Builds the ContentInfo from the shared builder and wraps it twice, first in a TaggedWrapper
     * and then in a ContentPayload.
     */
    override fun build(): ContentPayload {
        return ContentPayload(
            TaggedWrapper(
                (this.delegate as ContentInfo.Builder).build()
            )
        )
    }

    /**
     * The setters change the shared builder in place, so they only affect payloads built after
     * them.
     */
    override fun setExtras(bundle: Bundle?) {
        val gBuilder = this.delegate as ContentInfo.Builder
        gBuilder.setExtras(bundle)
    }

    override fun setFlags(i: Int) {
        val gBuilder = this.delegate as ContentInfo.Builder
        gBuilder.setFlags(i)
    }

    override fun setLinkUri(uri: Uri?) {
        val gBuilder = this.delegate as ContentInfo.Builder
        gBuilder.setLinkUri(uri)
    }

    /**
     * Advertises both features this listener uses; onPostMessage still checks array-buffer support
     * before reading a typed payload.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    /**
     * Lock-free update: read the state, compute its successor, and retry whenever another thread
     * changed the flow between read and compareAndSet.
     */
    fun updateState(newState: LoadState) {
        do {
            val stateFlow = this.delegate as MutableStateFlow<LoadState>
            val currentState = stateFlow.value
            // Idle or failed states are always replaced; progress only moves forward; finished stays.
            val updatedState = when {
                currentState is FailedLoadState || currentState == IdleLoadState -> newState
                currentState is ProgressLoadState -> {
                    // Equal ranks keep the current state: at rank 2, a new rank 1 or 2 is ignored
                    // and rank 3 replaces it.
                    if (newState.rank > currentState.rank) newState else currentState
                }
                currentState is FinishedLoadState -> currentState
                else -> throw NoWhenBranchMatchedException()
            }
        } while (!stateFlow.compareAndSet(currentState, updatedState))
    }

    /**
     * Reads the flow's current value; valid only on kind 26 holders, whose delegate is that flow.
     */
    fun getState(): LoadState {
        return (this.delegate as MutableStateFlow<*>).value as LoadState
    }

    /**
     * Starts a measurement session at l milliseconds. It stores l as last active time, sets the
     * _sid user property, clears the start-new-session flag and logs an _s event. A disabled
     * service returns first, which leaves the flag set.
     */
    fun startSession(l: Long, bl: Boolean) {
        val tracker = this.delegate as SessionTracker
        tracker.checkOnWorkerThread()
        val k0Var = tracker.service as MeasurementService
        if (!k0Var.isEnabled()) {
            return
        }
        val prefs = k0Var.prefs
        MeasurementService.requirePrefs(prefs)
        prefs.lastActiveTime.set(l)
        val elapsed = SystemClock.elapsedRealtime()
        val log = k0Var.log
        MeasurementService.requireLog(log)
        log.verbose.log("Session started, time", elapsed)
        // Session id is the start time in whole seconds, e.g. l = 123456 gives 123.
        val l4 = l / 1000L
        val eventLogger = k0Var.eventLogger
        MeasurementService.requireEventLogger(eventLogger)
        eventLogger.setUserProperty(l, l4, "auto", "_sid")
        val prefs2 = k0Var.prefs
        MeasurementService.requirePrefs(prefs2)
        prefs2.startNewSession.set(false)
        val bundle = Bundle()
        bundle.putLong("_sid", l4)

        // _aib is added only when its flag is on and bl is true; checkForegroundSession always
        // passes false.
        if (k0Var.config.isFlagEnabled(null, MeasurementFlags.ADD_AIB_PARAM) && bl) {
            with(bundle) { putLong("_aib", 1L) }
        }
        val eventLogger2 = k0Var.eventLogger
        MeasurementService.requireEventLogger(eventLogger2)
        eventLogger2.logInternalEvent("auto", "_s", bundle, l)
        zznv.zzc()
        // The _ssr event is sent only when its flag is on and a non-empty referrer is stored.
        if (k0Var.config.isFlagEnabled(null, MeasurementFlags.LOG_SESSION_REFERRER)) {
            val prefs3 = k0Var.prefs
            MeasurementService.requirePrefs(prefs3)
            val stringValue = prefs3.firebaseReferrer.get()
            if (!TextUtils.isEmpty(stringValue)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", stringValue)
                val eventLogger3 = k0Var.eventLogger
                MeasurementService.requireEventLogger(eventLogger3)
                eventLogger3.logInternalEvent("auto", "_ssr", referrerBundle, l)
            }
        }
    }

    /**
     * Picks a view to act on. An editor or edit-mode view requests focus itself. Otherwise the
     * window's currently focused view is used, falling back to the root's android.R.id.content. A
     * null delegate does nothing.
     */
    fun focusContentView() {
        val view = this.delegate as View?
        if (view == null) {
            return
        } else {
            var navView = if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                view.getRootView().findFocus()
            } else {
                view.requestFocus()
                view
            }
            if (navView == null) {
                navView = view.getRootView().findViewById(android.R.id.content)
            }

            // The ViewTask is posted only if the chosen view has window focus, and it runs later
            // from the view's queue, not inline.
            if (navView != null && navView.hasWindowFocus()) {
                navView.post(ViewTask(navView, 1))
            }
        }
    }

    override fun getChildAt(i: Int): View {
        return (this.delegate as LayoutHost).getChildAt(i)
    }

    /**
     * When the session has timed out at l, this sets the start-new-session flag and, behind a
     * flag, resets the session store. It then stores l as last active time.
     */
    fun handleSessionUpdate(l: Long, bl: Boolean) {
        val tracker = this.delegate as SessionTracker
        tracker.checkOnWorkerThread()
        tracker.checkInitialized()
        val k0Var = tracker.service as MeasurementService
        val prefs = k0Var.prefs
        MeasurementService.requirePrefs(prefs)
        if (prefs.isSessionTimedOut(l)) {
            val prefs2 = k0Var.prefs
            MeasurementService.requirePrefs(prefs2)
            prefs2.startNewSession.set(true)
            zzoz.zzc()
            if (k0Var.config.isFlagEnabled(null, MeasurementFlags.RESET_ON_SESSION_START)) {
                k0Var.sessionStore().reset()
            }
        }
        val prefs3 = k0Var.prefs
        MeasurementService.requirePrefs(prefs3)
        prefs3.lastActiveTime.set(l)
        val prefs4 = k0Var.prefs
        MeasurementService.requirePrefs(prefs4)
        // The flag is read after the update, so a flag left set earlier also starts the session
        // here. That includes checkForegroundSession in the background, or startSession on a
        // disabled service.
        if (prefs4.startNewSession.get()) {
            this.startSession(l, bl)
        }
    }

    /**
     * Outside the foreground the flag stays
     * set, so the next handleSessionUpdate starts the session instead.
     */
    fun checkForegroundSession() {
        // Uses the current wall-clock time both for the timeout test and as the new session's
        // start, and unlike handleSessionUpdate does not call checkInitialized.
        val tracker = this.delegate as SessionTracker
        tracker.checkOnWorkerThread()
        val k0Var1 = tracker.service as MeasurementService
        val prefs = k0Var1.prefs
        MeasurementService.requirePrefs(prefs)
        if (prefs.isSessionTimedOut(System.currentTimeMillis())) {
            val prefs2 = k0Var1.prefs
            MeasurementService.requirePrefs(prefs2)
            prefs2.startNewSession.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            // getMyMemoryState fills the info for this process only; any importance other than
            // IMPORTANCE_FOREGROUND leaves the session for later.
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val log = k0Var1.log
                MeasurementService.requireLog(log)
                log.verbose.log("Detected application was in foreground")
                this.startSession(
                    System.currentTimeMillis(),
                    false
                )
            }
        }
    }

    /**
     * Process-wide holder slots with no logic of their own. current is volatile, so a write is
     * seen by other threads; shared has no such guarantee.
     */
    companion object {
        @Volatile
        @JvmField
        var current: TaggedHolder? = null

        @JvmField
        var shared: TaggedHolder? = null
    }
}
