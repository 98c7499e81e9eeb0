package layout

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Horizontal, non-reversed linear layout for the snapping station carousel.
 */
class SnappyLayoutManager(context: Context?) : LinearLayoutManager(context, HORIZONTAL, false)
