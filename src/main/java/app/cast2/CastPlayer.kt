/*
 * Drives playback on a remote cast receiver through the Google Cast framework's RemoteMediaClient
 * and reports changes to registered PlayerEventListeners as AudioEvents. Construction takes the
 * shared CastContext, adopts any current CastSession and registers this player as session
 * listener. Later start and resume callbacks store the session, mark it connected and move a
 * status callback onto that session's remote client. Control calls need a session and run on the
 * main thread, posting there when called from other threads, while getters block the caller on a
 * latch until a main-thread read finishes. A per-instance GUID is sent in each load's custom data
 * so that status updates can tell this sender's media from media loaded by another sender.
 */
package app.cast2

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouteSelector
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.images.WebImage
import com.google.android.gms.common.internal.Preconditions
import java.util.UUID
import java.util.concurrent.CountDownLatch
import app.kotlin.Logger2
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

class CastPlayer(private val config : CastConfig) : ConnectablePlayer<CastConfig, PlaybackEntry>( ), SessionManagerListener<CastSession>
{
  /**
   * The shared CastContext, not a session manager; its own sessionManager is where listeners are
   * added and sessions are ended. It stays null when Play Services are unavailable or no Context
   * was held, and every call through it then does nothing.
   */
  internal var sessionManager : CastContext? = null
  private var castSession : CastSession? = null
  private var remoteClient : RemoteMediaClient? = null

  /**
   * Set by the session start and resume callbacks and cleared on disconnect; isConnected reports
   * it only while castSession is non-null.
   */
  private var sessionConnected = false
  /**
   * Set when a load is issued while a remote client is attached, and kept until a status update
   * shows media carrying this player's GUID, or no media. While it is set, foreign media on the
   * receiver is not treated as another sender taking over.
   */
  private var pendingLoad = false

  /**
   * State from the previous status update, compared with the new one to spot a PLAYING to STOPPED
   * change.
   */
  private var playerState : PlaybackState = PlaybackState.UNKNOWN

  /**
   * Last stream volume read on the main thread; reset to 1.0 on attach and on stop.
   */
  private var volume : Float = 1.0F

  private val listeners = ArrayList<PlayerEventListener>( )

  private var mediaSource : MediaSource? = null
  private var mediaMetadata : MediaService? = null
  private var mediaItem : PlaybackEntry? = null

  /**
   * cachedPosition and cachedDuration are written by the main-thread branch of getPosition and
   * getDuration, so a caller on another thread can return them once the latch releases; -1 means
   * no client or no media session.
   */
  private var cachedPosition : Long = -1L
  private var cachedDuration : Long = -1L
  /**
   * Last position above -1 given to play; playOrRestart reloads from it.
   */
  private var startPositionMs : Long = -1L

  /**
   * Main-looper handlers on which the blocking getters rerun their read.
   */
  private val positionHandler : Handler = CastHandler(Looper.getMainLooper( ))
  private val durationHandler : Handler = CastHandler(Looper.getMainLooper( ))
  private val volumeHandler : Handler = CastHandler(Looper.getMainLooper( ))

  /**
   * Random id written into each load's custom data under session_guid, which isForeignSession
   * compares against.
   */
  private val sessionGuid : String = UUID.randomUUID( ).toString( )

  private var remoteCallback : RemoteMediaClient.Callback? = this.RemoteDeviceCallback()

  override fun getSelectedBearer() : PlaybackEntry? = mediaItem

  override fun isLive() : Boolean = true

