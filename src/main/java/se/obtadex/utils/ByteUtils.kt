package se.obtadex.utils

class ByteUtils {
  companion object {
    /**
     * Joins arrays in argument order. The total is summed first so only one allocation is needed,
     * and no arguments give an empty array.
     */
    fun concat(vararg arrays: ByteArray): ByteArray {
      // Find out how long the result array should be
      var length = 0
      for (array in arrays)
        length += array.size

      // Create the result array
      val result = ByteArray(length)

      // Copy the source arrays into the result array
      var currentIndex = 0
      for (array in arrays) {
        System.arraycopy(array, 0, result, currentIndex, array.size)
        currentIndex += array.size
      }

      return result
    }
  }
}
