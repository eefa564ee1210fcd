/*
 * Shares one lenient, pretty-printing Gson and adds Kotlin extensions that parse JSON into reified
 * types and serialize any object.
 */
package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

object JsonUtils {
    val gson: Gson = GsonBuilder().setPrettyPrinting().setLenient().create()

    inline fun <reified T> JsonElement.fromJson(): T {
        // The anonymous TypeToken subclass keeps T's full generic type, so List<Foo> parses into
        // Foo items rather than maps.
        return gson.fromJson(this, object : TypeToken<T>() {}.type)
    }

    inline fun <reified T> String.fromJson(): T {
        return gson.fromJson(this, object : TypeToken<T>() {}.type)
    }

    fun Any.toJson(): String {
        return gson.toJson(this)
    }

    // Empty; calling it only makes this class load.
    fun warmUp() {}
}
