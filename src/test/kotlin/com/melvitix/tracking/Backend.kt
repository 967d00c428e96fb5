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

    fun reset(content: String = "{}") = dataFile.writeText(content)

    fun data(): JSONObject = JSONObject(dataFile.readText())
}
