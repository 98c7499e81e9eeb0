package ranges

class EmptyCharRange (first: Char, last: Char) : CharRange(first, last) {

    companion object {
        // Builds the empty range (first > last) when the class is loaded.
        init {
            EmptyCharRange('\u0001', '\u0000')
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is EmptyCharRange) {
            return false
        }
        // Any two empty ranges are equal, whatever their bounds.
        return first > last && other.first > other.last ||
                first == other.first && last == other.last
    }


    override fun hashCode(): Int {
        // Empty ranges all hash to -1 to match equals; e.g. 'a'..'b' hashes to 31*97+98 = 3105.
        return if (first > last) -1 else 31 * first.toInt() + last.toInt()
    }


    override fun toString(): String = "$first..$last"
}
