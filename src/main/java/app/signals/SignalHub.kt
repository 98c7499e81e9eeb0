package app.signals

/** A hub that passes signals on; [Receiver] marks a receiver of them. */
object SignalHub {
    interface Receiver
}
