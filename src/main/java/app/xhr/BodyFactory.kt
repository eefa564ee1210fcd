/*
 * Converts a type tag and a serialized payload from the page into an XhrBody. A multipart payload
 * is a JSON array of parts, each with type, partName and partValue. Each part becomes the matching
 * part class, and the parts are collected in a MultipartList. File entries carry only metadata,
 * and their content is read later through the file bridge. Blob and Base64 entries are decoded to
 * bytes here. Malformed JSON or Base64 surfaces as an exception from the parser or decoder, with
 * no fallback body.
 */
package app.xhr

import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject

object BodyFactory {
    // "String" and any unrecognised type are treated as plain text
    fun parseBody(type: String, content: String): XhrBody<*> {
        // Matching is exact and case-sensitive, so a tag such as "formdata" goes to the text
        // branch.
        return when (type) {
            "FormData" -> {
                val list = mutableListOf<XhrPart<*>>()
                // content must be a JSON array of objects. In each object, type and partName are
                // required, and getString throws JSONException if either is absent.
                val parts1 = JSONArray(content)
                for (i in 0 until parts1.length()) {
                    val part = parts1.getJSONObject(i)
                    val partType = part.getString("type")
                    val partName = part.getString("partName")
                    // A nested FormData part throws UnsupportedOperationException, which aborts
                    // the whole parse. Unknown part types become StringParts.
                    list.add(
                        when (partType) {
                            "FormData" -> throw UnsupportedOperationException("不支持该操作！")
                            "File" -> {
                                // For File parts, partValue is a nested JSON object holding only
                                // metadata. optString yields "" and optLong yields 0 for missing
                                // keys, which is why FilePart and BlobPart treat an empty type or
                                // name as absent.
                                val jsonMeta = part.getJSONObject("partValue")
                                FilePart(
                                    XhrFileBean(
                                        jsonMeta.optLong("lastModified"),
                                        jsonMeta.optString("lastModifiedDate"),
                                        jsonMeta.optString("name"),
                                        jsonMeta.optLong("size"),
                                        jsonMeta.optString("type"),
                                        jsonMeta.optString("webkitRelativePath")
                                    ),
                                    partName
                                )
                            }
                            "Blob" -> {
                                // Unlike a File part, a Blob part's partValue is a JSON string
                                // that must be parsed again. Its blobMeta is a further JSON string
                                // nested inside it.
                                val blobPart =
                                    JSONObject(part.getString("partValue"))
                                val blobValue = blobPart.optString("blobValue")
                                val blobMeta = blobPart.optString("blobMeta")
                                val jsonMeta = JSONObject(blobMeta)
                                val meta = XhrFileBean(
                                    jsonMeta.optLong("lastModified"),
                                    jsonMeta.optString("lastModifiedDate"),
                                    jsonMeta.optString("name"),
                                    jsonMeta.optLong("size"),
                                    jsonMeta.optString("type"),
                                    jsonMeta.optString("webkitRelativePath")
                                )
                                // blobValue is Base64 text, and Base64.decode throws
                                // IllegalArgumentException if the text is invalid.
                                val blob = XhrBlobBean(
                                    meta,
                                    Base64.decode(
                                        blobValue,
                                        Base64.DEFAULT
                                    )
                                )
                                BlobPart(blob, partName)
                            }
                            "Base64" -> BytesPart(
                                Base64.decode(
                                    part.getString("partValue"),
                                    Base64.DEFAULT
                                ),
                                partName
                            )
                            else -> StringPart(part.getString("partValue"), partName)
                        }
                    )
                }
                // Parts keep their array order, which becomes the order of fields in the built
                // multipart body.
                MultipartList(list)
            }
            "File" -> {
                // Top-level File content is the metadata object itself, not wrapped in partValue.
                val json = JSONObject(content)
                FileBody(
                    XhrFileBean(
                        json.optLong("lastModified"),
                        json.optString("lastModifiedDate"),
                        json.optString("name"),
                        json.optLong("size"),
                        json.optString("type"),
                        json.optString("webkitRelativePath")
                    )
                )
            }
            "Blob" -> {
                // The layout matches a Blob part's value: blobMeta is a JSON string that needs its
                // own parse.
                val json = JSONObject(content)
                val blobValue = json.optString("blobValue")
                val blobMeta = json.optString("blobMeta")
                val jsonMeta = JSONObject(blobMeta)
                val meta = XhrFileBean(
                    jsonMeta.optLong("lastModified"),
                    jsonMeta.optString("lastModifiedDate"),
                    jsonMeta.optString("name"),
                    jsonMeta.optLong("size"),
                    jsonMeta.optString("type"),
                    jsonMeta.optString("webkitRelativePath")
                )
                BlobBody(XhrBlobBean(meta, Base64.decode(blobValue, Base64.DEFAULT)))
            }
            "Base64" -> BytesBody(Base64.decode(content, Base64.DEFAULT))
            else -> StringBody(content)
        }
    }
}
