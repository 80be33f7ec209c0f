package com.torrerix.publicsdk

/**
 * `init — not main process (pid=%d), skip. PublicSDK only initializes in main process; child
 * processes should not call init().`
 */
internal object PublicSDKInitNotMainProcess : () -> String {
    /**
     * The pid is read when invoke runs, so it names the logging process.
     */
    override fun invoke(): String = "init — not main process (pid=${android.os.Process.myPid()}), " +
        "skip. PublicSDK only initializes in main process; child processes should not call init()."
}
