/*
 * Renders the main screen of the VPN client in Compose and connects its controls to the tunnel
 * service. homeScreen keeps all screen state in remembered MutableState objects and passes those
 * same objects to startConnection, refreshToken, AutoConnectCoroutine and the permission launcher,
 * so whatever those jobs write appears on the next recomposition. When system VPN consent comes
 * back, the launcher calls startTunnel with whatever pendingConfig holds; startTunnel starts the
 * service and then runs checkTunnel, which probes a URL and reports the outcome through
 * VpnManager. Status and errors come from VpnState flows, and a once-per-second loop updates
 * traffic speeds and the clock behind the connection timer and subscription countdown. The
 * remaining composables draw the power button, server picker, speed cards, banner and the help and
 * server sheets from plain parameters.
 */
package app.vpn.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.TrafficStats
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.subscription.PlanSyncRoutine
import app.vpn.data.VpnManager
import com.goldenfishvpn.app.R
import com.goldenfishvpn.app.vpn.GfVpnService
import com.goldenfishvpn.app.vpn.VpnState
import com.goldenfishvpn.app.vpn.VpnStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Palette of fixed ARGB literals shared by the composables below; a few one-off tints are written
 * inline where they are used.
 */
val colorBackground = Color(0xFF0A1834)
val colorPrimary = Color(0xFF12234A)
val colorSecondary = Color(0xFF0F1F42)
val colorHighlight = Color(0xFFF5B301)
val colorAccentSoft = Color(0xFFFFD36A)
val colorConnected = Color(0xFF34D399)
val colorDark = Color(0xFF059669)
val colorText = Color(0xFFEEF2FA)
val colorTextSecondary = Color(0xFFA9B5D0)
val colorTint = Color(0xFF8C98B3)
val colorOutline = Color(0xFF6F7C99)
val colorError = Color(0xFFFF8A80)

// 0 marks a country without a city name
val cities: List<Pair<String, Int>> = listOf("DE" to R.string.city_hamburg, "DE" to R.string.city_frankfurt, "NL" to R.string.city_amsterdam, "SE" to R.string.city_stockholm, "PL" to R.string.city_warsaw, "GB" to R.string.city_london, "FR" to R.string.city_paris, "CH" to R.string.city_zurich, "TR" to R.string.city_istanbul, "AE" to R.string.city_dubai, "KZ" to R.string.city_almaty, "SG" to 0, "JP" to R.string.city_tokyo, "US" to R.string.city_new_york, "CA" to R.string.city_toronto)

/**
 * Maps a stored city key to display text. Only for matching, the key is trimmed and lowercased
 * with the root locale. Null, empty or whitespace-only input gives an empty string, and either of
 * the two Helsinki spellings gives the localized resource. Every other value is returned exactly
 * as passed in, untrimmed and in its original case. The function is composable because
 * stringResource reads the composition's resources.
 */
@Composable
fun resolveCityName(cityKey: String?): String =
    when (cityKey?.lowercase(Locale.ROOT)?.trim()) {
        null, "" -> ""
        "helsinki", "хельсинки" -> stringResource(R.string.city_helsinki)
        else -> cityKey!!
    }

/**
 * Returns the country's name in the device language, taken from a locale that has only a region
 * part. The code is first uppercased with the root locale so that lowercase input matches. Null or
 * blank codes give an empty string, which callers filter out before they join names.
 */
fun getCountryName(code: String?): String {
    if (code.isNullOrBlank()) {
        return ""
    }
    val locale = Locale("", code.uppercase(Locale.ROOT))
    return locale.getDisplayCountry(Locale.getDefault())
}

// bytes per second to megabits per second
fun formatSpeed(mbps: Double): String {
    // Multiplying by 8 and dividing by one million turns bytes into megabits. For example, 500,000
    // B/s gives 4.0 and shows with one decimal in the device locale. 1,250,000 B/s gives 10.0,
    // which is not below 10, so it is truncated to "10"; values of ten and above drop the decimal.
    val value = mbps * 8 / 1_000_000

    return if (value < 10.0) {
        String.format(Locale.getDefault(), "%.1f", value)
    } else {
        value.toInt().toString()
    }
}

/**
 * Formats elapsed seconds as hours, minutes and seconds, each zero-padded to two digits, so 3725
 * becomes 01:02:05. Hours do not wrap at 24, so 360000 seconds gives 100:00:00. Locale.US keeps
 * ASCII digits whatever the device locale is.
 */
fun formatDuration(sec: Long): String =
    String.format(
        Locale.US,
        "%02d:%02d:%02d",
        sec / 3600,
        sec / 60 % 60,
        sec % 60,
    )

/**
 * Opens the URL with whichever app handles ACTION_VIEW. Any Throwable from startActivity is caught
 * and dropped, for example when no app can take the link, so the call returns normally either way.
 */
fun openUrl(context: Context, url: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (t: Throwable) {
    }
}

/**
 * Parses the first 19 characters as a UTC timestamp of the form year-month-dayThour:minute:second;
 * anything after them, such as fractional seconds or a zone suffix, is ignored. Null, blank or
 * shorter input returns null before any parsing, and a parse failure also yields null through
 * runCatching. A new SimpleDateFormat is built on each call because that class keeps mutable state
 * while it parses.
 */
fun parseDate(value: String?): Date? {
    if (value == null || value.isBlank() || value.length < 19) {
        return null
    }
    return runCatching {
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        format.parse(value.substring(0, 19))
    }.getOrNull()
}

/**
 * Moves VpnManager.sendEvent onto the IO dispatcher so that callers on the main thread can report
 * events without blocking it. It suspends until sendEvent returns.
 */
