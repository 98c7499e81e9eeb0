package app.cast2

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.cast.j1_2
import com.google.android.gms.internal.cast.y4_2
import java.lang.ref.WeakReference
import java.util.UUID
import app.kotlin.Logger2
import m8.o_2
import n8.q0_2
import o8.h_2
import org.json.JSONException
import playback.AudioEvent
import playback.AudioEvent.EventType
import playback.AudioEvent.PlaybackState
import playback.ConnectablePlayer
import playback.MediaService
import playback.MediaSource
import playback.PlaybackEntry
import playback.Playable
import playback.PlayerEventListener
import playback.SourceType

/**
 * Sender-side player for a cast receiver that also receives the session callbacks below. Every
 * call on remoteClient is made on the main thread, either directly or by posting to the main
 * looper.
 */
internal class CastPlayer(private val config : CastConfig) : ConnectablePlayer<PlaybackEntry>( ), n8.i_2<n8.d_2>
{
  private var sessionManager : n8.b_2? = null
  private var castSession : n8.d_2? = null
  private var remoteClient : h_2? = null

  /**
   * sessionConnected is true only between a connect callback and a disconnect callback.
   * pendingLoad marks a load issued by this player, so the next status update is not mistaken for
   * another sender's media.
   */
  private var sessionConnected = false
  private var pendingLoad = false

  private var playerState : PlaybackState = PlaybackState.UNKNOWN

  private var volume : Float = 1.0F

  private val listeners = ArrayList<PlayerEventListener>( )

  private var mediaSource : MediaSource? = null
  private var mediaMetadata : MediaService? = null
  private var mediaItem : PlaybackEntry? = null

  /**
   * -1 means unknown. startPositionMs keeps the last non-negative position given to loadMedia, so
   * playOrRestart reloads from there.
   */
  private var cachedPosition : Long = -1L
  private var cachedDuration : Long = -1L
  private var startPositionMs : Long = -1L

  private val positionHandler : Handler = CastHandler(Looper.getMainLooper( ))
  private val durationHandler : Handler = CastHandler(Looper.getMainLooper( ))
  private val volumeHandler : Handler = CastHandler(Looper.getMainLooper( ))

  /**
   * Random for each instance and sent as session_guid in the media custom data, so status updates
   * can tell this player's media from another sender's.
   */
  private val sessionGuid : String = UUID.randomUUID( ).toString( )

  private var remoteCallback : h_2.a_2? = null

  override val selectedBearer : Playable?
      get() = mediaItem

  /**
   * Always true, whatever stream type loadMedia picks.
   */
  override val isLive : Boolean
      get() = true

