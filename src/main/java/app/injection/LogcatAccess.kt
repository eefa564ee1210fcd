package app.injection

import xyz.liut.logcat.Logcat

/*
 * The other forms in which the code reaches defaultLogcat (LogcatKt.kt). A function named
 * getDefaultLogcat can't sit in LogcatKt.kt, whose facade already has that getter.
 */
fun getDefaultLogcat(): Logcat = defaultLogcat

val logcat: Logcat get() = defaultLogcat

val log: Logcat get() = defaultLogcat
