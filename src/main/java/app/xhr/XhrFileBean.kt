/*
 * Metadata for a page file or blob, holding the keys read from JSON but no content; the content is
 * fetched through the file bridge. The non-null size is reported as the streamed request length.
 * Equality covers all six fields, so hash-based collections treat beans with identical metadata as
 * one.
 */
package app.xhr

class XhrFileBean(
    val lastModified: Long?,
    val lastModifiedDate: String?,
    val name: String?,
    val size: Long,
    val type: String?,
    val webkitRelativePath: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XhrFileBean) return false

        if (lastModified != other.lastModified) return false
        if (lastModifiedDate != other.lastModifiedDate) return false
        if (name != other.name) return false
        if (size != other.size) return false
        if (type != other.type) return false
        if (webkitRelativePath != other.webkitRelativePath) return false

        return true
    }

    /**
     * Combines the fields with the usual 31 multiplier, and each null field contributes 0, which
     * keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = lastModified?.hashCode() ?: 0
        result = 31 * result + (lastModifiedDate?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (webkitRelativePath?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "XhrFileBean(lastModified=$lastModified, lastModifiedDate=$lastModifiedDate, name=$name, size=$size, type=$type, webkitRelativePath=$webkitRelativePath)"
    }
}
