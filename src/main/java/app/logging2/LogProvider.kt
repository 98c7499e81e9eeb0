package app.logging2

/** An additional log sink, told of each AimLogger call by its level. */
interface LogProvider {
    fun d()
    fun i()
    fun w()
    fun v()
    fun e()
    fun errorThrowable()
    fun warnThrowable()
    fun infoThrowable()
    fun debugException()
}
