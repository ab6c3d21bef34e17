/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package measurement

import android.os.Bundle
import android.os.Looper
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

interface ErrorEventSink {
    fun zza(s: String?, bundle: Bundle?)
}

interface NetworkCallback {
    fun onNetworkResponse(s: String?, i: Int, e: Throwable?, bs: ByteArray?, map: MutableMap<Any?, Any?>?)
}

/** The app that hosts the measurement service. */
class MeasurementHost

/** Schedules uploads of measured events; hears how an upload went. */
class UploadScheduler {
    fun onUploadResponse(s: String?, i: Int, e: Throwable?, bs: ByteArray?, map: MutableMap<Any?, Any?>?) {
        Log.d("Measurement", "upload of $s answered $i", e)
    }
}

/** Logs events and user properties; with no server they are only written to the log. */
class EventLogger {
    fun logEvent(origin: String, name: String, params: Bundle?, b1: Boolean, b2: Boolean, time: Long) {
        Log.d("Measurement", "$origin $name $params at $time")
    }

    fun logInternalEvent(origin: String, name: String, params: Bundle?, time: Long) {
        Log.d("Measurement", "$origin $name $params at $time")
    }

    fun setUserProperty(time: Long, value: Any?, origin: String, name: String) {
        Log.d("Measurement", "$origin $name=$value at $time")
    }
}

/** Flags of the measurement service, each with its default. */
enum class MeasurementFlags(val enabled: Boolean) {
    ADD_AIB_PARAM(false),
    LOG_SESSION_REFERRER(true),
    RESET_ON_SESSION_START(false)
}

/** The measurement service with its parts. */
class MeasurementService {
    @JvmField
    val prefs = Prefs()

    @JvmField
    val log = Logs()

    @JvmField
    val eventLogger = EventLogger()

    @JvmField
    val config = Config()

    private val sessionStore = SessionStore()

    fun isEnabled() = true

    fun sessionStore() = sessionStore

    class Prefs {
        @JvmField
        val lastActiveTime = AtomicLong()

        @JvmField
        val startNewSession = AtomicBoolean()

        @JvmField
        val firebaseReferrer = AtomicReference<String?>()

        /** A session ends after half an hour without activity. */
        fun isSessionTimedOut(now: Long) = now - lastActiveTime.get() > 30 * 60 * 1000L
    }

    class Logs {
        @JvmField
        val verbose = Channel()

        class Channel {
            fun log(message: String, vararg args: Any?) {
                Log.v("Measurement", message + args.joinToString(prefix = " "))
            }
        }
    }

    class Config {
        fun isFlagEnabled(appId: String?, flag: MeasurementFlags) = flag.enabled
    }

    /** The stored session parameters. */
    class SessionStore {
        fun reset() {
        }
    }

    companion object {
        fun requirePrefs(prefs: Prefs?) {
            checkNotNull(prefs) { "Component not created" }
        }

        fun requireLog(log: Logs?) {
            checkNotNull(log) { "Component not created" }
        }

        fun requireEventLogger(eventLogger: EventLogger?) {
            checkNotNull(eventLogger) { "Component not created" }
        }
    }
}

/** Tracks sessions for the measurement service, on its worker thread. */
class SessionTracker(@JvmField val service: Any?) {
    fun checkOnWorkerThread() {
        check(Looper.myLooper() != Looper.getMainLooper()) { "Call expected from worker thread" }
    }

    fun checkInitialized() {
        checkNotNull(service) { "Not initialized" }
    }
}
