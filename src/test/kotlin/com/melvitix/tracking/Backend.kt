package com.melvitix.tracking

import org.json.JSONObject
import java.io.File

/**
 * The backend stand-in (stubs/backend/backend.py) for this test JVM: started once on a free
 * loopback port, with its state in a data file that [reset] empties; the app's backend setting
 * (plp.api.base) points at it. The README's start passes its own stand-in in PLP_API_BASE.
 */
object Backend {
    val dataFile: File = File.createTempFile("backend", ".json").apply { deleteOnExit() }
    private var process: Process? = null
    lateinit var base: String

    @Synchronized
    fun start() {
        val given = System.getenv("PLP_API_BASE")
        if (given != null) base = given
        else if (process == null) {
            reset()
            val p = ProcessBuilder("python3", "stubs/backend/backend.py", "--port", "0", "--data", dataFile.path)
                .redirectErrorStream(true).start()
            val port = p.inputStream.bufferedReader().readLine().substringAfter("LISTENING ").trim()
            Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
            process = p
            base = "http://127.0.0.1:$port/plp_server/"
        }
        System.setProperty("plp.api.base", base)
    }

    /**
     * Replaces the stand-in's state, once the app's requests in flight have ended: a request still
     * running would save the state it read before the reset.
     */
    fun reset(content: String = "{}") {
        awaitRequests()
        dataFile.writeText(content)
    }

    /** Waits until the app's requests in flight (FirestoreSync's threads) have ended. */
    fun awaitRequests() {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end &&
            Thread.getAllStackTraces().keys.any { it.isAlive && it.name.matches(Regex("Thread-\\d+")) }) Thread.sleep(20)
    }

    fun data(): JSONObject = JSONObject(dataFile.readText())
}