  /**
   * If Play Services reports a non-zero status, no session manager is set up and castSession stays
   * null. Every control method then returns at once.
   */
  init
  {
    ContextHolder.context.get( )?.apply {
      if (u8.e.d.c(this) != 0)
      {
        Logger2.error(this@CastPlayer, "This device does not have the required Google Play Services to enabled casting")
      }
      else
      {
        this@CastPlayer.sessionManager = n8.b_2.c(this)
        // castSession stays null when the result is not an n8.d_2, so a later connect callback
        // must supply it.
        this@CastPlayer.castSession = this@CastPlayer.sessionManager?.b( )?.let {
          Preconditions.checkMainThread("Must be called from the main thread.")
          it.c( ) as? n8.d_2
        }
        // Passes this player, which implements the n8.i_2 callbacks q, k, j, o and g below.
        this@CastPlayer.sessionManager?.b( )?.a(this@CastPlayer)

        // register the receiver application id with the cast framework
        this@CastPlayer.sessionManager?.let { castContext ->
          Preconditions.checkMainThread("Must be called from the main thread.")
          val options = castContext.e_3
          val applicationId = this@CastPlayer.config.castApplicationId
          // The framework state is rebuilt only when the id changes, so building the player again
          // with the same config leaves it untouched. An empty id leaves castContext.l null.
          if (!TextUtils.equals(applicationId, options.f))
          {
            options.f = applicationId
            val appContext = castContext.a
            castContext.l = if (!TextUtils.isEmpty(options.f))
            {
              com.google.android.gms.internal.cast.g_2(appContext, options, castContext.h)
            }
            else null

            val map = castContext.f( )
            try
            {
              castContext.b.c1(applicationId, map)
            }
            catch (e : RemoteException)
            {
              n8.b_2.m.a(e, "Unable to call %s on %s.", "setReceiverApplicationId", q0_2::class.java.simpleName)
            }

            // Refreshes registered route selectors and buttons for the new id. Collected
            // references are skipped, and an IllegalArgumentException from one entry does not stop
            // the others.
            for (reference in n8.a_2.b)
            {
              val item = reference.get( )
              if (item != null)
              {
                try
                {
                  n8.a_2.a(appContext, item)
                }
                catch (e : IllegalArgumentException)
                {
                  n8.a_2.a.f("Unexpected exception when refreshing MediaRouteSelectors for Cast buttons", e)
                }
              }
            }

            for (reference in n8.a_2.c)
            {
              val button = reference.get( )
              if (button != null)
              {
                Preconditions.checkMainThread("Must be called from the main thread.")
                n8.b_2.d(appContext)?.a( )?.let {
                  button.setRouteSelector(it)
                }
              }
            }
          }
        }

        // Hooks up a remote client at once when a session already existed at construction.
        this@CastPlayer.attachSession(this@CastPlayer.castSession)
      }
    }
  }

  private fun hasSession() : Boolean
  {
    return this@CastPlayer.castSession != null
  }

  /**
   * True when the media has no custom data, no session_guid, or a different guid. False for null
   * media, for this player's guid, or when the guid cannot be read as a string.
   */
  private fun isForeignSession(mediaInfo : MediaInfo?) : Boolean
  {
    if (mediaInfo != null)
    {
      mediaInfo.customData?.apply {
        if (this.has("session_guid"))
        {
          try
          {
            val remoteSessionGuid = this.getString("session_guid")
            if (remoteSessionGuid == this@CastPlayer.sessionGuid)
            {
              return false
            }
          }
          catch (e : JSONException)
          {
            Logger2.exception(this@CastPlayer, e)
            return false
          }
        }
      }

      return true
    }

    return false
  }

  /**
   * Listeners get STOPPED before CAST_DEVICE_DISCONNECTED. castSession is cleared last, after
   * which hasSession is false.
   */
  private fun handleApplicationDisconnected()
  {
    Logger2.info(this, "onApplicationDisconnected")

    this.sessionConnected = false
    CastPlayer.notifyPlaybackState(this, PlaybackState.STOPPED)
    CastPlayer.notifyEvent(this, EventType.CAST_DEVICE_DISCONNECTED)

    this.castSession = null
  }

