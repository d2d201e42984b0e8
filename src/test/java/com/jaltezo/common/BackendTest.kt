/*
 * Each test runs the SDK's HTTP code against a VerifyServiceStub server on a loopback port. setUp
 * points Constants.API_BASE_URL at that server, and the server prints each metric body it receives
 * as one line into a buffer that the metric test reads back. Between tests the white-label flag is
 * reset and the strings are cleared, so no test sees values fetched by another.
 */
package com.jaltezo.common

import VerifyServiceStub
import com.github.kittinunf.fuel.core.FuelError
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.jaltezo.common.data.models.JalteZoSDKClientSDKType
import com.jaltezo.common.extensions.getWhiteLabelString
import com.jaltezo.common.metrics.Dimension
import com.jaltezo.common.metrics.JalteZoSDKMinimalistMetricLogger
import com.jaltezo.common.metrics.MetricLoggingRequest
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/* Jobs 1, 2 and 11 against the backend's stand-in in stubs/, started here on a free port. */
@RunWith(RobolectricTestRunner::class)
class BackendTest {

    /**
     * The server writes one line per POST to /metrics/send here; the autoflushing PrintStream
     * makes each line visible as soon as it is printed.
     */
    private val received = ByteArrayOutputStream()
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        server = VerifyServiceStub.start(0, PrintStream(received, true))
        Constants.API_BASE_URL = "http://127.0.0.1:${server.address.port}"
        // Cleared so that initialize really fetches; a test below sets it to true on purpose.
        WhiteLabel.isInitialized = false
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Clears the strings fetched by initialize so that they cannot leak into later tests.
        WhiteLabel.strings.clear()
    }

    @Test
    fun urlsFollowTheBaseUrl() {
        // The base URL is assigned only in setUp, so these checks pass only if each URL is built
        // from API_BASE_URL when it is read.
        assertEquals("http://127.0.0.1:${server.address.port}/journey/white-label", Constants.WHITE_LABEL_URL)
        assertEquals("http://127.0.0.1:${server.address.port}/metrics/send", Constants.METRIC_LOGGING_URL)
        assertEquals("http://127.0.0.1:${server.address.port}/journey/get-customer-profile", Constants.GET_CUSTOMER_JOURNEY_CONFIGS)
    }

    @Test
    fun initializeStoresTheServedWhiteLabel() {
        val response = runBlocking { WhiteLabel.initialize("demo-journey", authorizationToken = "token") }
        assertEquals(200, response!!.statusCode)
        assertEquals("https://cdn.verify-service.example/demo/logo.png", WhiteLabel.logoUrl)
        assertEquals(true, WhiteLabel.skipIntroScreen)
        assertTrue(WhiteLabel.skipFinishScreen)
        assertEquals("en", WhiteLabel.locale)
        assertEquals(JalteZoSDKClientSDKType.MobileSDK, WhiteLabel.prefetchResources.single().clientSDKType)
        // The served "ok" text wins over the app resource once initialize has stored it.
        assertEquals("Got it", RuntimeEnvironment.getApplication().getWhiteLabelString(R.string.ok))

        // A second call with the "ar" locale is expected to fetch again and replace every value
        // stored by the first call.
        runBlocking { WhiteLabel.initialize("demo-journey", "ar", "token") }
        assertEquals("ar", WhiteLabel.locale)
        assertEquals(false, WhiteLabel.skipIntroScreen)
        assertEquals("rtl", WhiteLabel.strings["bidi_direction"])
        assertTrue(WhiteLabel.prefetchResources.isEmpty())
    }

    @Test
    fun initializeThrowsTheHttpErrorAndSendsNothingOnceInitialized() {
        val error = assertThrows(FuelError::class.java) {
            // The server answers 401 when the bearer token is blank, and the test expects
            // initialize to throw that as a FuelError rather than return it.
            runBlocking { WhiteLabel.initialize("demo-journey", authorizationToken = "") }
        }
        assertEquals(401, error.response.statusCode)

        WhiteLabel.isInitialized = true
        // With the flag already set, initialize returns null, and the test expects no request to
        // be made.
        assertNull(runBlocking { WhiteLabel.initialize("demo-journey", authorizationToken = "token") })
    }

    @Test
    fun metricIsPostedWithTheCommonDimensions() {
        // Without a token the first metric is expected not to be posted, which is why exactly one
        // line arrives below.
        JalteZoSDKMinimalistMetricLogger.init("session-1", null)
        JalteZoSDKMinimalistMetricLogger.logMetric(MetricLoggingRequest(name = "unsent", value = "1", timestamp = 1))

        JalteZoSDKMinimalistMetricLogger.init("session-1", "token")
        JalteZoSDKMinimalistMetricLogger.logMetric(MetricLoggingRequest(name = "intro_screen_spent_time", value = "3",
            timestamp = 2, dimensions = arrayListOf(Dimension("step_id", "step-1"), Dimension("user_id", ""))))

        // Posting happens asynchronously, so the test polls every 20 ms for up to 10 s until the
        // first bytes arrive.
        val deadline = System.currentTimeMillis() + 10_000
        while (received.size() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val lines = received.toString().trim().lines()
        assertEquals(1, lines.size)
        val metric = Gson().fromJson(lines[0], JsonArray::class.java).single().asJsonObject
        assertEquals("intro_screen_spent_time", metric["name"].asString)
        val dimensions = metric["dimensions"].asJsonArray.associate { it.asJsonObject["name"].asString to it.asJsonObject["value"].asString }
        // The two dimensions sent come back as four: step_id is kept, the blank user_id is
        // dropped, and the session, version and channel dimensions are added.
        assertEquals(mapOf("step_id" to "step-1", "sdk_session_id" to "session-1", "jaltezo_sdk_version" to "5.4.4",
            "channel" to "android-sdk"), dimensions)
    }
}
