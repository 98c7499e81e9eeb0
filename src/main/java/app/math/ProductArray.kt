/*
 * Sizes a float buffer to the product of values, e.g. [2, 3, 4] gives 24; an empty array throws.
 */
package app.math

class ProductArray(var values: IntArray) {
  var product = values.product()
  var floatBuffer = FloatArray(product)

  companion object {
    fun IntArray.product(): Int {
      return reduce { acc, value ->
        acc * value
      }
    }
  }
}
