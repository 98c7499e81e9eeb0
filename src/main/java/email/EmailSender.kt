package email

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the user's mail app with a prepared message: recipients, subject, body text and file
 * attachments (content URIs, granted read access).
 */
class EmailSender(
    private val addresses: Array<String?>?,
    private val subject: String,
    private val text: String,
    private val attachments: List<Uri>
) {

    fun send(context: Context) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, addresses?.filterNotNull()?.toTypedArray() ?: emptyArray<String>())
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(attachments))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(intent, subject)
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
