// Stand-in for the LogLevel of xyz.liut.logcat, a small outside logging library that no registry
// serves. Levels from the most to the least verbose; NO turns logging off.
package xyz.liut.logcat

enum class LogLevel(val priority: Int) {
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6), ASSERT(7), NO(Int.MAX_VALUE)
}
