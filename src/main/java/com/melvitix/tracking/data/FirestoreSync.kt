/*
 * Sends app data to an HTTP backend as JSON and reads members, chat messages, session state and
 * version info back from it. Every network call runs on a newly started background thread. The
 * sync methods build a JSONObject and pass it to makePostRequest, which posts it to API_BASE plus
 * an endpoint and reports only whether the status was 200. Methods that return data parse the
 * response body and deliver their callback through a main-looper Handler, so UI code can use the
 * result directly. Chat is read by polling: observeChatMessages keeps one repeating runnable in
 * the shared chatPollingHandler and chatPollingRunnable fields, and stopChatPolling cancels it.
 */
package com.melvitix.tracking.data

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.melvitix.tracking.model.ChatMessage
import com.melvitix.tracking.model.Member
import com.melvitix.tracking.model.SurveyReport
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/**
 * A Kotlin object has one shared instance, so the polling fields below are process-wide and a
 * second observeChatMessages call replaces the first loop.
 */
object FirestoreSync {
    private const val TAG = "FirestoreSync"
    // The backend address is a setting: the system property plp.api.base, else the production server.
    private val API_BASE = System.getProperty("plp.api.base") ?: "https://api.example/plp_server/"
    
    /**
     * Non-null only while polling is active. It is set together with chatPollingRunnable so
     * stopChatPolling can remove the exact runnable that was posted.
     */
    private var chatPollingHandler: Handler? = null
    private var chatPollingRunnable: Runnable? = null