  init
  {
    ContextHolder.context.get( )?.apply {
      // Any result other than 0 (success) leaves the player without a CastContext, so control
      // calls have no effect.
      if (GoogleApiAvailability.getInstance( ).isGooglePlayServicesAvailable(this) != 0)
      {
        Logger2.error(this@CastPlayer, "This device does not have the required Google Play Services to enabled casting")
      }
      else
      {
        this@CastPlayer.sessionManager = CastContext.getSharedInstance(this)
        // castSession stays null when the result is not a CastSession, so a later connect callback
        // must supply it.
        this@CastPlayer.castSession = this@CastPlayer.sessionManager?.sessionManager?.let {
          // checkMainThread throws off the main thread, so when a CastContext is available the
          // player must be constructed on the main thread.
          Preconditions.checkMainThread("Must be called from the main thread.")
          it.currentSession as? CastSession
        }
        // Passes this player, which implements the SessionManagerListener callbacks below.
        this@CastPlayer.sessionManager?.sessionManager?.addSessionManagerListener(this@CastPlayer, CastSession::class.java)

        // register the receiver application id with the cast framework
        this@CastPlayer.sessionManager?.let { castContext ->
          Preconditions.checkMainThread("Must be called from the main thread.")
          val options = castContext.castOptions
          val applicationId = this@CastPlayer.config.castApplicationId
          // The framework state is rebuilt only when the id changes, so building the player again
          // with the same config leaves it untouched.
          if (!TextUtils.equals(applicationId, options.receiverApplicationId))
          {
            castContext.setReceiverApplicationId(applicationId)
          }
        }

        // Binds to the remote client of a session already running at construction, if any.
        // sessionConnected is not set here, so isConnected stays false until a session callback
        // arrives.
        this@CastPlayer.attachSession(this@CastPlayer.castSession)
      }
    }
  }

  /**
   * Control calls check only for a session, not for sessionConnected or a remote client.
   */
  private fun hasSession() : Boolean
  {
    return this@CastPlayer.castSession != null
  }

  /**
   * Returns true when media is present and its custom data is missing, has no session_guid, or has
   * a different guid. Example: customData {session_guid: another id} gives true, and no customData
   * also gives true. Media with this player's guid, null media, or a guid that cannot be read as a
   * string give false.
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
   * Used for ending, ended and resume-failed sessions. It emits STOPPED and then a disconnect
   * event before dropping the session, so later control calls return early. remoteClient and its
   * callback stay in place.
   */
  private fun handleApplicationDisconnected()
  {
    Logger2.info(this, "onApplicationDisconnected")

    this.sessionConnected = false
    CastPlayer.notifyPlaybackState(this, PlaybackState.STOPPED)
    CastPlayer.notifyEvent(this, EventType.CAST_DEVICE_DISCONNECTED)

    this.castSession = null
  }

  /**
   * Stores the item, source and metadata for playOrRestart, builds a MediaInfo tagged with this
   * player's guid, and loads it with autoplay on the remote client. With no remote client the load
   * is skipped, but BUFFERING is still reported.
   */
  override fun play(mediaItem : PlaybackEntry, source : MediaSource?, mediaMetaData : MediaService, position : Long)
  {
    Logger2.debug(this, "play " + mediaItem)

    // Negative positions keep the earlier start position, but the load options below still use the
    // given position unchanged.
    if (position > -1L)
    {
      this.startPositionMs = position
    }

    this.mediaItem = mediaItem
    this.mediaSource = source
    this.mediaMetadata = mediaMetaData

    // Music track metadata with title and artist. The description is sent as the artist, and missing
    // values go as empty strings.
    val m = MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK).apply {
      val title = mediaMetaData.getTitle( ) ?: ""
      this.putString(MediaMetadata.KEY_TITLE, title)

      val artist = mediaMetaData.getDescription( ) ?: ""
      this.putString(MediaMetadata.KEY_ARTIST, artist)

      mediaMetaData.getImageUrl( )?.let {
        this.addImage(WebImage(Uri.parse(it), 0, 0))
      }
    }

    // The guid goes into both the MediaInfo and the load options, so status updates can recognise
    // this sender's media.
    val customData = mediaMetaData.getAdditionalMetaData( )
    customData.put("session_guid", this.sessionGuid)

    // A missing entry or item becomes an empty content id or content type.
    val contentId = mediaItem.getPlaybackEntry( ) ?: ""
    val contentType = mediaItem.getPlaybackItem( ) ?: ""

    // buffered when a duration is known, live otherwise
    val streamType = if (mediaMetaData.getDuration( ) != null) MediaInfo.STREAM_TYPE_BUFFERED else MediaInfo.STREAM_TYPE_LIVE
    if (streamType < MediaInfo.STREAM_TYPE_INVALID || streamType > MediaInfo.STREAM_TYPE_LIVE)
    {
      throw IllegalArgumentException("invalid stream type")
    }

    // Stream duration is always sent as unknown. The HLS segment format comes from the entry's
    // CCHlsSegmentFormat extra and defaults to aac.
    val mediaInfo = MediaInfo.Builder(contentId)
      .setStreamType(streamType)
      .setContentType(contentType)
      .setMetadata(m)
      .setStreamDuration(MediaInfo.UNKNOWN_DURATION)
      .setCustomData(customData)
      .setHlsSegmentFormat(mediaItem.getExtras( )?.get("CCHlsSegmentFormat") as String? ?: "aac")
      .build( )

