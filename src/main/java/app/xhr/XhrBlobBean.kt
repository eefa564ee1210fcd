/*
 * Pairs blob metadata with its decoded bytes. Equality, hashing and toString use the array
 * contents rather than its identity, so two beans with the same metadata and bytes are equal.
 */
package app.xhr

class XhrBlobBean(val meta: XhrFileBean, val value: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XhrBlobBean) return false

        if (meta != other.meta) return false
        if (!value.contentEquals(other.value)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = meta.hashCode()
        result = 31 * result + value.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "XhrBlobBean(blobMeta=$meta, blobValue=${value.contentToString()})"
    }
}