suspend fun reportTunnelEvent(
    vpnManager: VpnManager,
    eventType: String,
    data: JSONObject,
) {
    withContext(Dispatchers.IO) {
        vpnManager.sendEvent(eventType, data)
    }
}

// probes the tunnel twice and reports the outcome
suspend fun checkTunnel(vpnManager: VpnManager) {
    // The first probe waits 4 s after the call, and a second probe runs only if the first fails,
    // after a further 8 s. An attempt succeeds on any status from 200 to 399. It then reports
    // tunnel_ok with that attempt's elapsed milliseconds and its try number, 1 or 2, and returns.
    delay(4000L)
    var error = ""
    // probeTunnel has 5 s connect and read timeouts, so a run where both attempts time out can
    // take roughly 4 + 10 + 8 + 10 = 32 s before tunnel_fail is sent.
    for (attempt in 0 until 2) {
        if (attempt == 1) {
            delay(8000L)
        }
        val start = System.currentTimeMillis()
        // probeTunnel makes a blocking HTTP request, so it runs on IO. runCatching turns a thrown
        // exception into a failed Result, which lets the loop retry instead of aborting.
        val result = withContext(Dispatchers.IO) { runCatching { probeTunnel() } }
        val code = result.getOrNull()
        if (code != null && code in 200 until 400) {
            reportTunnelEvent(
                vpnManager,
                "tunnel_ok",
                JSONObject().put("ms", System.currentTimeMillis() - start).put("try", attempt + 1),
            )
            return
        }
        val cause = result.exceptionOrNull()
        // A thrown exception is described by its class name and message. A request that completed
        // with a status outside 200..399 yields text such as "http 503". Only the last attempt's
        // text survives the loop, and it is cut to 160 characters when sent.
        error = if (cause != null) cause.javaClass.simpleName + ": " + cause.message else "http $code"
    }
    reportTunnelEvent(vpnManager, "tunnel_fail", JSONObject().put("err", error.take(160)))
}

// the probe URL is a setting, so that runs can point it at a server of their own
fun probeTunnel(): Int {
    // The URL comes from the gf.probe.url system property and falls back to the built-in default
    // when the property is unset. Both timeouts are 5 s. responseCode performs the request and
    // throws on network failure, which the caller's runCatching catches.
    val connection = URL(System.getProperty("gf.probe.url", "https://vpn.example/generate_204")).openConnection() as HttpURLConnection
    connection.connectTimeout = 5000
    connection.readTimeout = 5000
    try {
        return connection.responseCode
    } finally {
        // disconnect runs in finally, so the connection is released whether responseCode returns
        // or throws.
        connection.disconnect()
    }
}

// runs once VPN consent is granted, with the config kept while the dialog was open
suspend fun startTunnel(context: Context, vpnManager: VpnManager, config: String?) {
    // With no config there is nothing to start, so the VPN flag stays unchanged and no probe runs.
    if (config == null) {
        return
    }
    // The flag is set before the service starts. checkTunnel then keeps this call suspended for at
    // least 4 s, which is why the permission callback launches it in its own coroutine rather than
    // waiting on it.
    vpnManager.setFlag(true)
    GfVpnService.start(context, config)
    checkTunnel(vpnManager)
}

/**
 * Clears the VPN flag through a fresh VpnManager built from the context, then asks the service to
 * stop.
 */
fun stopVpn(context: Context) {
    VpnManager(context).setFlag(false)
    GfVpnService.stop(context)
}

fun clearFlag(flag: MutableState<Boolean>) {
    flag.value = false
}

/**
 * Begins a connect attempt from the power button. It first clears any earlier error so a stale
 * message does not stay on screen. It then launches ConnectVpnJob in the screen's scope with the
 * same state objects homeScreen renders, so any writes the job makes show up on the next
 * recomposition.
 */
fun startConnection(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    context: Context,
    vpnManager: VpnManager,
    prefs: SharedPreferences,
    launcher: ActivityResultLauncher<Intent>,
    expiredFlag: MutableState<Boolean>,
    countryCode: MutableState<String?>,
    serverName: MutableState<String?>,
    expires: MutableState<String?>,
    pendingConfig: MutableState<String?>,
    plan: MutableState<String>,
) {
    // busy is set synchronously before launching, so a second tap in the same frame returns here
    // instead of starting a parallel connect. The launcher callback resets it on either answer to
    // the permission request.
    if (busy.value) {
        return
    }
    busy.value = true
    errorMessage.value = null

    // invoke(this) passes the launched coroutine's scope to the job. The launch uses the
    // composable's scope, so the job is cancelled when the screen leaves composition.
    scope.launch {
        ConnectVpnJob(
            context,
            vpnManager,
            prefs,
            launcher,
            scope,
            expiredFlag,
            countryCode,
            serverName,
            expires,
            pendingConfig,
            busy,
            errorMessage,
            plan,
        ).invoke(this)
    }
}

/**
 * Starts PlanSyncRoutine for the stored token each time the screen resumes. If VpnManager's
 * preferences hold no value under "token", nothing is launched, and plan, expires and expiredFlag
 * keep their current values.
 */
fun refreshToken(
    vpnManager: VpnManager,
    scope: CoroutineScope,
    plan: MutableState<String>,
    prefs: SharedPreferences,
    expires: MutableState<String?>,
    expiredFlag: MutableState<Boolean>,
) {
    val token = vpnManager.prefs.getString("token", null) ?: return

    scope.launch {
        PlanSyncRoutine(token, plan, prefs, vpnManager, expires, expiredFlag).invoke(this)
    }
}