  override fun loadMedia(mediaItem : PlaybackEntry, source : MediaSource, mediaMetaData : MediaService, position : Long)
  {
    Logger2.debug(this, "play " + mediaItem)

    // A position of -1 or less keeps the previous start position, so a later reload resumes from
    // the last explicit one.
    if (position > -1L)
    {
      this.startPositionMs = position
    }

    this.mediaItem = mediaItem
    this.mediaSource = source
    this.mediaMetadata = mediaMetaData

    // Metadata type 3 with title and artist. The description is sent as the artist, and missing
    // values go as empty strings.
    val m = m8.k_2(3).apply {
      val title = mediaMetaData.getTitle( ) ?: ""
      m8.k_2.Y("com.google.android.gms.cast.metadata.TITLE")
      this.g.putString("com.google.android.gms.cast.metadata.TITLE", title)

      val artist = mediaMetaData.getDescription( ) ?: ""
      m8.k_2.Y("com.google.android.gms.cast.metadata.ARTIST")
      this.g.putString("com.google.android.gms.cast.metadata.ARTIST", artist)

      mediaMetaData.getImageUrl( )?.let {
        this.f.add(w8.a_2(0, 0, Uri.parse(it)))
      }
    }

    val customData = mediaMetaData.getAdditionalMetaData( )
    customData.put("session_guid", this.sessionGuid)

    val contentId = mediaItem.getPlaybackEntry( ) ?: ""
    val contentType = mediaItem.getPlaybackItem( ) ?: ""

    // buffered when a duration is known, live otherwise
    val streamType = if (mediaMetaData.getDuration( ) != null) 1 else 2
    if (streamType < -1 || streamType > 2)
    {
      throw IllegalArgumentException("invalid stream type")
    }

    // The HLS segment format comes from the CCHlsSegmentFormat extra, or aac when it is absent. A
    // non-String extra throws ClassCastException. The custom data goes as its JSON string.
    val mediaInfo = MediaInfo(
      contentId,
      streamType,
      contentType,
      m,
      -1L,
      null,
      null,
      customData.toString( ),
      null,
      null,
      null,
      null,
      -1L,
      null,
      null,
      mediaItem.getExtras( )?.get("CCHlsSegmentFormat") as String? ?: "aac",
      null
    )

    m8.i_2(true, position, customData).let {
      if (this.remoteClient != null)
      {
        if (!this.isForeignSession(mediaInfo)) //if we're already on the session
        {
          this.pendingLoad = true
        }
      }

      // BUFFERING is reported before the load is sent. Off the main thread the load is posted, so
      // it runs after this method returns.
      CastPlayer.notifyPlaybackState(this, PlaybackState.BUFFERING)
      if (Looper.getMainLooper( ) != Looper.myLooper( ))
      {
        Handler(Looper.getMainLooper( )).post {
          this.remoteClient?.m(mediaInfo, it)
          this.remoteClient?.o( )
        }
      }
      else
      {
        this.remoteClient?.m(mediaInfo, it)
        this.remoteClient?.o( )
      }
    }
  }

  override fun isConnected() : Boolean
  {
    // Requires both a session and a connect callback since the last disconnect.
    return if (this.castSession != null) this.sessionConnected
    else false
  }

  override fun isMuted() : Int
  {
    return 0
  }

  override fun setMuted(muted : Boolean)
  {
    // Without a session, control calls return at once. Off the main thread they are posted and run
    // after the caller returns.
    if (!this.hasSession( ))
    {
      return
    }

    Logger2.debug(this, "setMute($muted)")
    if (Looper.getMainLooper( ) != Looper.myLooper( ))
    {
      Handler(Looper.getMainLooper( )).post(MuteTask(this, muted))
    }
    else
    {
      this.remoteClient?.s(muted)
    }
  }

  override fun getSources() : ArrayList<String>
  {
    val sources = ArrayList<String>( )
    sources.add(Logger2.categoryForCast(this.config.castApplicationId))

    return sources
  }

  override fun play()
  {
    if (!this.hasSession( ))
    {
      return
    }

    Logger2.debug(this, "play")
    if (Looper.getMainLooper( ) != Looper.myLooper( ))
    {
      Handler(Looper.getMainLooper( )).post(ControlTask(this))
    }
    else
    {
      this.playOrRestart( )
    }
  }

  override fun pause()
  {
    if (!this.hasSession( ))
    {
      return
    }

    Logger2.debug(this, "pause")

    if (Looper.getMainLooper( ) != Looper.myLooper( ))
    {
      Handler(Looper.getMainLooper( )).post {
        this.remoteClient?.n( )
      }
    }
    else
    {
      this.remoteClient?.n( )
    }
  }

  override fun stop()
  {
    if (!this.hasSession( ))
    {
      return
    }

    Logger2.debug(this, "stop")

    if (Looper.getMainLooper( ) != Looper.myLooper( ))
    {
      Handler(Looper.getMainLooper( )).post {
        this.remoteClient?.t( )
      }
    }
    else
    {
      this.remoteClient?.t( )
    }

    // Forgetting the item and metadata means a later play() from STOPPED cannot reload, because
    // playOrRestart needs all three of item, source and metadata.
    this.volume = 1.0F
    this.mediaMetadata = null
    this.mediaItem = null
  }

