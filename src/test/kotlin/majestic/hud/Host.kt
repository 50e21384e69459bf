package majestic.hud

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.TimeUnit
import standin.HostConsole

/**
 * The host console with the mod, started once for the test JVM in a temporary run folder; tests
 * share its world, so each uses its own player names and block positions.
 */
object Host {
    val dir: Path = Files.createTempDirectory("majestic-host")
    val console: HostConsole by lazy { HostConsole.start(dir) }

    /** A player's offline-mode uuid, which the host gives from the name, online or not. */
    fun uuid(name: String): UUID = UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray())

    /** Runs console lines and returns what they print; `tick N` runs unpaced. */
    fun run(vararg lines: String): String = capture {
        for (line in lines) {
            // The count is the text after the five characters of "tick "; false runs the ticks
            // without pacing.
            if (line.startsWith("tick ")) console.tick(line.substring(5).toInt(), false) else console.run(line)
        }
    }

    /** What the block prints, once the host has started. */
    fun capture(block: () -> Unit): String {
        // Touching console starts the host first, so its startup printing stays out of the
        // captured output.
        console
        val out = ByteArrayOutputStream()
        val previous = System.out
        System.setOut(PrintStream(out, true, "UTF-8"))
        try {
            block()
        } finally {
            // Restored even when block throws, so later output reaches the real stream.
            System.setOut(previous)
        }
        return out.toString("UTF-8")
    }

    /** Starts the README's start command in its own JVM on runDir, with script as standard input. */
    fun start(runDir: Path, script: String): String {
        // Surefire's test classpath when present, else this JVM's own classpath.
        val classpath = System.getProperty("surefire.test.class.path") ?: System.getProperty("java.class.path")
        val java = Path.of(System.getProperty("java.home"), "bin", "java").toString()
        val process = ProcessBuilder(java, "-cp", classpath, "standin.HostConsole", runDir.toString())
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        // Closing standard input after the script tells the child there are no more lines.
        process.outputStream.use { it.write(script.toByteArray()) }
        // All output is read before waiting, so a full pipe cannot stall the child.
        val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
        // The child's output becomes the failure message.
        check(process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0) { output }
        return output
    }
}