    MediaLoadOptions.Builder( ).setAutoplay(true).setPlayPosition(position).setCustomData(customData).build( ).let {
      if (this.remoteClient != null)
      {
        // mediaInfo was just tagged with this player's guid, so this test passes and pendingLoad
        // is set whenever a client is attached.
        if (!this.isForeignSession(mediaInfo)) //if we're already on the session
        {
          this.pendingLoad = true
        }
      }

      CastPlayer.notifyPlaybackState(this, PlaybackState.BUFFERING)
      // Off the main thread, load and play are posted to the main looper, so this method returns
      // before they run.
      if (Looper.getMainLooper( ) != Looper.myLooper( ))
      {
        Handler(Looper.getMainLooper( )).post {
          this.remoteClient?.load(mediaInfo, it)
          this.remoteClient?.play( )
        }
      }
      else
      {
        this.remoteClient?.load(mediaInfo, it)
        this.remoteClient?.play( )
      }
    }
  }

  override fun isConnected() : Boolean
  {
    // True only while a session is held and a start or resume callback has marked it connected.
    return if (this.castSession != null) this.sessionConnected
    else false
  }

  fun isMuted() : Int
  {
    return 0
  }

  override fun setMuted(muted : Boolean)
  {
    if (!this.hasSession( ))
    {
      return
    }

    Logger2.debug(this, "setMute($muted)")
    // Off the main thread, the mute is posted through MuteTask and applied after this method
    // returns.
    if (Looper.getMainLooper( ) != Looper.myLooper( ))
    {
      Handler(Looper.getMainLooper( )).post(MuteTask(this, muted))
    }
    else
    {
      this.remoteClient?.setStreamMute(muted)
    }
  }

  /**
   * A single-entry list holding the category Logger2 gives for the receiver application id.
   */
  override fun getSources() : ArrayList<String>
  {
    val sources = ArrayList<String>( )
    sources.add(Logger2.categoryForCast(this.config.castApplicationId))

    return sources
  }

  /**
   * Resumes, or reloads the stored item, through playOrRestart on the main thread; it does nothing
   * without a session.
   */
  fun play()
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
        this.remoteClient?.pause( )
      }
    }
    else
    {
      this.remoteClient?.pause( )
    }
  }

  /**
   * Item and metadata are cleared right after the remote stop is issued or queued, so a later
   * playOrRestart has nothing to reload. mediaSource and startPositionMs are kept.
   */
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
        this.remoteClient?.stop( )
      }
    }
    else
    {
      this.remoteClient?.stop( )
    }

    this.volume = 1.0F
    this.mediaMetadata = null
    this.mediaItem = null
  }

  /**
   * Off the main thread, it reruns itself on the main looper and blocks on a latch until that run
   * has set state. The caller must not hold anything the main thread is waiting for.
   */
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
      val latch = CountDownLatch(1)
      handler.post {
        state = this.getPlaybackState( )
        latch.countDown( )
      }
      latch.await( )
    }
    else
    {
      // Maps cast player states 2, 3 and 4 to playing, paused and buffering; any other value, or
      // no client, gives STOPPED.
      state = when (this.remoteClient?.playerState)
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
      // Moves the playhead without changing whether the receiver is playing or paused.
      this.remoteClient?.seek(MediaSeekOptions.Builder( ).setPosition(position).setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED).build( ))
    }
  }

  /**
   * Off the main thread, it reruns itself on durationHandler and returns the cachedDuration
   * written by that run. It returns -1 when there is no client or no media session.
   */
  override fun getDuration(): Long
  {
    if (Looper.getMainLooper( ) != Looper.myLooper( ))
    {
      val latch = CountDownLatch(1)
      this.durationHandler.post {
        this.getDuration( )
        latch.countDown( )
      }

      latch.await( )
    }
    else
    {
      var duration = -1L
      this.remoteClient?.apply {
        if (this.hasMediaSession( ))
        {
          duration = this.streamDuration
        }
      }

      this.cachedDuration = duration
    }

    return this.cachedDuration
  }

  /**
   * Works like getDuration, but reads the client's approximate position and stores it in
   * cachedPosition.
   */
  override fun getPosition(): Long
  {
    if (Looper.getMainLooper( ) != Looper.myLooper( ))
    {
      val latch = CountDownLatch(1)
      this.positionHandler.post {
        this.getPosition( )
        latch.countDown( )
      }

      latch.await( )
    }
    else
    {
      var position = -1L
      this.remoteClient?.apply {
        if (this.hasMediaSession( ))
        {
          position = this.approximateStreamPosition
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

  /**
   * Reads the stream volume from the latest media status, or 1.0 when there is no client or no
   * status; other threads wait for the main-thread read.
   */
  override fun getVolume() : Float
  {
    if (Looper.getMainLooper( ) != Looper.myLooper( ))
    {
      val latch = CountDownLatch(1)
      this.volumeHandler.post {
        this.getVolume( )
        latch.countDown( )
      }

      latch.await( )
    }
    else
    {
      this.volume = this.remoteClient?.mediaStatus?.streamVolume?.toFloat( ) ?: 1.0F
    }

    return this.volume
  }

  /**
   * Duplicate listeners are ignored, so each listener gets each event once.
   */
  override fun addListener(listener : PlayerEventListener)
  {
    if (this.listeners.contains(listener))
    {
      return
    }

    this.listeners.add(listener)
  }

  fun removeMediaEventListener(listener : PlayerEventListener)
  {
    this.listeners.remove(listener)
  }

  fun clearListeners()
  {
    this.listeners.clear( )
  }

  /**
   * Same as play(): resumes, or reloads the stored item.
   */
  override fun prepare() = this.play( )

  override fun getCurrentIndex() : Int = 0

  /**
   * Stops session callbacks and drops all listeners; the status callback stays registered on the
   * remote client.
   */
  override fun release()
  {
    this.sessionManager?.sessionManager?.removeSessionManagerListener(this, CastSession::class.java)
    this.clearListeners( )
  }

  /**
   * Moves the status callback from the previous remote client to this session's client, so only
   * one client reports to this player. It must run on the main thread. A session without a client
   * leaves remoteClient null.
   */
  private fun attachSession(castSession : CastSession?)
  {
    if (castSession == null)
    {
      return
    }

    //attach to remote client
    this.remoteClient?.apply {
      Preconditions.checkMainThread("Must be called from the main thread.")
      this@CastPlayer.remoteCallback?.let {
        this.unregisterCallback(it)
      }
    }

    Preconditions.checkMainThread("Must be called from the main thread.")
    castSession.remoteMediaClient.let {
      this.remoteClient = it

      if (it != null)
      {
        Preconditions.checkMainThread("Must be called from the main thread.")
        this.remoteCallback?.let { callback ->
          it.registerCallback(callback)
        }
      }
    }

    this.volume = 1.0F
  }

  /**
   * When STOPPED, reloads the stored item from startPositionMs, but only if item, source and
   * metadata are all still held. Otherwise it calls play() to resume.
   */
  fun playOrRestart()
  {
    // When nothing is stored, for example after stop, a STOPPED player stays stopped and nothing
    // is sent.
    if (this.getPlaybackState( ) == PlaybackState.STOPPED)
    {
      if (this.mediaMetadata != null && this.mediaSource != null && this.mediaItem != null)
      {
        this.play(this.mediaItem !!, this.mediaSource !!, this.mediaMetadata !!, this.startPositionMs)
      }
    }
    else
    {
      this.remoteClient?.play( )
    }
  }

  /**
   * Replaces any held session and binds the status callback to the new session's client.
   */
  override fun onSessionResumed(session : CastSession, wasSuspended : Boolean)
  {
    Logger2.info(this, "onApplicationConnected")
    this.castSession = session
    this.sessionConnected = true
    this.attachSession(this.castSession)
    CastPlayer.notifyEvent(this, EventType.CAST_DEVICE_CONNECTED)
  }

  /**
   * A failed start changes no state and sends no event.
   */
  override fun onSessionStartFailed(session : CastSession, id : Int)
  {
  }

  /**
   * onSessionEnded, onSessionResumeFailed and onSessionEnding all go through the same disconnect handling.
   */
  override fun onSessionEnded(session : CastSession, error : Int)
  {
    this.handleApplicationDisconnected()
  }

  override fun onSessionResumeFailed(session : CastSession, error : Int)
  {
    this.handleApplicationDisconnected()
  }

  override fun onSessionEnding(session : CastSession)
  {
    this.handleApplicationDisconnected()
  }

  /**
   * Same handling as onSessionResumed: session stored, marked connected, client attached, then listeners told.
   */
  override fun onSessionStarted(session : CastSession, sessionId : String)
  {
    Logger2.info(this, "onApplicationConnected")
    this.castSession = session
    this.sessionConnected = true
    this.attachSession(this.castSession)
    CastPlayer.notifyEvent(this, EventType.CAST_DEVICE_CONNECTED)
  }

  /**
   * A suspended session keeps both the held session and the connected flag.
   */
  override fun onSessionSuspended(session : CastSession, i : Int)
  {
  }

  override fun onSessionResuming(session : CastSession, sessionId : String)
  {
  }

  override fun onSessionStarting(session : CastSession)
  {
  }

  /**
   * Links the button to the cast framework only while a Context is still held; otherwise it does
   * nothing.
   */
  override fun setRouteSelector(mediaRouteButton : MediaRouteButton)
  {
    Logger2.debug(this, "addMediaRouterButton")

    val context = ContextHolder.context.get( )

    if (context != null)
    {
      CastButtonFactory.setUpMediaRouteButton(context, mediaRouteButton)
    }
  }

  override fun setSessionListener(sessionListener: MediaRouteSelector)
  {

  }

  /**
   * Builds one AudioEvent marked SourceType.IP and delivers it to each listener in order of
   * registration, on the calling thread.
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

  /**
   * ControlTask, SeekTask and MuteTask are posted when control calls arrive off the main thread;
   * each reads remoteClient when it runs, not when it is posted.
   */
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
      this.player.remoteClient?.seek(MediaSeekOptions.Builder( ).setPosition(this.position).setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED).build( ))
    }
  }

  private class MuteTask(private val player : CastPlayer, private val b : Boolean) : Runnable
  {
    override fun run()
    {
      this.player.remoteClient?.setStreamMute(this.b)
    }
  }

  /**
   * notifyEvent sends a non-playback event with state UNKNOWN; notifyPlaybackState sends a
   * PLAYBACK event with the given state.
   */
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
   * Handles each receiver status update in one of three ways. If another sender's media is on the
   * receiver and no load is pending, it ends the session, but only while connected and holding an
   * item. If a load is pending, it reports the state and keeps waiting for this player's media.
   * Otherwise it reports the state and emits COMPLETE when a PLAYING to STOPPED change has idle
   * reason 1.
   */
  private inner class RemoteDeviceCallback : RemoteMediaClient.Callback()
  {
    override fun onStatusUpdated()
    {
      // Computed once, and also saved into playerState at the end, even when no remote client is
      // attached.
      val playbackState = this@CastPlayer.getPlaybackState( )

      this@CastPlayer.remoteClient?.apply {
        val otherSessionCasting = this@CastPlayer.isForeignSession(this.mediaInfo)
        try
        {
          if (otherSessionCasting && !this@CastPlayer.pendingLoad) // another sender loaded media on the receiver
          {
            Logger2.debug(this, "CHROMECAST_HIJACK")
            if (this@CastPlayer.isConnected() && this@CastPlayer.mediaItem != null)
            {
              // Passing false ends this sender's session without stopping the receiver app, so the
              // other sender's media keeps playing.
              this@CastPlayer.sessionManager?.sessionManager?.endCurrentSession(false)
            }
          }
          else if (this@CastPlayer.pendingLoad)
          {
            // Example: after a load, an update still showing the old foreign media keeps
            // pendingLoad true; the next update showing this player's guid sets it false.
            this@CastPlayer.pendingLoad = otherSessionCasting

            Logger2.debug(this, playbackState.name)

            CastPlayer.notifyPlaybackState(this@CastPlayer, playbackState)
          }
          else
          {
            Logger2.debug(this, playbackState.name)

            CastPlayer.notifyPlaybackState(this@CastPlayer, playbackState)
            // Comparing with the previous update catches only the change, not every later STOPPED
            // update.
            if (this@CastPlayer.playerState == PlaybackState.PLAYING && playbackState == PlaybackState.STOPPED)
            {
              // With no client the reason counts as 0, so COMPLETE is not sent.
              val idleReason = this@CastPlayer.remoteClient?.idleReason ?: 0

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

      // Saved after every update, including the takeover case, for the next comparison.
      this@CastPlayer.playerState = playbackState
    }
  }
}