  override fun getPlaybackState() : PlaybackState
  {
    var state = PlaybackState.STOPPED
    if (!this.hasSession( ))
    {
      return state
    }

    if (Looper.getMainLooper( ) != Looper.myLooper( ))
    {
      val handler = Handler(Looper.getMainLooper( ))
      handler.post {
        state = this.getPlaybackState( )
      }
    }
    else
    {
      // Receiver states 2, 3 and 4 map to PLAYING, PAUSED and BUFFERING. Anything else, including
      // having no client, reads as STOPPED.
      state = when (this.remoteClient?.e( ))
      {
        2 -> PlaybackState.PLAYING
        3 -> PlaybackState.PAUSED
        4 -> PlaybackState.BUFFERING
        else -> PlaybackState.STOPPED
      }
    }

    return state
  }

  override fun seekTo(position : Long)
  {
    if (!this.hasSession( ))
    {
      return
    }

    Logger2.debug(this, "seekTo($position)")
    if (Looper.getMainLooper( ) != Looper.myLooper( ))
    {
      val handler = Handler(Looper.getMainLooper( ))
      handler.post(SeekTask(this, position))
    }
    else
    {
      this.remoteClient?.r(o_2(position, 0, null))
    }
  }

  override fun getDuration(): Long
  {
    if (Looper.getMainLooper( ) != Looper.myLooper( ))
    {
      var done = false
      this.durationHandler.post {
        this.getDuration( )
        done = true
      }

      while (!done)
      {
        // naive wait
      }
    }
    else
    {
      // Stays -1 unless a client exists and its g() returns true. The value is cached so the
      // posted path returns it.
      var duration = -1L
      this.remoteClient?.apply {
        if (this.g( ))
        {
          duration = this.f( )
        }
      }

      this.cachedDuration = duration
    }

    return this.cachedDuration
  }

  override fun getPosition(): Long
  {
    if (Looper.getMainLooper( ) != Looper.myLooper( ))
    {
      var done = false
      this.positionHandler.post {
        this.getPosition( )
        done = true
      }

      while (!done)
      {
        // naive wait
      }
    }
    else
    {
      var position = -1L
      this.remoteClient?.apply {
        if (this.g( ))
        {
          position = this.b( )
        }
      }

      this.cachedPosition = position
    }

    return this.cachedPosition
  }

  override fun getStartTimeMs(): Long
  {
    return -1L
  }

  override fun getVolume() : Float
  {
    if (Looper.getMainLooper( ) != Looper.myLooper( ))
    {
      var done = false
      this.volumeHandler.post {
        this.getVolume( )
        done = true
      }

      while (!done)
      {
        // naive wait
      }
    }
    else
    {
      // Falls back to 1.0 when there is no client or no status.
      this.volume = this.remoteClient?.d( )?.i?.toFloat( ) ?: 1.0F
    }

    return this.volume
  }

  override fun addListener(listener : PlayerEventListener)
  {
    // Duplicates are ignored, and listeners are notified in the order they were added.
    if (this.listeners.contains(listener))
    {
      return
    }

    this.listeners.add(listener)
  }

  override fun clearListeners()
  {
    this.listeners.clear( )
  }

  /**
   * Moves remoteCallback from the previous client to this session's client and resets volume to
   * 1.0. A null session changes nothing.
   */
  private fun attachSession(castSession : n8.d_2?)
  {
    if (castSession == null)
    {
      return
    }

    //attach to remote client
    this.remoteClient?.apply {
      Preconditions.checkMainThread("Must be called from the main thread.")
      this@CastPlayer.remoteCallback?.let {
        this.i.remove(it)
      }
    }

    Preconditions.checkMainThread("Must be called from the main thread.")
    castSession.j.let {
      this.remoteClient = it

      if (it != null)
      {
        Preconditions.checkMainThread("Must be called from the main thread.")
        this.remoteCallback?.let { callback ->
          it.i.add(callback)
        }
      }
    }

    this.volume = 1.0F
  }