    private fun showToast(msg: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(AppContextHolder.context, msg, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Fire-and-forget POST that returns at once while a new thread does the work. onComplete gets
     * true only for status 200, so 201 or 204 count as failure, and false on any exception. It is
     * invoked on that worker thread, not the main thread.
     */
    private fun makePostRequest(endpoint: String, jsonBody: String, onComplete: (Boolean) -> Unit = {}) {
        Thread {
            try {
                val url = URL(API_BASE + endpoint)
                val conn = url.openConnection() as HttpURLConnection
                // Both timeouts are 15 seconds. A hung server ends in the catch block with
                // onComplete(false).
                conn.connectTimeout = 15000
                conn.readTimeout = 15000
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json")
                
                // use closes the writer, which flushes the body before responseCode is read.
                // Reading responseCode is what sends the request and waits for the reply.
                OutputStreamWriter(conn.outputStream).use { writer ->
                    writer.write(jsonBody)
                }
                
                // The response body is never read; only the status code decides success.
                val code = conn.responseCode
                Log.d(TAG, "POST $endpoint Result: $code")
                onComplete(code == 200)
                conn.disconnect()
            } catch (e: Exception) {
                Log.e(TAG, "Error in POST $endpoint", e)
                onComplete(false)
            }
        }.start()
    }

    /**
     * Sends every member field in one flat JSON object. lastDeviceId carries the deviceId
     * argument, and isApproved goes out as 1 or 0, which findMemberRemote also accepts back. There
     * is no callback, so a failure only shows in the log.
     */
    fun syncMember(
        id: String, name: String, username: String, tugboatName: String, tugboatRegisterNo: String,
        bargeName: String, bargeSizeNumeric: String, profilePhotoUrl: String, password: String,
        role: String, company: String, phone: String, deviceId: String, isApproved: Boolean = false
    ) {
        val json = JSONObject().apply {
            put("id", id); put("name", name); put("username", username)
            put("tugboatName", tugboatName); put("tugboatRegisterNo", tugboatRegisterNo)
            put("bargeName", bargeName); put("bargeSizeNumeric", bargeSizeNumeric)
            put("profilePhotoUrl", profilePhotoUrl); put("password", password)
            put("role", role); put("company", company); put("phone", phone)
            put("lastDeviceId", deviceId); put("isApproved", if (isApproved) 1 else 0)
        }
        makePostRequest("sync.php?type=member", json.toString())
    }

    /**
     * Posts the credentials to the login action and calls onResult on the main thread. It passes a
     * Member when the status is 200 and the body has success true. It passes null for a non-200
     * reply, for success false, or for any exception, such as a malformed body or a missing member
     * object.
     */
    fun findMemberRemote(usernameOrId: String, password: String, onResult: (Member?) -> Unit) {
        Thread {
            try {
                val json = JSONObject().apply { put("username", usernameOrId); put("password", password) }
                val url = URL(API_BASE + "auth.php?action=login")
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json")
                OutputStreamWriter(conn.outputStream).use { it.write(json.toString()) }
                
                if (conn.responseCode == 200) {
                    val res = BufferedReader(InputStreamReader(conn.inputStream)).readText()
                    val obj = JSONObject(res)
                    if (obj.optBoolean("success")) {
                        val mObj = obj.getJSONObject("member")
                        // isApproved may arrive as a boolean, number or string. For example, true,
                        // 1, 1.0, "1" and "TRUE" all give true, while 0, "yes" or a missing key
                        // give false.
                        val approvedValue = mObj.opt("isApproved")
                        val approvedBool = when (approvedValue) {
                            is Boolean -> approvedValue
                            is Number -> approvedValue.toInt() == 1
                            is String -> approvedValue == "1" || approvedValue.equals("true", ignoreCase = true)
                            else -> false
                        }

                        // optString returns an empty string for a missing key, so absent fields
                        // become "" instead of failing the login.
                        val member = Member(
                            id = mObj.optString("id"), name = mObj.optString("name"), username = mObj.optString("username"),
                            tugboatName = mObj.optString("tugboatName"), tugboatRegisterNo = mObj.optString("tugboatRegisterNo"),
                            bargeName = mObj.optString("bargeName"), bargeSizeNumeric = mObj.optString("bargeSizeNumeric"),
                            profilePhotoUrl = mObj.optString("profilePhotoUrl"), password = mObj.optString("password"),
                            role = mObj.optString("role"), company = mObj.optString("company"), phone = mObj.optString("phone"),
                            lastDeviceId = mObj.optString("lastDeviceId"),
                            isApproved = approvedBool
                        )
                        // Posting to the main looper lets onResult touch views directly.
                        Handler(Looper.getMainLooper()).post { onResult(member) }
                    } else {
                        Handler(Looper.getMainLooper()).post { onResult(null) }
                    }
                } else {
                    Handler(Looper.getMainLooper()).post { onResult(null) }
                }
                conn.disconnect()
            } catch (e: Exception) {
                Log.e(TAG, "findMemberRemote Error", e)
                Handler(Looper.getMainLooper()).post { onResult(null) }
            }
        }.start()
    }

    /**
     * Sends a flattened summary of the report. From report.results only netDisplacement is
     * included, alongside fuelTotal and fwTotal.
     */
    fun syncSurveyReport(report: SurveyReport) {
        val json = JSONObject().apply {
            put("id", report.id); put("vesselId", report.vesselId); put("vesselName", report.vesselName)
            put("pol", report.pol); put("pod", report.pod); put("surveyDate", report.surveyDate)
            put("date", report.date); put("type", report.type); put("surveyorName", report.surveyorName)
            put("surveyorId", report.surveyorId); put("surveyorRole", report.surveyorRole)
            put("netDisplacement", report.results.netDisplacement); put("fuelTotal", report.fuelTotal)
            put("fwTotal", report.fwTotal)
        }
        makePostRequest("sync.php?type=report", json.toString())
    }

    fun syncChecklist(data: Map<String, String>) {
        val json = JSONObject()
        // Each map entry becomes a top-level string property, so the map keys are the field names
        // the server sees; an empty map posts {}.
        for ((k, v) in data) json.put(k, v)
        makePostRequest("sync.php?type=checklist", json.toString())
    }

    /**
     * onComplete is forwarded to makePostRequest, so it runs on the background thread and is true
     * only for HTTP 200.
     */
    fun syncChat(id: String, senderId: String, senderName: String, senderRole: String, message: String, timestamp: Long, onComplete: (Boolean) -> Unit = {}) {
        val json = JSONObject().apply {
            put("id", id); put("senderId", senderId); put("senderName", senderName)
            put("senderRole", senderRole); put("message", message); put("timestamp", timestamp)
        }
        makePostRequest("sync.php?type=chat", json.toString(), onComplete)
    }

    /**
     * Polls the chat list every five seconds until stopChatPolling runs. Each tick starts a new
     * thread for the request, while the main-thread runnable reschedules itself right away. A
     * request slower than five seconds can therefore overlap the next one. onMessagesUpdated
     * receives the full parsed list each time, not only new messages.
     */
    fun observeChatMessages(
        onStatus: (Boolean) -> Unit = {},
        onMessagesUpdated: (List<ChatMessage>) -> Unit
    ) {
        // Cancels any earlier loop first, so only one polling runnable is scheduled at a time.
        stopChatPolling()
        Log.i(TAG, "Starting Chat Polling...")

        // A main-looper handler: the runnable runs on the UI thread, and every callback is posted
        // back here.
        val handler = Handler(Looper.getMainLooper())
        val runnable = object : Runnable {
            override fun run() {
                Thread {
                    var connection: HttpURLConnection? = null
                    try {
                        handler.post { onStatus(true) }

                        // The current time as a query parameter makes every URL different, so a
                        // cache keyed on the URL cannot return an earlier response.
                        val cb = System.currentTimeMillis()
                        val urlStr = "${API_BASE}sync.php?type=chats&_cb=$cb"
                        val url = URL(urlStr)
                        connection = url.openConnection() as HttpURLConnection
                        connection.connectTimeout = 8000
                        connection.readTimeout = 8000

                        // No request method is set, so this is a GET; reading responseCode sends
                        // it.
                        val responseCode = connection.responseCode
                        
                        if (responseCode == 200) {
                            val body = BufferedReader(InputStreamReader(connection.inputStream)).readText()
                            Log.i(TAG, "CHAT RAW: $body")
                            
                            // A body that is not a JSON array, such as an object or an error page,
                            // is dropped, and onMessagesUpdated is not called for that tick.
                            if (body.trim().startsWith("[")) {
                                val jsonArray = JSONArray(body)
                                val messages = mutableListOf<ChatMessage>()
                                for (i in 0 until jsonArray.length()) {
                                    try {
                                        val obj = jsonArray.getJSONObject(i)
                                        // The timestamp may be a number or a numeric string.
                                        // Anything else, or a string such as "abc", becomes 0.
                                        val ts = when (val rawTs = obj.opt("timestamp")) {
                                            is Number -> rawTs.toLong()
                                            is String -> rawTs.toLongOrNull() ?: 0L
                                            else -> 0L
                                        }
                                        // Each field tries the camelCase key, then an
                                        // alternate-case key, then a default. A message with no
                                        // id, no timestamp and index 3 gets "ID-0-3".
                                        val id = obj.optString("id", obj.optString("ID", "ID-$ts-$i"))
                                        val senderId = obj.optString("senderId", obj.optString("senderid", "UNKNOWN"))
                                        val senderName = obj.optString("senderName", obj.optString("sendername", "Unknown"))
                                        val senderRole = obj.optString("senderRole", obj.optString("senderrole", "Crew"))
                                        val message = obj.optString("message", obj.optString("MESSAGE", ""))
                                        messages.add(
                                            ChatMessage(id, senderId, senderName, senderRole, message, ts)
                                        )
                                    } catch (e: Exception) {
                                        // A bad element is logged and skipped, so one malformed
                                        // entry does not drop the rest of the list.
                                        Log.e(TAG, "Msg parse error", e)
                                    }
                                }
                                // The list is built on the worker thread and handed over on the
                                // main thread.
                                handler.post { onMessagesUpdated(messages) }
                            }
                        } else {
                            Log.e(TAG, "HTTP Error: $responseCode")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Polling failed: ${e.message}")
                    } finally {
                        // finally runs after success and after failure, so onStatus(false) follows
                        // the earlier onStatus(true) either way.
                        connection?.disconnect()
                        // Keep the loading status visible for a second before clearing it
                        Thread.sleep(1000)
                        handler.post { onStatus(false) }
                    }
                }.start()
                // Reschedules on the main thread right after launching the worker, so ticks stay
                // five seconds apart however long requests take. This self-repost is what
                // stopChatPolling removes.
                handler.postDelayed(this, 5000)
            }
        }
        
        // Stored before the first post so stopChatPolling can find and cancel this runnable.
        chatPollingHandler = handler
        chatPollingRunnable = runnable
        handler.post(runnable)
    }

    private fun stopChatPolling() {
        // removeCallbacks drops only the pending next tick. A worker thread that has already
        // started still finishes and may deliver one more update.
        chatPollingRunnable?.let { chatPollingHandler?.removeCallbacks(it) }
        chatPollingRunnable = null
        chatPollingHandler = null
    }

    /**
     * Sends a DELETE to the chat list endpoint on a background thread. There is no callback, and
     * exceptions are ignored, so the caller does not learn the outcome.
     */
    fun clearChat() {
        Thread {
            try {
                val url = URL(API_BASE + "sync.php?type=chats")
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "DELETE"
                // Reading responseCode is what sends the DELETE; the value itself is unused.
                conn.responseCode
                conn.disconnect()
            } catch (e: Exception) {}
        }.start()
    }

    /**
     * Coordinates, speed and heading arrive preformatted and are sent as JSON strings. The
     * timestamp is taken on this device when the method is called.
     */
    fun syncLocation(memberId: String, name: String, role: String, latitude: String, longitude: String, speed: String = "0.0", heading: String = "0°", tugboat: String = "-", barge: String = "-") {
        val json = JSONObject().apply {
            put("memberId", memberId); put("name", name); put("role", role); put("latitude", latitude)
            put("longitude", longitude); put("speed", speed); put("heading", heading); put("tugboat", tugboat)
            put("barge", barge); put("timestamp", System.currentTimeMillis())
        }
        makePostRequest("sync.php?type=location", json.toString())
    }

    /**
     * distance and avgSpeed go out as JSON numbers, and departDate and date as longs. onComplete
     * runs on the background thread, as in makePostRequest.
     */
    fun syncVoyage(id: String, vesselId: String, vesselName: String, pol: String, pod: String, eta: String, status: String, distance: Double, avgSpeed: Double, duration: String, surveyorName: String, surveyorId: String, surveyorRole: String, departDate: Long, date: Long, onComplete: (Boolean) -> Unit = {}) {
        val json = JSONObject().apply {
            put("id", id); put("vesselId", vesselId); put("vesselName", vesselName); put("pol", pol)
            put("pod", pod); put("eta", eta); put("status", status); put("distance", distance)
            put("avgSpeed", avgSpeed); put("duration", duration); put("surveyorName", surveyorName)
            put("surveyorId", surveyorId); put("surveyorRole", surveyorRole); put("departDate", departDate); put("date", date)
        }
        makePostRequest("sync.php?type=voyage", json.toString(), onComplete)
    }

    fun updateLoginStatus(memberId: String, status: Boolean) {
        val json = JSONObject().apply {
            put("memberId", memberId)
            // Sent as a JSON boolean, unlike the 1 or 0 used for isApproved in syncMember.
            put("status", status)
        }
        makePostRequest("sync.php?type=login_status", json.toString())
    }

    /**
     * Asks the server whether this device still holds the member's session. onInvalid runs on the
     * main thread only when a 200 reply has valid false, which includes a missing valid key, or
     * deleted true. A blank memberId returns without a request. Non-200 replies, timeouts and
     * parse errors never call onInvalid.
     */
    fun checkSessionValidity(memberId: String, localDeviceId: String, onInvalid: () -> Unit) {
        if (memberId.isBlank()) return
        
        Thread {
            try {
                val json = JSONObject().apply {
                    put("memberId", memberId)
                    put("deviceId", localDeviceId)
                }
                val url = URL(API_BASE + "auth.php?action=check_session")
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json")
                // With these five-second timeouts, an unreachable server ends the check within
                // seconds, without calling onInvalid.
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                
                OutputStreamWriter(conn.outputStream).use { it.write(json.toString()) }
                
                if (conn.responseCode == 200) {
                    val res = BufferedReader(InputStreamReader(conn.inputStream)).readText()
                    val obj = JSONObject(res)
                    val isValid = obj.optBoolean("valid")
                    val isDeleted = obj.optBoolean("deleted")
                    
                    if (!isValid || isDeleted) {
                        Handler(Looper.getMainLooper()).post {
                            onInvalid()
                        }
                    }
                }
                conn.disconnect()
            } catch (e: Exception) {
            }
        }.start()
    }

    fun stopSessionCheck() {
        // Cancels the chat polling loop started by observeChatMessages.
        stopChatPolling()
    }

    /**
     * Fetches the server's version record with a GET and calls onResult on the main thread.
     * hasUpdate is true only when the remote code is strictly greater: remote 5 against current 4
     * gives true, and 5 against 5 gives false. A non-200 reply or any error gives false with empty
     * strings.
     */
    fun checkAppUpdate(currentVersionCode: Int, onResult: (hasUpdate: Boolean, version: String, url: String, notes: String) -> Unit) {
        Thread {
            try {
                val url = URL(API_BASE + "sync.php?type=version")
                val conn = url.openConnection() as HttpURLConnection
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                if (conn.responseCode == 200) {
                    val res = BufferedReader(InputStreamReader(conn.inputStream)).readText()
                    val obj = JSONObject(res)
                    // Missing fields fall back to the defaults here. With versionCode defaulting
                    // to 1, a record without it never reports an update to an app whose current
                    // code is 1 or higher.
                    val remoteVersionCode = obj.optInt("versionCode", 1)
                    val remoteVersionName = obj.optString("versionName", "2.0.0")
                    val apkUrl = obj.optString("apkUrl", "https://downloads.example/RDM_Position.apk")
                    val notes = obj.optString("releaseNotes", "Pembaruan versi terbaru RDM Position.")
                    
                    val hasUpdate = remoteVersionCode > currentVersionCode
                    Handler(Looper.getMainLooper()).post {
                        onResult(hasUpdate, remoteVersionName, apkUrl, notes)
                    }
                } else {
                    Handler(Looper.getMainLooper()).post {
                        onResult(false, "", "", "")
                    }
                }
                conn.disconnect()
            } catch (e: Exception) {
                Handler(Looper.getMainLooper()).post {
                    onResult(false, "", "", "")
                }
            }
        }.start()
    }
}