/**
 * Circular badge with the given text centred in bold. The size defaults to 40 dp, and the server
 * list passes 36 dp. The text is drawn as given, so callers uppercase and trim codes before
 * passing them.
 */
@Composable
fun countryBadge(
    code: String,
    background: Color = colorText,
    textColor: Color = colorPrimary,
    size: Dp = 40.dp,
) {
    Box(
        Modifier.size(size).clip(CircleShape).background(background),
        contentAlignment = Alignment.Center,
    ) {
        Text(code, color = textColor, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Draws a lightning bolt as one closed six-point polygon. Its corners are fractions of the 18 dp
 * canvas, so the shape scales with the canvas. It starts near the top, zigzags down to the bottom
 * tip at 40% width, and close() joins the last point back to the start.
 */
@Composable
fun boltIcon(color: Color) {
    Canvas(Modifier.size(18.dp)) {
        val w = size.width
        val h = size.height
        val path = Path().apply {
            moveTo(w * 0.6f, 0f)
            lineTo(w * 0.15f, h * 0.55f)
            lineTo(w * 0.5f, h * 0.55f)
            lineTo(w * 0.4f, h)
            lineTo(w * 0.85f, h * 0.45f)
            lineTo(w * 0.5f, h * 0.45f)
            close()
        }
        drawPath(path, color)
    }
}

/**
 * One question-and-answer card. The same shape is used for clip and border, so the outline follows
 * the rounded corners.
 */
@Composable
fun faqItem(question: String, answer: String) {
    val shape = RoundedCornerShape(18.dp)
    Column(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colorPrimary)
            .border(1.dp, Color(0x0FFFFFFF), shape)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(question, color = colorText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Text(answer, color = colorTextSecondary, fontSize = 14.sp, lineHeight = 20.sp)
    }
}

/**
 * Scrollable help content for the bottom sheet: numbered steps, two FAQ entries and a contact
 * button whose click is handed to onContact. Step numbers are the list index plus one, so a string
 * resource added to the list is numbered automatically.
 */
@Composable
fun helpScreen(onContact: () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(start = 20.dp, end = 20.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(stringResource(R.string.help_title), color = colorText, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            sectionHeader(stringResource(R.string.help_how))
            listOf(R.string.help_step1, R.string.help_step2, R.string.help_step3).forEachIndexed { index, step ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        Modifier.size(28.dp).clip(CircleShape).background(colorHighlight.copy(alpha = 0.15f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text((index + 1).toString(), color = colorAccentSoft, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    }
                    Spacer(Modifier.width(12.dp))
                    Text(stringResource(step), color = Color(0xFFDDE4F2), fontSize = 15.sp)
                }
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            sectionHeader(stringResource(R.string.help_faq))
            faqItem(stringResource(R.string.faq_q1), stringResource(R.string.faq_a1))
            faqItem(stringResource(R.string.faq_q2), stringResource(R.string.faq_a2))
        }
        Box(
            Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clip(RoundedCornerShape(28.dp))
                .background(colorHighlight)
                .clickable(onClick = onContact),
            contentAlignment = Alignment.Center,
        ) {
            Text(stringResource(R.string.help_contact), color = colorBackground, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }
        Text(
            stringResource(R.string.help_reply),
            Modifier.fillMaxWidth(),
            color = colorTint,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Top-level screen that owns all UI state. Preference values seed the state only once, since
 * remember runs its initializer only on first composition. After that the screen follows the
 * MutableState objects it shares with the connect, sync and auto-connect jobs.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun homeScreen() {
    val context = LocalContext.current
    // Remembered so that recomposition reuses one VpnManager and one preferences handle instead of
    // creating new ones each time.
    val vpnManager = remember { VpnManager(context) }
    val prefs = remember { context.getSharedPreferences("gf_ui", Context.MODE_PRIVATE) }
    val scope = rememberCoroutineScope()
    // The State object is kept alongside its delegated value so AutoConnectCoroutine can read the
    // latest status later, not a snapshot from this composition.
    val statusState = VpnState.status.collectAsState()
    val status by statusState
    val error by VpnState.error.collectAsState()
    // A system animator duration scale of 0 means the user has turned animations off. The value is
    // read once on entry into composition, so a later settings change is seen only after the
    // screen is recreated.
    val animationsEnabled = remember {
        Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1f) != 0f
    }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val expiredFlag = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    var showDevDialog by remember { mutableStateOf(false) }
    var showHelp by remember { mutableStateOf(false) }
    var showServers by remember { mutableStateOf(false) }
    val pendingConfig = remember { mutableStateOf<String?>(null) }
    // Defaults when nothing is stored are plan "trial", country "FI" and an empty server name.
    // expires comes from VpnManager's preferences, while the other three come from the gf_ui
    // preferences file.
    val plan = remember { mutableStateOf(prefs.getString("plan", "trial") ?: "trial") }
    val expires = remember { mutableStateOf(vpnManager.prefs.getString("expires", null)) }
    val countryCode = remember { mutableStateOf(prefs.getString("srv_cc", "FI")) }
    val serverName = remember { mutableStateOf(prefs.getString("srv_name", "")) }
    val connected = status == VpnStatus.Started

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Refreshes the plan on every ON_RESUME, including the one delivered when the observer is
    // added to a lifecycle that is already resumed. The effect is keyed on lifecycle so a new
    // owner gets a fresh observer. onDispose removes the observer so a disposed screen no longer
    // triggers syncs.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                refreshToken(vpnManager, scope, plan, prefs, expires, expiredFlag)
            }
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    // result of the system VPN permission request
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Consent granted: starts the tunnel with whatever pendingConfig holds at this moment.
            // startTunnel returns early if that is null.
            scope.launch { startTunnel(context, vpnManager, pendingConfig.value) }
        } else {
            // Consent refused or dismissed: shows the generic connect error and launches
            // DeniedStateReporter in the screen scope.
            errorMessage.value = context.getString(R.string.error_connect)
            scope.launch(block = DeniedStateReporter(vpnManager, 2))
        }
        // busy is cleared at once for both answers, even while startTunnel may still be running;
        // from then on the status text follows VpnState.
        busy.value = false
    }

    // Runs AutoConnectCoroutine once when the screen enters composition; the Unit key keeps
    // recompositions from restarting it. It receives the same state objects and launcher that the
    // power button uses, and the cast lets the object serve as the effect's suspend block.
    LaunchedEffect(
        Unit,
        block = AutoConnectCoroutine(vpnManager, context, scope, plan, prefs, expires, expiredFlag, statusState, busy, errorMessage, launcher, countryCode, serverName, pendingConfig, null)
            as suspend CoroutineScope.() -> Unit,
    )

    // The connection start time is saved in preferences so the timer keeps counting after the
    // process restarts. Starting leaves it untouched, Started fills it only when it is 0, and
    // every other status clears it. So Starting followed by Started records the moment of Started,
    // and a recreated screen that sees Started with a saved value keeps the older time.
    val connectedAt = remember { mutableLongStateOf(prefs.getLong("connected_at", 0L)) }
    LaunchedEffect(status) {
        if (status == VpnStatus.Started) {
            if (connectedAt.longValue == 0L) {
                connectedAt.longValue = System.currentTimeMillis()
                prefs.edit().putLong("connected_at", connectedAt.longValue).apply()
            }
        } else if (status != VpnStatus.Starting) {
            connectedAt.longValue = 0L
            prefs.edit().remove("connected_at").apply()
        }
    }

    val downSpeed = remember { mutableStateOf(0.0) }
    var upSpeed by remember { mutableStateOf(0.0) }
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Restarts whenever connected flips, which cancels the previous loop and any checkTunnel
    // launched as its child. Each second it refreshes now and derives speeds from the change in
    // device-wide TrafficStats byte totals. The first totals are read just before the loop, so the
    // first speeds are close to zero. While disconnected, both speeds are forced to 0 but now
    // keeps ticking.
    LaunchedEffect(connected) {
        if (connected) {
            // Probes the tunnel whenever the screen sees a connected state, including after
            // recreation with the tunnel already up. This probe is separate from the one
            // startTunnel runs.
            launch { checkTunnel(vpnManager) }
        }
        var lastRx = TrafficStats.getTotalRxBytes()
        var lastTx = TrafficStats.getTotalTxBytes()
        while (true) {
            now.longValue = System.currentTimeMillis()
            val rx = TrafficStats.getTotalRxBytes()
            val tx = TrafficStats.getTotalTxBytes()
            // A delta over the one-second delay approximates bytes per second, the unit
            // formatSpeed expects. For example, 600,000 bytes received since the last tick shows
            // as 4.8.
            downSpeed.value = if (connected) (rx - lastRx).toDouble() else 0.0
            upSpeed = if (connected) (tx - lastTx).toDouble() else 0.0
            lastRx = rx
            lastTx = tx
            delay(1000L)
        }
    }

    val expiresDate = parseDate(expires.value)
    // Expired when a job has set expiredFlag or the parsed date is already past. This comparison
    // uses the wall clock at this recomposition, not now from the tick loop.
    val expired = expiredFlag.value || (expiresDate != null && expiresDate.time < System.currentTimeMillis())
    // Whole hours until expiry, truncated, so 23.9 hours left gives 23 and a date already passed
    // gives a negative number. Without a date the value is Int.MAX_VALUE, so the 24-hour check
    // below cannot fire.
    val hoursLeft = if (expiresDate != null) ((expiresDate.time - now.longValue) / 3_600_000L).toInt() else Int.MAX_VALUE
    // Only trial plans get the soon-to-expire warning, and only while not already expired.
    val expiringSoon = !expired && plan.value == "trial" && hoursLeft < 24

    Box(
        Modifier
            .fillMaxSize()
            .background(colorBackground)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 8.dp),
    ) {
        Column(Modifier.fillMaxSize()) {
            // Header row with the logo, title and help button. The logo's combinedClickable takes
            // an empty onClick because that parameter is required; only the long press acts.
            Row(
                Modifier.fillMaxWidth().height(44.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // a long press on the logo opens the developer link dialog
                Box(
                    Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFF0B1E3A))
                        .combinedClickable(onLongClick = { showDevDialog = true }, onClick = {}),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(painterResource(R.drawable.ic_launcher_fg), contentDescription = null, modifier = Modifier.size(52.dp))
                }
                Spacer(Modifier.width(10.dp))
                // The title is one annotated string so the middle word can take the highlight
                // colour while the rest stays colorText. weight(1f) gives it the space between the
                // logo and the help button.
                Text(
                    buildAnnotatedString {
                        append("BLUE")
                        withStyle(SpanStyle(color = colorHighlight)) {
                            append("WAVE")
                        }
                        append(" NET")
                    },
                    modifier = Modifier.weight(1f),
                    color = colorText,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.6.sp,
                    maxLines = 1,
                )
                // The help button shows only "?", so a content description read from resources
                // gives screen readers a label.
                val helpLabel = stringResource(R.string.cd_help)
                Box(
                    Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .border(1.dp, Color(0x1FFFFFFF), CircleShape)
                        .background(Color(0x0AFFFFFF))
                        .clickable { showHelp = true }
                        .semantics { contentDescription = helpLabel },
                    contentAlignment = Alignment.Center,
                ) {
                    Text("?", color = Color(0xFFC9D3EA), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                }
            }
            Spacer(Modifier.height(20.dp))
            // The fixed 146 dp height matches the content: a 68 dp server selector, 12 dp spacing
            // and a 66 dp speed-card row. The section therefore keeps its size between states.
            Column(
                Modifier.fillMaxWidth().height(146.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                serverSelector(connected, countryCode.value, serverName.value, onClick = { showServers = true })
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    speedCard(
                        Modifier.weight(1f),
                        stringResource(R.string.speed_down),
                        stringResource(R.string.speed_value, formatSpeed(downSpeed.value)),
                        connected,
                    )
                    speedCard(
                        Modifier.weight(1f),
                        stringResource(R.string.speed_up),
                        stringResource(R.string.speed_value, formatSpeed(upSpeed)),
                        connected,
                    )
                }
            }
            // Equal weighted spacers above and below the button section split the leftover height,
            // which keeps the section centred between the cards and the banner.
            Spacer(Modifier.weight(1f))
            // Locked applies only while disconnected, so an expired user who is still connected
            // keeps an On button and can disconnect.
            val buttonState = if (expired && !connected) {
                PowerState.Locked
            } else if (connected) {
                PowerState.On
            } else {
                PowerState.Off
            }
            Column(
                Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val label = stringResource(if (connected) R.string.action_disconnect else R.string.action_connect)
                // Animations pause while a connect is pending, as well as when system animations
                // are off.
                val animate = animationsEnabled && !busy.value
                // The button is disabled while locked, while a connect is pending, and during the
                // service's Starting and Stopping states, so taps are ignored in those phases.
                val enabled = buttonState != PowerState.Locked && !busy.value &&
                    status != VpnStatus.Starting && status != VpnStatus.Stopping
                connectButtonSection(
                    buttonState,
                    animate,
                    enabled,
                    label,
                    onClick = {
                        if (connected) {
                            // Disconnect goes straight to the service without touching busy.
                            // Connect goes through startConnection, which turns away a second tap
                            // while busy is set.
                            stopVpn(context)
                        } else {
                            startConnection(
                                scope,
                                busy,
                                errorMessage,
                                context,
                                vpnManager,
                                prefs,
                                launcher,
                                expiredFlag,
                                countryCode,
                                serverName,
                                expires,
                                pendingConfig,
                                plan,
                            )
                        }
                    },
                )
                Spacer(Modifier.height(20.dp))
                // Checked in order: a pending connect or Starting comes first, so the label reads
                // connecting even before the service reports anything.
                val statusText = when {
                    busy.value || status == VpnStatus.Starting -> stringResource(R.string.status_connecting)
                    status == VpnStatus.Stopping -> stringResource(R.string.status_disconnecting)
                    connected -> stringResource(R.string.status_connected)
                    else -> stringResource(R.string.status_disconnected)
                }
                val dotColor = if (connected) {
                    colorConnected
                } else if (buttonState == PowerState.Locked) {
                    colorError
                } else {
                    colorTint
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(10.dp).clip(CircleShape).background(dotColor))
                    Spacer(Modifier.width(8.dp))
                    Text(statusText, color = colorText, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.height(8.dp))
                // An error set by this screen takes priority. An error published by VpnState is
                // shown only as the generic connect message, not as its own text.
                val message = errorMessage.value ?: if (error != null) stringResource(R.string.error_connect) else null
                // Priority: the error message first, then the elapsed time while connected with a
                // recorded start, then the tap hint when idle and unlocked, otherwise empty. A
                // start 3725 s ago reads 01:02:05. coerceAtLeast(0) covers a start recorded after
                // the last tick of now, which would otherwise give a negative duration.
                val hint = when {
                    message != null -> message
                    connected && connectedAt.longValue > 0L ->
                        formatDuration(((now.longValue - connectedAt.longValue) / 1000).coerceAtLeast(0L))
                    buttonState == PowerState.Off && !busy.value -> stringResource(R.string.hint_tap)
                    else -> ""
                }
                // An empty hint becomes a single space so the text keeps its line height and the
                // layout below does not jump when a hint appears or disappears.
                Text(
                    if (hint.isEmpty()) " " else hint,
                    color = if (message == null) colorTextSecondary else colorError,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
            Spacer(Modifier.weight(1f))
            // The banner text is picked in order: expired, expiring soon, no date yet, trial with
            // end date, then paid with end date. hoursLeft is raised to at least 1, so a trial
            // with under an hour left reads 1 rather than 0. End dates are shown as day and full
            // month name in the device locale.
            val bannerWarning = expired || expiringSoon
            val bannerText = when {
                expired -> stringResource(R.string.sub_expired)
                expiringSoon -> stringResource(R.string.sub_soon, hoursLeft.coerceAtLeast(1))
                expiresDate == null -> stringResource(R.string.sub_trial_new)
                plan.value == "trial" ->
                    stringResource(R.string.sub_trial, SimpleDateFormat("d MMMM", Locale.getDefault()).format(expiresDate))
                else ->
                    stringResource(R.string.sub_paid, SimpleDateFormat("d MMMM", Locale.getDefault()).format(expiresDate))
            }
            // onRenew launches in the screen scope, so paymentLink is read when the banner is
            // tapped rather than during composition.
            subscriptionBanner(
                bannerWarning,
                bannerText,
                animationsEnabled,
                onRenew = { scope.launch { openUrl(context, vpnManager.paymentLink()) } },
            )
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.geo_note),
                Modifier.fillMaxWidth(),
                color = colorTint,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                lineHeight = 14.sp,
                maxLines = 2,
            )
            // Footer links open through openUrl, which drops any failure to start a viewer.
            Row(Modifier.fillMaxWidth()) {
                Text(
                    stringResource(R.string.terms),
                    Modifier
                        .clickable { openUrl(context, "https://vpn.example/terms") }
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    color = colorOutline,
                    fontSize = 11.sp,
                )
                Text(
                    stringResource(R.string.privacy),
                    Modifier
                        .clickable { openUrl(context, "https://vpn.example/privacy") }
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    color = colorOutline,
                    fontSize = 11.sp,
                )
            }
        }
    }

    // The sheets and the dialog are composed after the main Box, so they draw above it. Each shows
    // only while its flag is true, and dismissing it clears the flag.
    if (showHelp) {
        ModalBottomSheet(
            onDismissRequest = { showHelp = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = Color(0xFF0E1C3D),
        ) {
            helpScreen(onContact = { openUrl(context, "https://support.example/") })
        }
    }
    if (showServers) {
        ModalBottomSheet(
            onDismissRequest = { showServers = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = Color(0xFF0E1C3D),
        ) {
            // The server list only displays the current country and city. It takes no selection
            // callback, so tapping its rows changes nothing.
            serverList(countryCode.value, serverName.value)
        }
    }
    if (showDevDialog) {
        // remember sits inside the if, so the field reloads the stored dev_link each time the
        // dialog opens. Edits are discarded unless OK writes them to VpnManager's preferences.
        var devLink by remember { mutableStateOf(vpnManager.prefs.getString("dev_link", null) ?: "") }
        AlertDialog(
            onDismissRequest = { showDevDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        vpnManager.prefs.edit().putString("dev_link", devLink).apply()
                        showDevDialog = false
                    },
                ) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDevDialog = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text("Dev link") },
            text = {
                OutlinedTextField(value = devLink, onValueChange = { devLink = it }, singleLine = true)
            },
        )
    }
}

/**
 * Draws the power button and its effects, all driven by one infinite transition. Ripples run only
 * when animate is true and the state is not Locked. Scale comes from bounce while Off and from
 * breathe while On. The clickable 172 dp circle sits in a 236 dp box, which leaves room around it
 * for ripples and glow.
 */
@Composable
fun connectButtonSection(
    state: PowerState,
    animate: Boolean,
    enabled: Boolean,
    label: String,
    onClick: () -> Unit,
) {
    val transition = rememberInfiniteTransition(label = "power")
    // The keyframes begin and end at 1. The value pulses to 1.05, dips to 0.97 and settles within
    // the first 600 ms, then stays at 1 for the remaining 1800 ms of each 2400 ms cycle.
    val bounce by transition.animateFloat(
        initialValue = 1f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            keyframes {
                durationMillis = 2400
                1f at 0
                1.05f at 200
                0.97f at 400
                1f at 600
            },
        ),
        label = "bounce",
    )
    // Runs from 0 to 1 over 2000 ms and back again, a 4 s breathing cycle that drives the On scale
    // and glow.
    val breathe by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "breathe",
    )
    // Three ripples share one period and start a third of a period apart. While On the period is
    // 4500 ms, giving offsets of 0, 1500 and 3000 ms; otherwise it is 2400 ms, giving 0, 800 and
    // 1600 ms.
    val ripples = (0 until 3).map { index ->
        val duration = if (state == PowerState.On) 4500 else 2400
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = duration, easing = LinearEasing),
                initialStartOffset = StartOffset(duration * index / 3),
            ),
            label = "ripple$index",
        )
    }

    Box(Modifier.size(236.dp), contentAlignment = Alignment.Center) {
        Canvas(Modifier.size(236.dp)) {
            // Each ripple fades from alpha 0.3 to 0 while its radius grows from 70% to 100% of
            // half the canvas. On the 236 dp canvas that is 82.6 dp to 118 dp, so a ripple appears
            // just inside the button's 86 dp edge and spreads outward.
            if (animate && state != PowerState.Locked) {
                val rippleColor = if (state == PowerState.On) colorConnected else colorHighlight
                ripples.forEach { ripple ->
                    val progress = ripple.value
                    drawCircle(
                        color = rippleColor.copy(alpha = (1f - progress) * 0.3f),
                        radius = size.minDimension / 2f * (0.7f + 0.3f * progress),
                    )
                }
            }
        }
        // Scale stays at 1 when Locked or when animations are off; while On it breathes between 1
        // and 1.03.
        var scale = 1f
        if (animate) {
            if (state == PowerState.Off) {
                scale = bounce
            } else if (state == PowerState.On) {
                scale = 1f + breathe * 0.03f
            }
        }
        val (background, iconColor) = when (state) {
            PowerState.Off -> colorHighlight to colorBackground
            PowerState.On -> Color(0xFF0F2A3A) to colorConnected
            PowerState.Locked -> colorPrimary to colorOutline
        }
        // Glow opacity is fixed at 0.35 for Off and 0 for Locked. While On it ranges from 0.25 to
        // 0.55 when animating and sits at 0.4 otherwise.
        val glowAlpha = when (state) {
            PowerState.Off -> 0.35f
            PowerState.On -> (if (animate) breathe else 0.5f) * 0.3f + 0.25f
            PowerState.Locked -> 0f
        }
        val glowColor = if (state == PowerState.On) colorConnected else colorHighlight
        val border = when (state) {
            PowerState.Off -> Modifier
            PowerState.On -> Modifier.border(3.dp, colorConnected, CircleShape)
            PowerState.Locked -> Modifier.border(2.dp, Color(0x1FFFFFFF), CircleShape)
        }
        Box(
            Modifier
                .size(172.dp)
                .scale(scale)
                .drawBehind {
                    // drawBehind comes before clip, so the glow is not cut to the circle. Its
                    // radius is 0.75 × 172 dp = 129 dp, which reaches past the button edge into
                    // the surrounding box.
                    val radius = size.minDimension * 0.75f
                    drawCircle(
                        brush = Brush.radialGradient(
                            listOf(glowColor.copy(alpha = glowAlpha), Color.Transparent),
                            center = center,
                            radius = radius,
                        ),
                        radius = radius,
                    )
                }
                .clip(CircleShape)
                .background(background)
                .then(border)
                .clickable(enabled = enabled, onClick = onClick)
                .semantics { contentDescription = label },
            contentAlignment = Alignment.Center,
        ) {
            powerIcon(iconColor, 64.dp)
        }
    }
}