  /**
   * When STOPPED, reloads the stored item from startPositionMs, but only if item, source and
   * metadata are all still held. Otherwise it calls o() to resume.
   */
  fun playOrRestart()
  {
    if (this.getPlaybackState( ) == PlaybackState.STOPPED)
    {
      if (this.mediaMetadata != null && this.mediaSource != null && this.mediaItem != null)
      {
        this.loadMedia(this.mediaItem !!, this.mediaSource !!, this.mediaMetadata !!, this.startPositionMs)
      }
    }
    else
    {
      this.remoteClient?.o( )
    }
  }

  /**
   * State is set before attaching, so isConnected is already true when listeners receive
   * CAST_DEVICE_CONNECTED.
   */
  override fun q(session : n8.d_2, wasSuspended : Boolean)
  {
    Logger2.info(this, "onApplicationConnected")
    this.castSession = session
    this.sessionConnected = true
    this.attachSession(this.castSession)
    CastPlayer.notifyEvent(this, EventType.CAST_DEVICE_CONNECTED)
  }

  override fun i(session : n8.d_2, id : Int)
  {
  }

  /**
   * j, o and g all go through the same disconnect handling.
   */
  override fun j(session : n8.d_2, error : Int)
  {
    this.handleApplicationDisconnected()
  }

  override fun o(session : n8.d_2, error : Int)
  {
    this.handleApplicationDisconnected()
  }

  override fun g(session : n8.d_2)
  {
    this.handleApplicationDisconnected()
  }

  /**
   * Same handling as q: session stored, marked connected, client attached, then listeners told.
   */
  override fun k(session : n8.d_2, sessionId : String)
  {
    Logger2.info(this, "onApplicationConnected")
    this.castSession = session
    this.sessionConnected = true
    this.attachSession(this.castSession)
    CastPlayer.notifyEvent(this, EventType.CAST_DEVICE_CONNECTED)
  }

  override fun a(session : n8.d_2, i : Int)
  {
  }

  override fun n(session : n8.d_2, sessionId : String)
  {
  }

  override fun m(session : n8.d_2)
  {
  }

  /**
   * Does nothing once the context has been cleared. The button is kept only by weak reference, so
   * the id refresh in init can update its selector without keeping it alive.
   */
  override fun addMediaRouterButton(mediaRouteButton : MediaRouteButton)
  {
    Logger2.debug(this, "addMediaRouterButton")

    val context = ContextHolder.context.get( )

    if (context != null)
    {
      Preconditions.checkMainThread("Must be called from the main thread.")
      val defaultCastSDK = n8.b_2.d(context)?.let {
        Preconditions.checkMainThread("Must be called from the main thread.")
        it.e_3.s == 1
      } ?: false
      val isLocalCast = n8.b_2.d(context)?.let {
        Preconditions.checkMainThread("Must be called from the main thread.")
        it.e_3.s == 1
      } ?: false

      if (isLocalCast)
      {
        mediaRouteButton.setAlwaysVisible(true)
      }

      val dialogFactory = if (defaultCastSDK) {
        // The dialog factory is created on first use and shared by every button after that.
        if (com.google.android.gms.internal.cast.a_2.b == null)
        {
          com.google.android.gms.internal.cast.a_2.b = com.google.android.gms.internal.cast.a_2( )
        }
        com.google.android.gms.internal.cast.a_2.b
      }
      else null

      Preconditions.checkMainThread("Must be called from the main thread.")
      n8.b_2.d(context)?.a( )?.let {
        mediaRouteButton.setRouteSelector(it)
      }
      if (dialogFactory != null)
      {
        mediaRouteButton.setDialogFactory(dialogFactory)
      }

      n8.a_2.c.add(WeakReference(mediaRouteButton))

      y4_2.a(if (defaultCastSDK) j1_2.CAST_SDK_DEFAULT_DEVICE_DIALOG else j1_2.CAST_DEFAULT_MEDIA_ROUTER_DIALOG)
    }
  }

