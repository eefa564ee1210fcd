package app.injection

import xyz.liut.logcat.Logcat

/*
 * The other forms in which the code reaches defaultLogcat (LogcatKt.kt).
 */
val logcat: Logcat get() = defaultLogcat

val log: Logcat get() = defaultLogcat
