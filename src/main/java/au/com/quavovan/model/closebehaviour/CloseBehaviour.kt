/*
 * Uses the shared exit handling; clearDown only calls the parent.
 */
package au.com.quavovan.model.closebehaviour

class CloseBehaviour : RadioAppCloseBehaviour() {

    override fun clearDown() {
        super.clearDown()
    }
}