  override fun setSessionListener(sessionListener: q1.i_2)
  {

  }

  /**
   * Listeners are called synchronously on the calling thread, and every event is tagged
   * SourceType.IP.
   */
  private fun dispatchEvent(eventType : EventType, playbackState : PlaybackState, data : Bundle?)
  {
    val event = AudioEvent(this, eventType, playbackState, SourceType.IP, data)
    for (listener in this@CastPlayer.listeners)
    {
      listener.playerEventReceived(event)
    }
  }

  inner class CastHandler(looper : Looper) : Handler(looper)

  private class ControlTask(private val player : CastPlayer) : Runnable
  {
    override fun run()
    {
      this.player.playOrRestart( )
    }
  }


  private class SeekTask(private val player : CastPlayer, private val position : Long) : Runnable
  {
    override fun run()
    {
      this.player.remoteClient?.r(o_2(this.position, 0, null))
    }
  }

  private class MuteTask(private val player : CastPlayer, private val b : Boolean) : Runnable
  {
    override fun run()
    {
      this.player.remoteClient?.s(this.b)
    }
  }

  companion object
  {
    private fun notifyEvent(player : CastPlayer, eventType : EventType)
    {
      player.dispatchEvent(eventType, PlaybackState.UNKNOWN, null)
    }

    private fun notifyPlaybackState(player : CastPlayer, playbackState : PlaybackState)
    {
      player.dispatchEvent(EventType.PLAYBACK, playbackState, null)
    }
  }

  /**
   * Sorts each status update into three cases: another sender's media with no load pending, a
   * pending load of this player, or an ordinary update.
   */
  private inner class RemoteDeviceCallback : h_2.a_2()
  {
    override fun e()
    {
      val playbackState = this@CastPlayer.getPlaybackState( )

      this@CastPlayer.remoteClient?.apply {
        val otherSessionCasting = this@CastPlayer.isForeignSession(this.c())
        try
        {
          // Another sender's media only leads to the session-manager call when this player is
          // connected and has an item loaded.
          if (otherSessionCasting && !this@CastPlayer.pendingLoad) // another sender loaded media on the receiver
          {
            Logger2.debug(this, "CHROMECAST_HIJACK")
            if (this@CastPlayer.isConnected() && this@CastPlayer.mediaItem != null)
            {
              this@CastPlayer.sessionManager?.b()?.b(false)
            }
          }
          else if (this@CastPlayer.pendingLoad)
          {
            // The load stays pending while the receiver still shows foreign media.
            this@CastPlayer.pendingLoad = otherSessionCasting

            Logger2.debug(this, playbackState.name)

            CastPlayer.notifyPlaybackState(this@CastPlayer, playbackState)
          }
          else
          {
            Logger2.debug(this, playbackState.name)

            CastPlayer.notifyPlaybackState(this@CastPlayer, playbackState)
            // COMPLETE fires only on a PLAYING to STOPPED transition.
            if (this@CastPlayer.playerState == PlaybackState.PLAYING && playbackState == PlaybackState.STOPPED)
            {
              val idleReason = this@CastPlayer.remoteClient?.let { client ->
                synchronized(client.a)
                {
                  Preconditions.checkMainThread("Must be called from the main thread.")
                  client.d( )?.k ?: 0
                }
              } ?: 0

              // idle reason 1: the item finished playing
              if (idleReason == 1)
              {
                CastPlayer.notifyEvent(this@CastPlayer, EventType.COMPLETE)
              }
            }
          }
        }
        catch (ex : Exception)
        {
          Logger2.exception(this, ex)
        }
      }

      // Updated last, so the next update compares against this one.
      this@CastPlayer.playerState = playbackState
    }
  }

  init
  {
    // Connect callbacks attach this callback to the session's client through attachSession.
    this.remoteCallback = this.RemoteDeviceCallback()
  }
}
