package au.com.quavovan.model

/**
 * PostProcessingEnabler calls this after Gson finishes reading an implementing object.
 */
interface PostProcessable {
    /**
     * Performs any necessary post-processing of data after it has been deserialized by Gson
     */
    fun gsonPostProcess()
}