/**
 * Draws the power symbol: an arc starting at -60 degrees and sweeping 300 degrees clockwise, which
 * leaves a 60 degree gap at the top, plus a line from that gap down to the centre. The stroke is
 * 10% of the size, and the arc is inset by half the stroke plus 12%. For 64 dp that gives a 6.4 dp
 * stroke and a 10.88 dp inset, and the line starts at 7.68 dp, level with the arc's outer edge.
 */
@Composable
fun powerIcon(color: Color, iconSize: Dp) {
    Canvas(Modifier.size(iconSize)) {
        val stroke = size.minDimension * 0.1f
        val inset = stroke / 2f + size.minDimension * 0.12f
        drawArc(
            color = color,
            startAngle = -60f,
            sweepAngle = 300f,
            useCenter = false,
            topLeft = Offset(inset, inset),
            size = Size(size.width - inset * 2, size.height - inset * 2),
            style = Stroke(width = stroke, cap = StrokeCap.Round),
        )
        drawLine(
            color,
            Offset(center.x, inset - stroke / 2f),
            Offset(center.x, center.y),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
        )
    }
}

/**
 * Ring whose border colour follows selection; a 10 dp inner dot is added only when selected.
 */
@Composable
fun radioDot(selected: Boolean) {
    Box(
        Modifier
            .size(22.dp)
            .clip(CircleShape)
            .border(2.dp, if (selected) colorHighlight else Color(0xFF4A587A), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (selected) {
            Box(Modifier.size(10.dp).clip(CircleShape).background(colorHighlight))
        }
    }
}

/**
 * Filled renew button for the warning banner. When animate is true it bounces on the same 2400 ms
 * cycle as the power button, reaching 1.06, and a light band sweeps across it. Otherwise it stays
 * static at scale 1.
 */
@Composable
fun renewButton(animate: Boolean, onClick: () -> Unit) {
    val transition = rememberInfiniteTransition(label = "renew")
    val bounce by transition.animateFloat(
        initialValue = 1f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            keyframes {
                durationMillis = 2400
                1f at 0
                1.06f at 200
                0.98f at 400
                1f at 600
            },
        ),
        label = "rb",
    )
    // shine is kept as a State and read only inside drawBehind, so its changes cause redraws, not
    // recompositions. It travels from -0.6 to 1.6 of the width in 1200 ms, then holds for 1400 ms
    // as a pause between sweeps.
    val shine = transition.animateFloat(
        initialValue = -0.6f,
        targetValue = 1.6f,
        animationSpec = infiniteRepeatable(
            keyframes {
                durationMillis = 2600
                -0.6f at 0
                1.6f at 1200
                1.6f at 2600
            },
        ),
        label = "shine",
    )
    Box(
        Modifier
            .height(40.dp)
            .scale(if (animate) bounce else 1f)
            .clip(RoundedCornerShape(20.dp))
            .background(colorDark)
            .drawBehind {
                if (animate) {
                    // The band spans 30% of the width on each side of x. At -0.6 it lies fully
                    // left of the button and at 1.6 fully right, so each sweep enters and leaves
                    // completely. It is drawn after clip, so the rounded shape trims it.
                    val x = size.width * shine.value
                    drawRect(
                        Brush.linearGradient(
                            listOf(Color.Transparent, Color.White.copy(alpha = 0.25f), Color.Transparent),
                            start = Offset(x - size.width * 0.3f, 0f),
                            end = Offset(x + size.width * 0.3f, size.height),
                        ),
                    )
                }
            }
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(stringResource(R.string.action_renew), color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Static outlined renew button, used when the banner is not a warning. The same rounded shape is
 * given to clip and border.
 */
@Composable
fun renewOutlinedButton(onClick: () -> Unit) {
    Box(
        Modifier
            .height(40.dp)
            .clip(RoundedCornerShape(20.dp))
            .border(1.5.dp, colorHighlight.copy(alpha = 0.7f), RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(stringResource(R.string.action_renew), color = colorAccentSoft, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Draws an outlined globe with a 1.5 dp stroke: a full circle, a vertical ellipse across the
 * middle 40% of the width as a meridian, and a line through the centre as the equator.
 */
@Composable
fun globeIcon(color: Color) {
    Canvas(Modifier.size(20.dp)) {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawCircle(color, style = stroke)
        drawOval(
            color,
            topLeft = Offset(size.width * 0.3f, 0f),
            size = Size(size.width * 0.4f, size.height),
            style = stroke,
        )
        drawLine(color, Offset(0f, center.y), Offset(size.width, center.y), strokeWidth = stroke.width)
    }
}

/**
 * Uppercases with the root locale so the result does not depend on the device language's casing
 * rules.
 */
@Composable
fun sectionHeader(text: String) {
    Text(
        text.uppercase(Locale.ROOT),
        color = colorTint,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.8.sp,
    )
}

/**
 * Tappable row that shows the current server while connected and the automatic-choice label
 * otherwise. For the badge, the country code is uppercased and cut to two characters; a null code
 * gives an empty badge. Country and city names are joined with a comma after blank parts are
 * dropped, so a missing city shows just the country.
 */
@Composable
fun serverSelector(
    connected: Boolean,
    countryCode: String?,
    city: String?,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(18.dp)
    Row(
        Modifier
            .fillMaxWidth()
            .height(68.dp)
            .clip(shape)
            .background(if (connected) colorPrimary else colorSecondary)
            .border(1.dp, Color(if (connected) 0x0FFFFFFF else 0x0DFFFFFF), shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (connected) {
            countryBadge((countryCode ?: "").uppercase(Locale.ROOT).take(2))
            Spacer(Modifier.width(12.dp))
            Text(
                listOf(getCountryName(countryCode), resolveCityName(city)).filter { it.isNotBlank() }.joinToString(", "),
                Modifier.weight(1f),
                color = colorText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        } else {
            Box(
                Modifier.size(40.dp).clip(CircleShape).background(Color(0xFF1A2C55)),
                contentAlignment = Alignment.Center,
            ) {
                globeIcon(colorTextSecondary.copy(alpha = 0.6f))
            }
            Spacer(Modifier.width(12.dp))
            Text(
                stringResource(R.string.server_auto),
                Modifier.weight(1f),
                color = colorTextSecondary.copy(alpha = 0.7f),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Text("›", color = colorOutline, fontSize = 22.sp)
    }
}

/**
 * Sheet content with three parts: the fastest option, always drawn as selected; the current
 * server, falling back to FI when no country is stored; and the entries from cities. None of the
 * rows has a click handler.
 */
@Composable
fun serverList(
    countryCode: String?,
    city: String?,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(start = 20.dp, end = 20.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(stringResource(R.string.servers_title), color = colorText, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        val shape = RoundedCornerShape(18.dp)
        Row(
            Modifier
                .fillMaxWidth()
                .height(64.dp)
                .clip(shape)
                .background(Color(0xFF172B57))
                .border(2.dp, colorHighlight, shape)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier.size(36.dp).clip(CircleShape).background(colorHighlight),
                contentAlignment = Alignment.Center,
            ) {
                boltIcon(colorBackground)
            }
            Spacer(Modifier.width(12.dp))
            Text(
                stringResource(R.string.server_fastest),
                Modifier.weight(1f),
                color = colorText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            radioDot(true)
        }
        Row(
            Modifier
                .fillMaxWidth()
                .height(64.dp)
                .clip(shape)
                .background(colorPrimary)
                .border(1.dp, Color(0x0FFFFFFF), shape)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            countryBadge((countryCode ?: "FI").uppercase(Locale.ROOT).take(2), size = 36.dp)
            Spacer(Modifier.width(12.dp))
            Text(
                listOf(getCountryName(countryCode ?: "FI"), resolveCityName(city)).filter { it.isNotBlank() }.joinToString(", "),
                Modifier.weight(1f),
                color = colorText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
            radioDot(false)
        }
        Spacer(Modifier.height(6.dp))
        sectionHeader(stringResource(R.string.servers_soon))
        cities.forEach { (code, cityRes) ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(colorSecondary)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                countryBadge(code, Color(0xFF1A2C55), colorTint, 36.dp)
                Spacer(Modifier.width(12.dp))
                // Entries with id 0 skip stringResource, since there is no city string to load for
                // them.
                val name = if (cityRes == 0) {
                    getCountryName(code)
                } else {
                    getCountryName(code) + ", " + stringResource(cityRes)
                }
                Text(
                    name,
                    color = colorTextSecondary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Card showing a label and a value, with both colours dimmed while inactive. The caller passes a
 * weighted modifier so two cards share the row equally.
 */
@Composable
fun speedCard(
    modifier: Modifier,
    label: String,
    value: String,
    active: Boolean,
) {
    val shape = RoundedCornerShape(18.dp)
    Column(
        modifier
            .height(66.dp)
            .clip(shape)
            .background(if (active) colorPrimary else colorSecondary)
            .border(1.dp, Color(if (active) 0x0FFFFFFF else 0x0DFFFFFF), shape)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            label,
            color = if (active) colorTextSecondary else colorTint.copy(alpha = 0.7f),
            fontSize = 12.sp,
            maxLines = 1,
        )
        Text(
            value,
            color = if (active) colorText else colorOutline.copy(alpha = 0.8f),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}

/**
 * Banner whose accent is the error colour when warning is true and the connected colour otherwise.
 * Warning also raises the background and border alpha and picks the animated filled renew button
 * over the outlined one. The text is held to one line with an ellipsis so the button keeps its
 * space.
 */
@Composable
fun subscriptionBanner(
    warning: Boolean,
    text: String,
    animate: Boolean,
    onRenew: () -> Unit,
) {
    val shape = RoundedCornerShape(28.dp)
    val accent = if (warning) colorError else colorConnected
    Row(
        Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(shape)
            .background(accent.copy(alpha = if (warning) 0.12f else 0.08f))
            .border(1.dp, accent.copy(alpha = if (warning) 0.38f else 0.28f), shape)
            .padding(start = 16.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text,
            Modifier.weight(1f),
            color = accent,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        if (warning) {
            renewButton(animate, onRenew)
        } else {
            renewOutlinedButton(onRenew)
        }
    }
}
